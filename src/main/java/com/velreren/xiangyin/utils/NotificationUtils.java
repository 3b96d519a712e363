/*
 * Posts a notification with a custom RemoteViews layout that opens WebActivity on the given URL
 * when tapped, and shows nothing when the URL is empty. The layout gets the bitmap, or the
 * launcher icon when the bitmap is null, plus the title and content when they are non-empty. The
 * same view is set as both the collapsed content and, from API 16, the expanded content.
 */
package com.velreren.xiangyin.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.WebActivity;

import java.util.Random;

public class NotificationUtils
{
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void showNotification(Context context, String title, String content, Bitmap bitmap, String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setOngoing(false); // 设置为true，表示它为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
			builder.setPriority(NotificationCompat.PRIORITY_MAX);
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_0);
			if (bitmap != null)
			{
				remoteView.setImageViewBitmap(R.id.iv_icon, bitmap);
			}
			else
			{
				remoteView.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
			}

			if (!TextUtils.isEmpty(title))
			{
				remoteView.setTextViewText(R.id.tv_title, title);
			}

			if (!TextUtils.isEmpty(content))
			{
				remoteView.setTextViewText(R.id.tv_content, content);
			}

			// A random non-negative id lets several notifications be shown side by side; the same
			// id is also sent to WebActivity in the intent.
			int notifyId = new Random().nextInt(Integer.MAX_VALUE);
			if (notifyId == -1)
			{
				notifyId += 321;
			}
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("notifyId", notifyId);
			// A request code taken from the uptime clock keeps the PendingIntents of different
			// notifications apart, and FLAG_CANCEL_CURRENT replaces any matching one so its url
			// extra is current.
			remoteView.setOnClickPendingIntent(R.id.notice_view_type_0, PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT));

			// setSmallIcon图标将在状态栏显示，该参数必须设置，不然通知无法显示
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setAutoCancel(true);
			Notification notification = builder.build();
			// bigContentView exists only from API 16, so the expanded layout is attached only on
			// those versions.
			if (Build.VERSION.SDK_INT >= 16)
			{
				notification = builder.build();
				notification.bigContentView = remoteView;
			}

			// 版本小于16的就把这个remoteView直接赋值一次就行了
			notification.contentView = remoteView;
			NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyManager.notify(notifyId, notification);
		}
	}

}
