/* Stand-in for JPush's JPushInterface (JPush push service, not served): the broadcast actions and
   extras a push arrives with, and the alias call (the alias is held only while the device is online).
   Nothing sends pushes by itself; a push is the broadcast that the app's receiver handles. */
package cn.jpush.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debugMode) {
        // the stand-in writes no push log
    }

    public static void init(Context context) {
        // there is no push server to register with
    }

    private static String deviceAlias; // the alias the push service holds for this device

    /** Answers 0 once the alias is held, or 6002 (timeout) when the device has no network. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    deviceAlias = alias;
                }
                callback.gotResult(online ? 0 : 6002, alias, null);
            }
        });
    }
}
