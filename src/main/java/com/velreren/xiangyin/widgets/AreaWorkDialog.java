package com.velreren.xiangyin.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.areaui.ProvinceActivity;

/**
 * Shown on first run once the hometown is picked; its button leads on to the workplace pick
 * (ProvinceActivity), which on first run ends in MainActivity.
 */
public class AreaWorkDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Activity mActivity;

	public AreaWorkDialog(Activity activity, int theme) {
		super(activity, theme);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Gravity is set on the window attributes in the constructor, before any content, so the
		// dialog is centred whatever gravity the theme gives.
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		mActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// The screen is started from the activity passed in. The dialog is dismissed after that
		// call, so the tap both opens the pick and closes the dialog.
		mActivity.startActivity(new Intent(mActivity, ProvinceActivity.class));
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_area_work, null);
		setContentView(view);
		view.findViewById(R.id.dialog_area_work_confirm).setOnClickListener(this);
	}
}
