/*
 * Shows a centred dialog with one confirm control that calls WxLoginListener.wxLogin and then
 * closes. The listener constructor sizes the window with the defaults, 130 by 285, and stores the
 * context and listener. onCreate, run on first show, inflates the layout from that context and
 * registers the confirm control with onClick.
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

public class WxLoginDialog  extends Dialog implements View.OnClickListener {
	
	public static int defaultWidth = 130;
	public static int defaultHeight = 285;
	private Context mContext;

	private WxLoginListener mWxLoginListener;

	public interface WxLoginListener {
		void wxLogin();
	}

	public WxLoginDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;		
		// Zero selects the default size; any other value, including negative layout constants, is
		// applied unchanged.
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

	public WxLoginDialog(Context context, int theme, WxLoginListener confirm) {
		// mContext and the listener are set only here, after sizing, and onCreate and onClick both
		// rely on them.
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mWxLoginListener = confirm;
	}

	@Override
	public void onClick(View v) {
		// There is no id check, so any view registered with this listener triggers the login;
		// onCreate registers only the confirm view.
		mWxLoginListener.wxLogin();
		dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_wxlogin, null);
		setContentView(view);
		View wxLogin = view
				.findViewById(R.id.dialog_wx_confirm);
		wxLogin.setOnClickListener(this);
	}
}
