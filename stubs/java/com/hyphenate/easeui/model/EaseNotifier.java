/* Stand-in for EaseUI's EaseNotifier (Hyphenate UI kit, not served): posts an Android notification
   for a new chat message, built from the app's EaseNotificationInfoProvider. */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final int NOTIFY_ID = 0x4ea5e;
    private static final String CHANNEL_ID = "chat";

    private final Context context;
    /**
     * Nothing clears these counts in this stub, unlike EaseUI's notifier, whose reset() clears
     * them and cancels the notification.
     */
    private final Set<String> fromUsers = new HashSet<String>();
    private int notifyNum;
    private EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * Every message posts a notification here, with no silent-message or settings check and no
     * sound or vibration, all of which EaseUI's notifier adds.
     */
    public synchronized void onNewMsg(EMMessage message) {
        fromUsers.add(message.getFrom());
        notifyNum++;
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        String ticker = notificationInfoProvider.getDisplayedText(message);
        String content = notificationInfoProvider.getLatestText(message, fromUsers.size(), notifyNum);
        int smallIcon = notificationInfoProvider.getSmallIcon(message);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID,
                notificationInfoProvider.getLaunchIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(notificationInfoProvider.getTitle(message))
                .setContentText(content != null ? content : text)
                .setTicker(ticker != null ? ticker : text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
