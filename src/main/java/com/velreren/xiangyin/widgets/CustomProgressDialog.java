/*
 * Builds a loading dialog in one static call. It inflates the loading layout, starts the spinner
 * animation on its image, puts the given message in the tip text and wraps the layout in a dialog
 * using the loading style; callers show and dismiss the returned dialog themselves.
 */
package com.velreren.xiangyin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.xiangyin.R;

public class CustomProgressDialog {

	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.load_animation);

		img.startAnimation(animation);// 开始动画

		tipTextView.setText(msg);// 设置加载信息

		// Outside taps do not close it, but setCancelable is left at its default, so the back key
		// still cancels it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCanceledOnTouchOutside(false);

		// The view found as dialog_view becomes the content and is stretched to fill the dialog
		// window on both axes.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}
}
