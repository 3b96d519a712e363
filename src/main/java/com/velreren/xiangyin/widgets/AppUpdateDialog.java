/*
 * Dialog that shows the new version's name and update notes. On confirm it clears the update flag
 * and hands the version to DownloadService, then closes. The views are inflated in onCreate, so
 * the version's fields are read when the dialog is first shown, not when it is constructed.
 */
package com.velreren.xiangyin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.service.DownloadService;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

/**
 * Update dialog for a newer version: shows its update text, and its button starts DownloadService
 * with the version as JSON, the same way ForceDialog does.
 */
public class AppUpdateDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * The context passed in, used for inflating the layout and starting the service.
	 */
	private Context mContext;
	private AppVersionDTO appVersion;

	/**
	 * Centers the window before show; theme sets the dialog's style.
	 */
	public AppUpdateDialog(Context context, int theme, AppVersionDTO appVersion) {
		super(context, theme);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		mContext = context;
		this.appVersion = appVersion;
	}

	@Override
	public void onClick(View view) {
		// The update flag is cleared before the download is started.
		PrefsUtils.getInstance().setHasUpdate(false);
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra("action", "update");
		// The whole version object goes to the service as JSON, together with the "update" action.
		intent.putExtra("json", GsonUtils.getInstance().toJson(appVersion));
		mContext.startService(intent);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root view's layout_ attributes in the layout file are
		// not applied.
		View view = inflater.inflate(R.layout.dialog_app_update, null);
		setContentView(view);
		String versionName = appVersion.getVersionName();
		// A null name or update text leaves the layout's default text in place.
		if (versionName != null) {
			TextView title = (TextView) view.findViewById(R.id.dialog_app_update_title);
			title.setText("发现新版本 " + versionName);
		}
		String updateContent = appVersion.getUpdateContent();
		if (updateContent != null) {
			TextView text = (TextView) view.findViewById(R.id.dialog_app_update_text);
			text.setText(updateContent);
		}
		// Only this confirm button has a listener here, so onClick needs no check on which view
		// was clicked.
		view.findViewById(R.id.dialog_app_update_confirm).setOnClickListener(this);
	}
}
