/*
 * Shows a centred dialog with a text field, a cancel control and a reply control, and passes the
 * typed text to a ReplyListener when reply is tapped. Both controls close the dialog. The listener
 * constructor sizes the window and stores the context, hint and listener. onCreate and onClick
 * read those fields later. onCreate inflates the layout on first show, so mEdit exists only from
 * then on.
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

public class ReplyDialog extends Dialog implements View.OnClickListener {

	public static int defaultWidth = 163;
	public static int defaultHeight = 285;
	private Context mContext;
	private EditText mEdit;
	private String hint;

	private ReplyListener mReplyListener;

	public interface ReplyListener {
		void reply(String replyText);
	}

	public ReplyDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// A zero width or height falls back to the static default; any other value, including
		// negative layout constants, is passed to the window as given.
		if (height != 0) {
			lp.height = height;
		} else {
			lp.height = defaultHeight;
		}

		if (width != 0) {
			lp.width = width;
		} else {
			lp.width = defaultWidth;
		}

		window.setAttributes(lp);
	}

	/**
	 * set height and width by default
	 * 
	 * @param context
	 * @param confirm
	 */
	public ReplyDialog(Context context, int theme, String hint,
			ReplyListener confirm) {
		// Only this constructor sets mContext, hint and the listener, and onCreate needs mContext
		// to get the inflater.
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		this.hint = hint;
		mReplyListener = confirm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_reply_cancel:
			// Cancel clears the field, so showing this same instance again starts empty; reply
			// leaves the text in place.
			mEdit.setText("");
			dismiss();
			break;

		case R.id.dialog_reply_reply:
			// Trimmed before delivery: input of only spaces reaches the listener as an empty
			// string, since nothing checks for it.
			String text = mEdit.getText().toString().trim();
			mReplyListener.reply(text);
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_reply, null);
		setContentView(view);

		TextView mCancel = (TextView) view
				.findViewById(R.id.dialog_reply_cancel);
		TextView mReply = (TextView) view.findViewById(R.id.dialog_reply_reply);

		mEdit = (EditText) view.findViewById(R.id.dialog_reply_edit);
		mEdit.setHint(hint);
		mEdit.clearFocus();

		mCancel.setOnClickListener(this);
		mReply.setOnClickListener(this);
	}
}
