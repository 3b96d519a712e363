/*
 * Collects a suggestion and a contact in two text fields of a centred dialog. On confirm it hands
 * both, trimmed, to a SuggestListener and closes; cancel only closes. The listener constructor
 * sizes the window and stores the context and listener. onCreate, run on first show, inflates the
 * layout, keeps both fields and registers the two controls with onClick.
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

import com.velreren.xiangyin.R;

public class SuggestDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private String title;
	public static int defaultWidth = 284;
	public static int defaultHeight = 234;

	private SuggestListener mSuggestListener;
	/**
	 * Assigned in onCreate, together with contact; onClick reads both, so it depends on onCreate
	 * having run.
	 */
	private EditText suggest;
	private EditText contact;

	public interface SuggestListener {
		void suggest(String s_suggest, String s_suggest_contact);
	}

	public SuggestDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Zero selects the default, so SuggestDialog(ctx, 0, 0, theme) gets 284 by 234; any other
		// value is applied unchanged.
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
	public SuggestDialog(Context context, int theme, SuggestListener confirm) {
		// mContext and the listener come only from this constructor, and onCreate uses mContext to
		// inflate.
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mSuggestListener = confirm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_suggest_cancel:
			dismiss();
			break;

		case R.id.dialog_suggest_confirm: {
			// Both values are trimmed and sent even when empty, so a blank form reaches the
			// listener as two empty strings.
			String s_suggest = suggest.getText().toString().trim();
			String s_suggest_contact = contact.getText().toString().trim();
			mSuggestListener.suggest(s_suggest, s_suggest_contact);
			dismiss();
		}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_suggest, null);
		setContentView(view);

		suggest = (EditText) view.findViewById(R.id.dialog_edit_suggest);
		contact = (EditText) view
				.findViewById(R.id.dialog_edit_contact);

		view.findViewById(R.id.dialog_suggest_cancel)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_suggest_confirm).setOnClickListener(this);
	}
}
