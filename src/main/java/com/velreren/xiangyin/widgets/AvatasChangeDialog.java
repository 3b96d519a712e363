/*
 * Centres a themed dialog in its constructor, inflates its layout in onCreate and sends the three
 * buttons' clicks to onClick. onClick reports camera or gallery to the callback given at
 * construction and then closes the dialog. The cancel button falls to the default branch, so it
 * only closes the dialog and never reaches the callback.
 */
package com.velreren.xiangyin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.xiangyin.R;

/**
 * Avatar source picker; the listener gets 1 for the camera and 2 for the gallery.
 */
public class AvatasChangeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	/**
	 * Called from onClick on the main thread, before dismiss.
	 */
	private SelectAvatasListener mSelectAvatasListener;

	public AvatasChangeDialog(Context context, int theme, SelectAvatasListener callBack) {
		super(context, theme);
		// Gravity is set on the window's attributes here, before onCreate inflates the content.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		mContext = context;
		mSelectAvatasListener = callBack;
	}

	/**
	 * @category 头像来源选择接口
	 *
	 */
	public interface SelectAvatasListener {
		public void selectAvatas(int i);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_avatas_camera:
			//拍照
			mSelectAvatasListener.selectAvatas(1);
			break;
		case R.id.dialog_avatas_gallery:
			//相册
			mSelectAvatasListener.selectAvatas(2);
			break;
		// Cancel ends up here.
		default:
			break;
		}
		// Runs for every button, so any choice also closes the dialog.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_avatas_change, null);
		setContentView(view);

		view.findViewById(R.id.dialog_avatas_camera).setOnClickListener(this);
		view.findViewById(R.id.dialog_avatas_gallery).setOnClickListener(this);
		// Cancel is registered so that its click also reaches onClick and the dialog is dismissed.
		view.findViewById(R.id.dialog_avatas_cancel).setOnClickListener(this);
	}
}
