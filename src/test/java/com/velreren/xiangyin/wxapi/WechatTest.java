/*
 * Checks the app's WeChat login, share and pay handling with no real WeChat. installWechat puts a
 * package with WeChat's name and the SDK's expected signature into Robolectric's package manager.
 * wechatAnswers delivers a response to WXEntryActivity or WXPayEntryActivity through the SDK's
 * MMessageActV2 channel, posing as WeChat's package. The login tests then poll Host.runServices
 * until PrefsUtils reports a login. They compare the stored user with what the test OAuth server,
 * at the xiangyin.wechat property, returns for the same code, and read the push alias and the chat
 * client's current user.
 */
package com.velreren.xiangyin.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.NativeHelper;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.SignUtil;
import com.velreren.xiangyin.widgets.InputBoxDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

/** WeChat login, share and pay results (jobs K1-K3). WeChat's own part is played by wechatAnswers. */
@RunWith(AppTestRunner.class)
public class WechatTest {

    @Test
    public void loginGateSaysWechatIsMissing() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Host.tap(main, "我的");
        Host.tap(main, "请登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WxLoginDialog);
        // WeChat is not installed in this test, so the tap ends with a toast rather than a
        // request.
        Host.tap(dialog.getWindow().getDecorView(), "微信登录");
        assertEquals("请先安装微信后再登录！", ShadowToast.getTextOfLatestToast());
        // The login dialog is still the latest, so no loading dialog replaced it, and it has been
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        // No activity was queued, so no request left for WeChat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginFromMineTabReachesWechatAndReturnsAskingForReferrer() throws Exception {
        Host.registered();
        installWechat();
        // A controller is used instead of Host.start so the same activity can be paused, stopped
        // and later restarted, as when WeChat comes to the front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.tap(main.get(), "我的");
        Host.tap(main.get(), "请登录");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信登录");
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME, request.getComponent().getClassName());
        // The login request goes to WeChat's entry class, and its extras read back as a SendAuth
        // request with scope snsapi_userinfo.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // The main screen goes to the background while WeChat is in front.
        main.pause().stop();

        wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "main"));
        Host.until(() -> {
            Host.runServices();
            return PrefsUtils.getInstance().isLogin();
        });
        // The intent WXEntryActivity starts after login is delivered to the stopped activity as a
        // new intent before restart and resume; the referrer prompt follows.
        main.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
        Host.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof InputBoxDialog && ask.isShowing());
        assertNotNull(Host.find(ask.getWindow().getDecorView(), "输入推荐人的邀请码"));
    }

    @Test
    public void authCodeRegistersTouristThenLogsIn() throws Exception {
        // Areas are picked but nobody is registered, so the auth code must register the tourist
        // before logging in.
        Host.pickedAreas();
        WXEntryActivity entry = wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "login"));
        // The entry screen shows its loading text at once, while the login runs in services.
        assertEquals("正在加载中…请稍等", entry.textView.getText().toString());
        final PrefsUtils prefs = PrefsUtils.getInstance();
        Host.until(() -> {
            Host.runServices();
            return prefs.isLogin();
        });
        final UserInfo user = prefs.getUserInfo();
        // The expected user comes from the same test OAuth server for code "login".
        JsonObject wx = wechatUser("login");
        assertTrue(prefs.isRegist());
        assertEquals(wx.get("nickname").getAsString(), user.getNickName());
        assertEquals(wx.get("openid").getAsString(), user.getOpenId());
        // the head image is WeChat's, downloaded and put on the app's own file host
        String api = System.getProperty("xiangyin.api");
        // The head image must be on the app's /files/ host and not under /files/gen/. Its bytes
        // must equal WeChat's picture.
        assertTrue(user.getHeadPortrait(), user.getHeadPortrait().startsWith(api + "/files/")
                && !user.getHeadPortrait().contains("/files/gen/"));
        assertArrayEquals(bytes(wx.get("headimgurl").getAsString()), bytes(user.getHeadPortrait()));
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), prefs.getReqToken());
        // Signing "{}" both ways checks that ApiClient now signs with the key derived from this
        // user's id.
        assertEquals(SignUtil.sign(NativeHelper.getCryptKey(user.getId()) + "{}"), ApiClient.sign("{}"));
        assertEquals(user.getId(), pushAlias());
        // The chat client logs in asynchronously, hence the wait.
        Host.until(() -> user.getId().equals(EMClient.getInstance().getCurrentUser()));

        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The entry returns to MainActivity with the "wechat" flag and then finishes.
        assertTrue(back.getBooleanExtra("wechat", false));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void refusedAuthLogsNobodyIn() throws Exception {
        Host.registered();
        WXEntryActivity entry = wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // No service was queued, so no login work started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(PrefsUtils.getInstance().isLogin());
    }

    @Test
    public void pushAliasIsRetriedAfterAnError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved so it can be restored. Logging in offline makes setting the
        // alias fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        UserInfo user = Host.loggedIn("alias");
        Host.idle();
        assertNotEquals(user.getId(), pushAlias());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Time moves on by 60000 ms, and by then the retry has set the alias.
        Host.pass(60 * 1000);
        assertEquals(user.getId(), pushAlias());
    }

    @Test
    public void shareResponseClosesEntry() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful share response needs no follow-up: the entry just finishes.
        assertTrue(wechatAnswers(WXEntryActivity.class, resp).isFinishing());
    }

    @Test
    public void onlyPaidResponseMakesReady() throws Exception {
        // The flag is cleared first, so only a paid response can set it.
        APP.getInstance().ready = false;
        WXPayEntryActivity cancelled = wechatAnswers(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertFalse(APP.getInstance().ready);
        assertEquals("成功取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        // Only ERR_OK sets ready and shows the payment success toast.
        wechatAnswers(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_OK));
        assertTrue(APP.getInstance().ready);
        assertEquals("支付成功,约两分钟后发布完成", ShadowToast.getTextOfLatestToast());
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "sample_wx_asd_qw";
        return resp;
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** WeChat installed on the device, signed as WeChat is (the signature the SDK checks). */
    private static void installWechat() throws Exception {
        // The SDK keeps WeChat's expected signature in the private WX_APP_SIGNATURE field; reading
        // it by reflection gives a Signature that passes the SDK's check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        info.signatures = new Signature[]{new Signature((String) sig.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The fake package gets WeChat's entry package name in both PackageInfo and
        // ApplicationInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's part: hands the response to the app's entry activity through the SDK's own channel. */
    private static <T extends Activity> T wechatAnswers(Class<T> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response's fields go into the bundle the entry activity reads, together with the
        // SDK's token key.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        }, args);
        // The entry activity handles the response as it starts; Host.next returns it.
        return Host.next(entry);
    }

    /** What WeChat's OAuth gives for the code: the token, then the user info. */
    private static JsonObject wechatUser(String code) throws Exception {
        String base = System.getProperty("xiangyin.wechat");
        // Two steps, as in WeChat OAuth: exchange the app id and code for a token and openid, then
        // ask for the user info with them.
        JsonObject token = json(base + "/sns/oauth2/access_token?appid=" + NativeHelper.getWechatId() + "&code=" + code);
        return json(base + "/sns/userinfo?access_token=" + token.get("access_token").getAsString()
                + "&openid=" + token.get("openid").getAsString());
    }

    private static JsonObject json(String url) throws Exception {
        // The whole body is read, decoded as UTF-8 and parsed as one JSON object.
        return new JsonParser().parse(new String(bytes(url), "UTF-8")).getAsJsonObject();
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads the stream to its end in one call.
            return in.readAllBytes();
        }
    }

    /** The alias the push service holds for this device. */
    private static String pushAlias() throws Exception {
        // The push library keeps the device's alias in a private static field named deviceAlias,
        // read here by reflection.
        Field field = cn.jpush.android.api.JPushInterface.class.getDeclaredField("deviceAlias");
        field.setAccessible(true);
        return (String) field.get(null);
    }
}
