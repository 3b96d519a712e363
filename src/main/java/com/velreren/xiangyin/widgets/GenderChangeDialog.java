/*
 * Lets the user pick a gender in a centered dialog. onCreate shows the icon for the current value
 * passed in as sex. A tap shows the tapped icon, hides the other and posts a message to mHandler.
 * Half a second later the handler reports "0" for man or "1" for woman to the listener and
 * dismisses.
 */
package com.velreren.xiangyin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreren.xiangyin.R;

public class GenderChangeDialog extends Dialog implements
		android.view.View.OnClickListener {

	public static int defaultWidth = 142;
	public static int defaultHeight = 285;
	private Context mContext;

	/**
	 * These are the codes sent to the listener; the handler's message numbers run the other way,
	 * with message 1 meaning MAN ("0") and message 0 meaning WOMAN ("1").
	 */
	public static final String MAN = "0";
	public static final String WOMAN = "1";
	private ImageView mImgMan;
	private ImageView mImgWoman;
	private UpdateGenderListener mUpdateGenderListener;
	private String sex;
	/**
	 * The Handler is bound to the thread that builds the dialog, so the callback and dismiss run
	 * there. Each tap queues its own message, so two quick taps deliver two updates.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://女
				mUpdateGenderListener.updateGender(WOMAN);
				dismiss();
				break;
			case 1://男
				mUpdateGenderListener.updateGender(MAN);
				dismiss();
			default:
				break;
			}
		}
	};

	public GenderChangeDialog(Context context, int width, int height, int theme) {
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

	public GenderChangeDialog(Context context, int theme, String sex,UpdateGenderListener callBack) {
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mUpdateGenderListener = callBack;
		this.sex =sex;
	}

	/**
	 * @category 男女性别更新接口
	 *
	 */
	public interface UpdateGenderListener {
		public void updateGender(String sex);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_sex_nan:
			//点击男
			mImgMan.setVisibility(View.VISIBLE);
			mImgWoman.setVisibility(View.INVISIBLE);
			// The 500 ms delay keeps the newly shown icon visible briefly before the dialog
			// closes.
			mHandler.sendEmptyMessageDelayed(1, 500);
			break;
		case R.id.dialog_sex_nv:
			//点击女
			mImgMan.setVisibility(View.INVISIBLE);
			mImgWoman.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(0, 500);
			break;
		//消息：女0，男1
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_change_gender, null);
		setContentView(view);

		view.findViewById(R.id.dialog_sex_nan).setOnClickListener(this);
		view.findViewById(R.id.dialog_sex_nv).setOnClickListener(this);
		mImgMan = (ImageView) view.findViewById(R.id.dialog_sex_nan_icon);
		mImgWoman = (ImageView) view.findViewById(R.id.dialog_sex_nv_icon);
		// The test uses contains rather than equals and checks MAN first, so a value such as "01"
		// shows the man icon; a value containing neither digit shows no icon.
		if (sex!=null&&!sex.isEmpty()) {
			if (sex.contains(MAN)) {
				//男，展示男的
				mImgMan.setVisibility(View.VISIBLE);
			}else if (sex.contains(WOMAN)) {
				//女，展示女的
				mImgWoman.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
