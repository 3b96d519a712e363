/*
 * Builds a popup with a copy control for a given text. The constructor stores the style and text,
 * then builds the content view at once, picking a white or black layout by style. Tapping the copy
 * control puts the text on the clipboard and dismisses the popup. The caller shows it with the
 * usual PopupWindow show methods.
 */
package com.velreren.xiangyin.widgets;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;

/**
 * 长按文本弹出的复制菜单
 * 
 */
public class TextLongClickPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Used for inflation, resources and the clipboard service; replaced by the application
	 * instance when null.
	 */
	private Context context;

	/**
	 * 白色背景，仅复制
	 */
	public static final int STYLE_WHITE_JUST_COPY = 0x0001;
	/**
	 * 黑色背景，仅复制
	 */
	public static final int STYLE_BLACK_JUST_COPY = 0x0002;

	/**
	 * 默认显示 STYLE_WHITE_JUST_COPY
	 */
	private int mStyle = STYLE_WHITE_JUST_COPY;

	/**
	 * Text to copy; a null or empty value is never written to the clipboard.
	 */
	private String mText;

	public TextLongClickPopupWindow(Context context, int style, String text) {
		super();
		this.context = context;
		mStyle = style;
		mText = text;
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// Falls back to the application instance so inflation and resource lookups still work when
		// no context is given.
		if (context == null) {
			context = APP.getInstance();
		}

		// The white style picks the white layout. The black style and any unknown value pick the
		// black layout, so a style of 3 behaves like STYLE_BLACK_JUST_COPY.
		switch (mStyle) {

		case STYLE_WHITE_JUST_COPY:
			// 白色背景复制View
			View contentViewWhiteCopy = LayoutInflater.from(context).inflate(R.layout.text_popup_style_white_just_copy_view, null);
			setContentView(contentViewWhiteCopy);

			View whiteCopy = contentViewWhiteCopy.findViewById(R.id.tv_style_white_just_copy);
			whiteCopy.setOnClickListener(this);

			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_transport)));
			// Focusable lets the popup take key input, so the back key closes it.
			setFocusable(true);
			setOutsideTouchable(true);
			setTouchable(true);

			break;

		case STYLE_BLACK_JUST_COPY:
			// 黑色背景复制View
			View contentViewBlackDel = LayoutInflater.from(context).inflate(R.layout.text_popup_style_black_just_copy_view, null);
			setContentView(contentViewBlackDel);

			View blackDel = contentViewBlackDel.findViewById(R.id.tv_style_black_just_copy);
			blackDel.setOnClickListener(this);

			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_transport)));
			setFocusable(true);
			setOutsideTouchable(true);
			setTouchable(true);
			break;

		default:
			View contentViewBlack = LayoutInflater.from(context).inflate(R.layout.text_popup_style_black_just_copy_view, null);
			setContentView(contentViewBlack);

			View blackCopy = contentViewBlack.findViewById(R.id.tv_style_black_just_copy);
			blackCopy.setOnClickListener(this);

			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_transport)));
			setFocusable(true);
			setOutsideTouchable(true);
			setTouchable(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_style_white_just_copy:
			// 复制
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// TextUtils.isEmpty is true for null and "", so nothing is copied then, yet the popup
			// is still dismissed.
			if (!TextUtils.isEmpty(mText)) {
				clipboard.setText(mText);
			}
			this.dismiss();
			break;

		case R.id.tv_style_black_just_copy:
			// 复制
			ClipboardManager clipboard3 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Same rule as the white style: empty or null text is skipped, and the popup closes
			// either way.
			if (!TextUtils.isEmpty(mText)) {
				clipboard3.setText(mText);
			}
			this.dismiss();
			break;
		}
	}

}
