/*
 * Downloads an app update APK in a started service and offers it for install. onStartCommand
 * parses the json extra into an AppVersionDTO with Gson, sets apkPath and calls downloadApk, which
 * streams the file on a worker thread while posting progress notifications. After the download the
 * APK's signatures are compared with the installed app's: on a match a notification at 100 also
 * starts an ACTION_VIEW activity for the APK, otherwise the file is deleted. Each failure path
 * posts a notification at 0 and stops the service; apkPath is shared between these steps and must
 * be set before downloadApk runs.
 */
package com.velreren.xiangyin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AppVersionDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 后台下载更新
 *
 */
public class DownloadService extends Service {

    /**
     * Written in onStartCommand and read by the download thread and by showNotification at 100,
     * which opens this file.
     */
    private String apkPath;
    private NotificationManager notificationManager;
    /**
     * Rebuilt on each call; all notifications use id 0, so each replaces the one before.
     */
    private Notification notification;

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service works only through start requests.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so showNotification always finds this
        // manager set.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return of super.onStartCommand is sticky, and a restarted sticky service
        // gets a null intent; that case is reported as a failure.
        if (intent == null) {
            //文件下载失败
            showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getStringExtra("action");
        if (action != null) {
            // Only the update action does any work; other actions fall through to the return.
            if ("update".equals(action)) {
                String json = intent.getStringExtra("json");
                // Gson returns null for a null or empty json string, which leads to the failure
                // branch below.
                AppVersionDTO appVersionDTO = new Gson().fromJson(json, AppVersionDTO.class);
                if (appVersionDTO != null) {
                    String updateUrl = appVersionDTO.getUpdateUrl();
                    if (!TextUtils.isEmpty(updateUrl)) {
                        String dir = getExternalCacheDir().getAbsolutePath();
                        if (!TextUtils.isEmpty(dir)) {
                            apkPath = dir + "xiangyin.apk";
                            downloadApk(updateUrl);
                        }
                    } else {
                        //文件下载失败
                        showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
                        stopSelf();
                    }

                } else {
                    //文件下载失败
                    showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
                    stopSelf();
                }


            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk(final String urlPath) {
        if (urlPath == null || urlPath.isEmpty()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File file = new File(apkPath);
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    long downloadedl = 0l;
                    // Any earlier file is removed and an empty one created, so the appending
                    // stream below starts from zero bytes.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200 || responseCode == 206) {
                        // Content length as an int; it is the divisor for the progress percentage.
                        int file_length = (int) (0l + conn.getContentLength());
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(file,true);
                        byte[] bs = new byte[1024 * 100];
                        int len = -1;
                        int old = 0;
                        while ((len = is.read(bs)) != -1) {
                            fos.write(bs, 0, len);
                            downloadedl += len;
                            // Example: 512000 bytes of a 1024000-byte file give 512000 * 100 /
                            // 1024000 = 50.
                            int progress = (int) (downloadedl * 100.0F / file_length);
                            // A notification is posted only when progress rises by more than 3
                            // points, for example 0, 4, 8. This avoids reposting on every 100 KB
                            // chunk. 100 is left to the signature check below, since a notification
                            // at 100 offers the install.
                            if (progress - old > 3 && progress < 100) {
                                old = progress;
                                showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d..", progress);
                            }
                        }
                        // The APK is offered only if its signatures match the installed app's;
                        // otherwise it is deleted and reported as failed.
                        if (hasSameSignature(file.getAbsolutePath())) {
                            //文件下载完成
                            showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5df2\u5b8c\u6210", 100);
                        } else {
                            file.delete();
                            //文件下载失败
                            showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
                        }
                        // stopSelf is called from the worker thread once the result notification
                        // is posted.
                        stopSelf();
                    } else {
                        //文件下载失败
                        showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
                        stopSelf();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    //文件下载失败
                    showNotification("\u6e29\u99a8\u63d0\u9192", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0);
                    stopSelf();
                }

            }
        }.start();

    }

    /**
     * False when the archive cannot be parsed, carries no signatures, or this package cannot be
     * found; otherwise true only when both signature arrays are equal element by element and in
     * the same order.
     */
    private boolean hasSameSignature(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showNotification(String title, String content, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title); //标题

        // Progress 1 to 99 shows a determinate bar out of 100; 0, and 100 or above, pass 0,0,
        // which shows no bar.
        if (progress>0 && progress < 100) {
            builder.setProgress(100,progress,false);
        }else {
            builder.setProgress(0,0,false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        builder.setContentText(content);
        // At 100 an ACTION_VIEW activity for apkPath is started at once, before the notification
        // is posted; NEW_TASK is needed to start an activity from a service.
        if(progress>=100){
            File apkFile = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
            startActivity(intent);
        }
        notification = builder.build();
        // Fixed id 0: the download notification is updated in place rather than stacked.
        notificationManager.notify(0, notification);
    }
}
