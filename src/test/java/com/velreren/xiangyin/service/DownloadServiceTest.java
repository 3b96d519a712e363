/*
 * Runs the update download end to end against the test server and checks that the downloaded
 * package is offered for install only when its signature matches the app's own.
 * higherVersionAnnounced gives the installed package a known signature and the beta channel, then
 * fetches the version the server announces for it. download starts DownloadService with that
 * version as JSON and waits until notification 0 shows the expected text. The shadow package
 * manager is told which signature the downloaded archive carries, and channelBack puts the
 * original meta-data back so the channel change does not leak into other tests.
 */
package com.velreren.xiangyin.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

    /**
     * The signature given to the installed app. A downloaded archive signed with it counts as
     * matching.
     */
    private static final Signature OURS = new Signature("308201a1a0030201020204");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private Bundle metaData;
    private AppVersionDTO version;
    private File apk;

    /** The beta build's update, as the version check hands it to AppUpdateDialog. */
    @Before
    public void higherVersionAnnounced() throws Exception {
        Host.registered();
        // The internal mutable info is edited in place, so the service reads these changes when it
        // looks up the app's own package.
        PackageInfo own = packages.getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[]{OURS};
        ApplicationInfo info = own.applicationInfo;
        metaData = info.metaData;
        // A copy is put in place before the channel is changed, so the original Bundle kept in
        // metaData stays untouched for channelBack.
        info.metaData = new Bundle(metaData);
        info.metaData.putString("UMENG_CHANNEL", "beta");
        // The request is signed with ApiClient.sign over the same JSON text that is sent.
        String json = "{\"channelNO\":\"beta\",\"versionName\":\"1.0\"}";
        version = ApiClient.createApi().getCurrentAppVersion(json, ApiClient.sign(json), ApiClient.getDeviceTag(),
                ApiClient.getUserId()).execute().body().getData();
        // No separator is added between the directory and the name. The install intent's path is
        // asserted equal to this exact string, so the service must build its path the same way.
        apk = new File(app.getExternalCacheDir().getAbsolutePath() + "xiangyin.apk");
    }

    @After
    public void channelBack() {
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void packageSignedLikeTheAppIsOfferedForInstall() throws Exception {
        // Archive info is keyed by the file's path, so the service's signature lookup on the
        // downloaded file sees OURS.
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), signedBy(OURS));
        download("文件下载已完成");

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Fetches the same URL again to check that the saved file holds every byte the server
        // sends.
        try (InputStream in = new URL(version.getUpdateUrl()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // Only one activity start is allowed, so a second install offer would fail here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void packageSignedByAnotherIsDeletedAndNotOffered() throws Exception {
        // With a different signature the service must delete the file and report failure instead
        // of offering it.
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), signedBy(new Signature("3082019fa003020102")));
        download("文件下载失败");

        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static PackageInfo signedBy(Signature signature) {
        PackageInfo archive = new PackageInfo();
        // Both tests use this package name, so the signature is the only thing that differs
        // between them.
        archive.packageName = "com.velreren.xiangyin";
        archive.signatures = new Signature[]{signature};
        return archive;
    }

    /** Starts DownloadService as AppUpdateDialog does and waits for its last notification. */
    private void download(final String text) throws Exception {
        app.startService(new Intent(app, DownloadService.class).putExtra("action", "update")
                .putExtra("json", GsonUtils.getInstance().toJson(version)));
        // startService only records the intent, so the recorded service is run here before
        // waiting.
        Host.runServices();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                // The wait checks the text, not just that notification 0 exists, so an earlier
                // state of that notification does not end it.
                Notification shown = shadowOf(manager).getNotification(0);
                return shown != null && text.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        });
    }
}
