/*
 * Shows a centered notice from the prompt-pay layout, with one confirm button that dismisses it.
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

public class PromptDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Pixel sizes that are public and not final, so changing them affects later dialogs that pass
	 * 0 or use the two-argument constructor.
	 */
	public static int defaultWidth = 150;
	public static int defaultHeight = 280;
	private Context mContext;

	/**
	 * Passes the default sizes on to the four-argument constructor, so the window gets
	 * defaultWidth by defaultHeight at the time of the call.
	 */
	public PromptDialog(Context context, int theme) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
	}

	/**
	 * A width or height of 0 selects the defaults. This constructor keeps the context,
	 * which onCreate needs.
	 */
	public PromptDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		mContext = context;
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

	@Override
	public void onClick(View view) {
		// Only tv_confirm is registered in onCreate; ids from any other view fall through with no
		// action.
		switch (view.getId()) {
		case R.id.tv_confirm:
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set by both constructors.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_prompt_pay, null);
		setContentView(view);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

}
