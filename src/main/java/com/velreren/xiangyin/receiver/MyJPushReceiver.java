/*
 * Handles JPush broadcasts by action, reading a JSON extra whose pushContentType picks the work.
 * Praise, notify and remark pushes set a preference flag, post a ShowRedCircleMsg on the default
 * EventBus and store their content string as one row in a table. An update push sets the
 * has-update flag, and a PGC push downloads an image with Glide and then shows a notification.
 * Custom messages carry the praise, update, notify and PGC types, notifications carry remark, and
 * opening any notification starts MsgRemarkActivity.
 */
package com.velreren.xiangyin.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.MultiActionsNotificationBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.emus.PushContentType;
import com.velreren.xiangyin.model.msg.ShowRedCircleMsg;
import com.velreren.xiangyin.ui.msgui.MsgRemarkActivity;
import com.velreren.xiangyin.utils.NotificationUtils;
import com.velreren.xiangyin.utils.PackageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {

    /**
     * Sets the praise flag before the insert, so the flag is true even if the row is not written;
     * each call opens its own helper and writable database and stores the raw content in the
     * single column json of praises.
     */
    private void savePraise(Context context, String json) {
        PrefsUtils.getInstance().setMsgPraise(true);
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();        // 打开数据库获得SQLiteDatabase对象
        ContentValues values = new ContentValues();            // 自动以键值对的形式存储
        values.put("json", json);
        db.insert("praises", null, values);

    }
    /**
     * Same steps as savePraise, with the remark flag and the remarks table.
     */
    private void saveRemark(Context context, String json) {
        PrefsUtils.getInstance().setMsgRemark(true);
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();        // 打开数据库获得SQLiteDatabase对象
        ContentValues values = new ContentValues();            // 自动以键值对的形式存储
        values.put("json", json);
        db.insert("remarks", null, values);

    }
    /**
     * Same steps as savePraise, with the notify flag and the notifys table.
     */
    private void saveNotify(Context context, String json) {
        PrefsUtils.getInstance().setMsgNotify(true);
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();        // 打开数据库获得SQLiteDatabase对象
        ContentValues values = new ContentValues();            // 自动以键值对的形式存储
        values.put("json", json);
        db.insert("notifys", null, values);

    }
    /**
     * Runs on the main thread; the only network work, the PGC image, goes through Glide's
     * asynchronous download.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration broadcasts need no handling
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject json = new JSONObject(extra);
                    // optString yields an empty string for a missing key, so payloads without a
                    // type are ignored.
                    String pushContentType = json.optString("pushContentType");
                    if (!TextUtils.isEmpty(pushContentType)) {
                        // 赞
                        if (PushContentType.PRAISE.getCode().equals(pushContentType)) {
                            String content = json.optString("content");
                            // Praise content is stored even when empty, since it is not checked;
                            // the event carries 2, while notify uses 3 and remark 1.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShowRedCircleMsg(2));
                            savePraise(context,content);
                        } else if (PushContentType.UPDATE.getCode().equals(pushContentType)) {
                            String version = json.optString("content");
                            if (version != null) {
                                // The flag is set only when the pushed content equals what
                                // PackageUtils.getChannel returns; any other value leaves it
                                // unchanged.
                                String versoinName = PackageUtils.getChannel(context);
                                if(versoinName!=null&&version.equals(versoinName)){
                                    PrefsUtils.getInstance().setHasUpdate(true);
                                }

                            }
                        } else if (PushContentType.NOTIFY.getCode().equals(pushContentType)) {
                            String content = json.optString("content");
                            // Unlike praise, an empty notify content posts nothing and saves
                            // nothing.
                            if (!TextUtils.isEmpty(content)) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ShowRedCircleMsg(3));
                                saveNotify(context,content);
                            }
                        } else if (PushContentType.PGC.getCode().equals(pushContentType)) {
                            String style = json.optString("style");
                            String pushJson = json.optString("content");
                            // The content field is itself a JSON string and is parsed a second
                            // time, e.g. {"title":"T","url":"u","imageUrl":"i"} gives title T and
                            // url u; if it is not valid JSON the exception jumps to the catch and
                            // nothing is shown.
                            JSONObject pushObject = new JSONObject(pushJson);
                            final String content = pushObject.optString("content");
                            final String title = pushObject.optString("title");
                            String imageUrl = pushObject.optString("imageUrl");
                            final String url =  pushObject.optString("url");
                            // A PGC push without imageUrl shows no notification.
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // Called once Glide has the file in its cache; title, content and
                                // url are final so this anonymous class can capture them, and
                                // decodeFile returns null when the file cannot be decoded as an
                                // image.
                                SimpleTarget target = new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        String filePath = resource.getAbsolutePath();
                                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                        NotificationUtils.showNotification(context, title, content, bitmap, url);
                                    }
                                };
                                Glide.with(context).load(imageUrl).downloadOnly(target);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (extra != null && !extra.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(extra);
                    String pushContentType = json.optString("pushContentType");
                    // Only remark pushes are acted on here; other types in a notification are
                    // ignored by this branch.
                    if (PushContentType.REMARK.getCode().equals(pushContentType)) {
                        // 评论回复
                        String content = json.optString("content");
                        // optString never returns null, so a remark is saved even with empty
                        // content.
                        if (content != null) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShowRedCircleMsg(1));
                            saveRemark(context,content);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Every opened notification leads to MsgRemarkActivity whatever its type; NEW_TASK is
            // needed because the context is not an activity.
            Intent notificationIntent = new Intent(context, MsgRemarkActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notificationIntent);

        }
    }
}
