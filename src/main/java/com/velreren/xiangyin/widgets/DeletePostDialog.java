/*
 * Shows a centered confirm/cancel dialog for deleting a post. The second constructor stores the
 * message and the listener. onCreate inflates the layout and routes both buttons to onClick, where
 * confirm hands the stored PostDeleteMsg to the listener and then dismisses, and cancel only
 * dismisses.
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
import com.velreren.xiangyin.model.msg.PostDeleteMsg;

public class DeletePostDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Window size in pixels used when a caller passes 0; these are public, static and not final,
	 * so any code can change them for dialogs built later.
	 */
	public static int defaultWidth = 145;
	public static int defaultHeight = 285;
	private Context mContext;
	private PostDeleteMsg mPostDeleteMsg;
	private DeletePostListener mDeletePostListener;

	public DeletePostDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		// Zero means use the default; any other value, including the negative WRAP_CONTENT or
		// MATCH_PARENT constants, is applied unchanged.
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

	public DeletePostDialog(Context context, int theme,
			PostDeleteMsg postDeleteMsg, DeletePostListener callBack) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mDeletePostListener = callBack;
		mPostDeleteMsg = postDeleteMsg;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_delete_cancel:
			dismiss();
			break;

		case R.id.dialog_delete_confirm:
			mDeletePostListener.confirm(mPostDeleteMsg);
			dismiss();
			break;
		}

	}

	/**
	 * @category 删除按钮等响应接口
	 *
	 */
	public interface DeletePostListener {
		public void confirm(PostDeleteMsg postDeleteMsg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_delete_post, null);
		setContentView(view);

		view.findViewById(R.id.dialog_delete_cancel).setOnClickListener(this);
		view.findViewById(R.id.dialog_delete_confirm).setOnClickListener(this);

	}

}
