/*
 * Asks for a new nickname in a centered dialog. The second constructor stores the listener, and
 * onCreate inflates the layout and wires cancel and confirm to onClick. Confirm trims the input
 * and passes it to the listener only when it is non-empty, otherwise it shows a toast; either way
 * the dialog closes.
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
import android.widget.EditText;
import android.widget.Toast;

import com.velreren.xiangyin.R;

public class NickChangeDialog extends Dialog implements
		android.view.View.OnClickListener {

	public static int defaultWidth = 145;
	public static int defaultHeight = 285;
	private Context mContext;
	private EditText edit;
	private UpdateNickListener mUpdateNickListener;

	public NickChangeDialog(Context context, int width, int height, int theme) {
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
	 * This constructor sets mContext, which onCreate needs for the inflater and onClick needs for
	 * the toast.
	 */
	public NickChangeDialog(Context context, int theme, UpdateNickListener callBack) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mUpdateNickListener = callBack;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_nicheng_cancel:
			// 取消
			dismiss();
			break;

		// The dialog closes even when the nickname is empty, so the user has to reopen it to try
		// again.
		case R.id.dialog_nicheng_confirm:
			// 确定
			String text = edit.getText().toString().trim();// 获取昵称
			// 提交
			if (!text.isEmpty()) {
				mUpdateNickListener.updateNick(text);
			}else {
				Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		}

	}

	/**
	 * @category 确定跟新昵称接口
	 *
	 */
	public interface UpdateNickListener {
		public void updateNick(String nick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_change_nick, null);
		setContentView(view);

		// edit is assigned only here, so onClick can read it only after show has created the
		// dialog.
		edit = (EditText) view.findViewById(R.id.dialog_edit_nicheng);
		view.findViewById(R.id.dialog_nicheng_cancel).setOnClickListener(this);
		view.findViewById(R.id.dialog_nicheng_confirm).setOnClickListener(this);
		
	}
}
