/*
 * Wraps the platform progress dialog so that, once created, it shows the app's circular-progress
 * layout, ignores back presses and outside taps, and sizes its window to its content.
 */
package com.velreren.xiangyin.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.velreren.xiangyin.R;

public class CircleProgressDialog extends ProgressDialog {

	public CircleProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CircleProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Called from onCreate, so these settings take effect the first time the dialog is shown;
	 * WRAP_CONTENT on both axes lets the inflated layout decide the window size.
	 */
	private void init(Context context) {
		setCancelable(false);// 不可取消
		setCanceledOnTouchOutside(false);// 不可以点击外围取消
		setContentView(R.layout.dialog_circle_progress);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getContext());
	}

	@Override
	public void show() {
		super.show();
	}

}
