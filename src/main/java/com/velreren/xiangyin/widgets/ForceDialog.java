/*
 * Shows a centered update prompt whose single button is the only way to close it. Pressing the
 * button clears the stored update flag, starts DownloadService with action "update" and the JSON
 * given to the constructor, and dismisses. Back presses and outside taps are blocked in onCreate.
 */
package com.velreren.xiangyin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.service.DownloadService;
import com.velreren.xiangyin.utils.PrefsUtils;

public class ForceDialog extends Dialog implements
		android.view.View.OnClickListener {

	public static int defaultWidth = 220;
	public static int defaultHeight = 310;
	private Context mContext;
	private String json;
	private String updateText;

	public ForceDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		if (height != 0) {
			wl.height = height;
		} else {
			wl.height = defaultHeight;
		}
		if (width != 0) {
			wl.width = width;
		} else {
			wl.width = defaultWidth;
		}
		window.setAttributes(wl);
	}

	/**
	 * A null updateText becomes an empty string, so onCreate sets empty text instead of leaving
	 * the layout's own text.
	 */
	public ForceDialog(Context context, int theme, String json, String updateText) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		this.json = json;
		if (updateText != null) {
			this.updateText = updateText;
		} else {
			this.updateText = "";
		}
	}

	@Override
	public void onClick(View view) {
		PrefsUtils.getInstance().setHasUpdate(false);
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra("action", "update");
		// The json string goes to the service unchanged; this class never parses it.
		intent.putExtra("json", json);
		mContext.startService(intent);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_force, null);
		setContentView(view);
		TextView text = (TextView) view.findViewById(R.id.dialog_update_text);
		if (updateText != null) {
			text.setText(updateText);
		}
		view.findViewById(R.id.dialog_force_confirm).setOnClickListener(this);
		// Together with setCancelable(false) this blocks both ways of dismissing the dialog
		// without pressing confirm.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
}
