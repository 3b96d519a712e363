/*
 * Asks for one line of text in a centered dialog with a title. The second constructor stores the
 * title and the listener, and onCreate inflates the layout, sets the title and wires cancel and
 * confirm to onClick. Confirm passes the trimmed text, which may be empty, to the listener before
 * dismissing; cancel only dismisses.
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
import android.widget.TextView;

import com.velreren.xiangyin.R;

public class InputBoxDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Pixel size used when the four-argument constructor receives 0 for width or height.
	 */
	public static int defaultWidth = 145;
	public static int defaultHeight = 285;
	private Context mContext;
	private String title;
	private EditText edit;
	private ConfirmListener mConfirmListener;

	public InputBoxDialog(Context context, int width, int height, int theme) {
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

	public InputBoxDialog(Context context, int theme, String title, ConfirmListener callBack) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		// A null or empty title becomes "", so setText in onCreate always gets a non-null value.
		if (title != null && !title.isEmpty()) {
			this.title = title;
		} else {
			this.title = "";
		}
		mConfirmListener =callBack;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_input_cancel:
			dismiss();
			break;

		case R.id.dialog_input_confirm:
			// edit is assigned in onCreate, so this branch needs the dialog to have been created
			// first. trim removes leading and trailing whitespace, so input of spaces only arrives
			// as an empty string.
			String txt = edit.getText().toString().trim();
			mConfirmListener.confirm(txt);
			dismiss();
			break;
		}

	}

	/**
	 * @category 点击确定按钮后将输入的内容返回
	 *
	 */
	public interface ConfirmListener {
		public void confirm(String text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_input_box, null);
		setContentView(view);
		TextView box_title = (TextView) view.findViewById(R.id.dialog_box_title);
		box_title.setText(title);
		edit = (EditText) view.findViewById(R.id.dialog_edit_input);
		view.findViewById(R.id.dialog_input_cancel).setOnClickListener(this);
		view.findViewById(R.id.dialog_input_confirm).setOnClickListener(this);
		
	}

}
