/*
 * Exercises the rows of the mine tab against the server. The wallet, apprentices and promotion
 * rows open WebActivity pages, which this class fetches over HTTP. The referrer and feedback
 * dialogs either send their input or refuse empty input with a toast. The update check is tried by
 * hand and at start-up. The update tests change the app's UMENG_CHANNEL meta-data through the
 * package manager shadow and keep the original Bundle in metaData, so the @After method can put it
 * back. mineTab must run before any row is tapped, because it sets the main field that the helpers
 * read.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.msg.InvitationMsg;
import com.velreren.xiangyin.service.DownloadService;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.widgets.AppUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same singleton the app reads, so flags set here reach the activity, and flags
     * the app writes can be checked here.
     */
    private final PrefsUtils prefs = PrefsUtils.getInstance();
    /**
     * Stays null unless channel ran in this test; channelBack relies on that to skip restoring.
     */
    private Bundle metaData;
    private MainActivity main;

    @After
    public void channelBack() {
        if (metaData != null) {
            appInfo().metaData = metaData;
        }
    }

    @Test
    public void walletApprenticesAndPromotionOpenTheirSignedPages() throws Exception {
        // The nanosecond suffix makes the login name unique, so server state left by earlier runs
        // does not match it.
        UserInfo user = Host.loggedIn("web-" + System.nanoTime());
        mineTab();
        String[] entries = {"我的钱包", "我的徒弟", "推广收益"};
        for (String entry : entries) {
            Host.tap(main, entry);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The page is downloaded from the url extra, so the assertion covers what the server
            // returns for the address the app built.
            String page = get(web.getStringExtra("url"));
            assertTrue(page, page.contains("<h3>" + entry + "</h3>"));
            // Only the wallet page must contain the invite code; for the other two entries the
            // left side of || is true, so the check passes.
            assertTrue(page, !entry.equals("我的钱包") || page.contains(user.getInviteCode()));
        }
    }

    @Test
    public void referrerInviteCodeIsBound() throws Exception {
        UserInfo referrer = Host.loggedIn("referrer-" + System.nanoTime());
        Host.loggedIn("referee-" + System.nanoTime());
        mineTab();
        Host.tap(main, "我的推荐人");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("输入推荐人的邀请码", ((TextView) dialog.findViewById(R.id.dialog_box_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_edit_input)).setText(referrer.getInviteCode());
        Host.tap(dialog.getWindow().getDecorView(), "确定");

        Host.untilToast("填写邀请码成功");
        assertEquals(referrer.getNickName(), text(R.id.tv_referrer_name));
        // Binding a referrer leaves status 2; in the next test the refused empty code leaves it at
        // 1.
        assertEquals(2, prefs.getUserInfo().getRecommendStatus());
    }

    @Test
    public void emptyInviteCodeAndEmptyFeedbackAreRefused() throws Exception {
        Host.loggedIn("empty-" + System.nanoTime());
        mineTab();
        EventBus.getDefault().post(new InvitationMsg()); // the invite box the tab subscribes to
        // Lets the posted event reach the tab and its dialog show before ShadowDialog is asked for
        // it.
        Host.idle();
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("您输入的邀请码为空", ShadowToast.getTextOfLatestToast());

        // The feedback row lies below the first screen, so the view is scrolled to its end first.
        scrollDown();
        Host.tap(main, "意见反馈");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        assertEquals("您没有输入任何意见或建议", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getUserInfo().getRecommendStatus());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Host.loggedIn("feedback-" + System.nanoTime());
        mineTab();
        scrollDown();
        Host.tap(main, "意见反馈");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_suggest)).setText("希望能按村筛选帖子");
        ((EditText) dialog.findViewById(R.id.dialog_edit_contact)).setText("13800000000");
        Host.tap(dialog.getWindow().getDecorView(), "提交");

        Host.untilToast("意见反馈成功，感谢您的支持");
    }

    @Test
    public void checkByHandWhenCurrentSaysSo() throws Exception {
        Host.registered();
        mineTab();
        Host.tap(main, "检查更新");
        Host.untilToast("当前已经是最新版本了");
        assertFalse(prefs.hasUpdate());
    }

    @Test
    public void checkByHandOffersAHigherVersionAndItsDownload() throws Exception {
        Host.registered();
        // The channel is changed before mineTab starts the activity, so the app reads the new
        // value.
        channel("beta");
        mineTab();
        Host.tap(main, "检查更新");
        Dialog dialog = untilUpdateDialog();
        assertTrue(prefs.hasUpdate());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.dialog_app_update_text)).getText().toString());

        Host.tap(dialog.getWindow().getDecorView(), "立即更新");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("update", download.getStringExtra("action"));
        AppVersionDTO version = GsonUtils.getInstance().fromJson(download.getStringExtra("json"), AppVersionDTO.class);
        // The version passed as JSON to DownloadService has version code 2, the one the dialog
        // title offered as 1.1.
        assertEquals(Integer.valueOf(2), version.getVersionCode());
        // Accepting the update clears the flag that the check had set.
        assertFalse(prefs.hasUpdate());
    }

    @Test
    public void failedCheckByHandIsToldAndClearsTheFlag() throws Exception {
        Host.registered();
        channel("unknown-channel");
        mineTab();
        // The flag is set just before the failing check, so the assertion below shows that the
        // failure clears it.
        prefs.setHasUpdate(true);
        Host.tap(main, "检查更新");
        Host.untilToast("获取服务器版本信息失败");
        assertFalse(prefs.hasUpdate());
    }

    @Test
    public void startUpChecksWhenAnUpdateWasAnnounced() throws Exception {
        Host.registered();
        channel("beta");
        // With the flag already set at start-up, the dialog appears without anyone tapping the
        // update row.
        prefs.setHasUpdate(true);
        Host.start(MainActivity.class);
        untilUpdateDialog();
    }

    private void mineTab() {
        main = Host.start(MainActivity.class);
        Host.tap(main, "我的");
    }

    /** The user swipes the mine tab up to its last rows. */
    private void scrollDown() {
        View view = main.findViewById(R.id.tv_nickname);
        // Walks up from a view inside the tab to the first ScrollView above it; the loop assumes
        // such an ancestor exists.
        while (!(view instanceof ScrollView)) {
            view = (View) view.getParent();
        }
        ((ScrollView) view).scrollTo(0, ((ScrollView) view).getChildAt(0).getHeight());
        Host.idle();
    }

    /** Another build of the app: the same package with another UMENG_CHANNEL. */
    private void channel(String name) {
        ApplicationInfo info = appInfo();
        metaData = info.metaData;
        // Only a copy is changed, so the saved Bundle stays intact for channelBack.
        info.metaData = new Bundle(metaData);
        info.metaData.putString("UMENG_CHANNEL", name);
    }

    private ApplicationInfo appInfo() {
        // Reaches the ApplicationInfo the package manager shadow keeps, so meta-data written here
        // is what the app later reads.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    private static Dialog untilUpdateDialog() throws Exception {
        // Polls because the version request is asynchronous, and the dialog appears only after its
        // response.
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AppUpdateDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.dialog_app_update_title)).getText().toString());
        return dialog;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response and decodes it as UTF-8; InputStream.readAllBytes needs
            // Java 9 or later.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
