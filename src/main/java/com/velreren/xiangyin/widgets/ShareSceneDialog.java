/*
 * Shows a centred dialog with two share targets and reports which one was tapped as a boolean
 * through ShareSceneListener, then closes. The listener constructor sizes the window with the
 * defaults and keeps the context and listener. onCreate, run on first show, inflates the layout
 * from that context and routes both targets to onClick.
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
import android.widget.LinearLayout;

import com.velreren.xiangyin.R;

public class ShareSceneDialog extends Dialog implements View.OnClickListener {

	public static int defaultWidth = 125;
	public static int defaultHeight = 285;
	private Context mContext;

	private ShareSceneListener mShareSceneListener;

	public interface ShareSceneListener {
		void scene(boolean flag);
	}

	public ShareSceneDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Zero means "use the default", so ShareSceneDialog(ctx, 0, 0, theme) gets 125 by 285; any
		// non-zero value is used as given.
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
	public ShareSceneDialog(Context context, int theme,
			ShareSceneListener confirm) {
		// mContext and the listener are set only here, and both onCreate and onClick dereference
		// them.
		this(context, defaultWidth, defaultHeight, theme);
		mContext = context;
		mShareSceneListener = confirm;
	}

	@Override
	public void onClick(View v) {
		// The session target sends true and the timeline target sends false; other ids fall
		// through with no effect and the dialog stays open.
		switch (v.getId()) {
		case R.id.scene_session:
			mShareSceneListener.scene(true);
			dismiss();
			break;

		case R.id.scene_timeline:
			mShareSceneListener.scene(false);
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_share_scene, null);
		setContentView(view);

		LinearLayout mScreenSession = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout mScreenTimeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);

		mScreenSession.setOnClickListener(this);
		mScreenTimeline.setOnClickListener(this);
	}
}
