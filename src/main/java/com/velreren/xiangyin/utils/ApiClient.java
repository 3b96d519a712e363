/*
 * Static helpers shared by request code: builds the Retrofit UserApi against BASE_URL, configures
 * the Qiniu upload host, and supplies the values sent beside each JSON payload, namely the
 * signature, the device tag and the user token. The signing key, device tag and user id are cached
 * in static fields after their first lookup, so later calls reuse them, and setCryptKey can
 * replace the key. It also reports whether an active network is connected.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.velreren.xiangyin.APP;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static String DEFAULT_BASE_URL = "http://api.example";

    /**
     * Read once when the class loads, so setting xiangyin.api afterwards has no effect.
     */
    public static final String BASE_URL = System.getProperty("xiangyin.api", DEFAULT_BASE_URL);
    public static String userId = null;
    private static String deviceTag = null;
    private static String cryptKey = null;

    // The Qiniu upload host; the setting xiangyin.qiniu points the uploads at another host
    public static Configuration uploadConfiguration() {
        String host = System.getProperty("xiangyin.qiniu");
        if (host == null) {
            return new Configuration.Builder().build();
        }
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{java.net.URI.create(host).getAuthority()}))
                .useHttps(false)
                .build();
    }

    public static UserApi createApi() {
        // A new Retrofit and proxy are built on every call, so each caller gets a separate client
        // using the Gson converter.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(UserApi.class);
    }

    // Signs the JSON payload with the user's crypt key (empty when not registered)
    public static String sign(String json) {
        // An empty key is looked up again on each call, so signing switches to the native key as
        // soon as registration is recorded.
        if (cryptKey == null || cryptKey.isEmpty()) {
            if (PrefsUtils.getInstance().isRegist()) {
                cryptKey = NativeHelper.getCryptKey(PrefsUtils.getInstance().getUserInfo().getId());
            } else {
                cryptKey = "";
            }

        }
        // The key is prepended to the JSON, so the same payload signs differently for each user.
        return SignUtil.sign(cryptKey + json);
    }

    public static String getDeviceTag() {
        // Computed once; without a telephony service or a device id, the tag stays the bare
        // prefix.
        if (deviceTag == null) {
            TelephonyManager tm = (TelephonyManager) APP.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String imeiNo = tm.getDeviceId();
                if (imeiNo != null) {
                    deviceTag = "android*" +imeiNo;
                } else {
                    deviceTag = "android*";
                }
            } else {
                deviceTag = "android*";
            }
        }
        return deviceTag;
    }

    public static void setCryptKey(String userId) {
        // Null or empty ids are ignored, leaving any cached key in place.
        if (userId != null && !userId.isEmpty())
            cryptKey = NativeHelper.getCryptKey(userId);
    }

    public static String getUserId() {
        // Falls back to the stored request token; a null or empty result is read again on the next
        // call.
        if (userId == null || userId.isEmpty()) {
            userId = PrefsUtils.getInstance().getReqToken();
        }
        return userId;
    }

    public static boolean isNetworkConnected() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) APP.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Both isConnected and the CONNECTED state are required; a missing manager or
                // network gives false.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        }
        return result;
    }
}
