/*
 * Completes a WeChat sign-in in the activity that receives the SDK callback. onCreate and
 * onNewIntent pass each incoming intent to the shared IWXAPI, which reports back through onResp. A
 * successful SendAuth response stores the authorization code and calls handleLogin. handleLogin
 * first makes sure a tourist registration exists, through registerUser, which calls handleLogin
 * again when it finishes. It then trades the code for an access token and openid, fetches the
 * WeChat profile on an IO thread, and hands the profile JSON to HandleService. The activity then
 * waits for a LoginStatus event on EventBus, which either opens MainActivity or closes the screen.
 */
package com.velreren.xiangyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.api.ClassifyApi;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.WechatTokenResult;
import com.velreren.xiangyin.model.authority.Regist;
import com.velreren.xiangyin.model.msg.LoginStatus;
import com.velreren.xiangyin.service.HandleService;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.AppLogger;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.NativeHelper;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.http.HttpClient;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信登录 - 入口Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // WeChat's API host; the setting xiangyin.wechat points it elsewhere
    private static final String WECHAT_API = System.getProperty("xiangyin.wechat", "https://api.weixin.qq.com");

    /**
     * Assigned in onSubscribe so onDestroy can cancel a registration chain that is still running.
     */
    private Disposable registerDisposable;  // 游客注册
    /**
     * Assigned the same way for the token and profile chain, and disposed in onDestroy.
     */
    private Disposable loginDisposable;  // 微信登录

    private IWXAPI wxApi;
    /**
     * A request map reused for every request and cleared before each use, so the area-code body
     * and the userId body never share keys.
     */
    private Map<String, String> params;

    /**
     * The authorization code from the latest successful SendAuth response; handleLogin fails when
     * it is null or empty.
     */
    private String code;

    @BindView(R.id.img)
    ImageView imageView;

    @BindView(R.id.tipTextView)
    TextView textView;

    /**
     * Left empty so Back does nothing here; the screen closes only through finish() on the success
     * and failure paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Registers the device as a tourist using the stored hometown and workplace area codes, then
     * fetches the full profile with the returned userId and token, saves it, and re-enters
     * handleLogin. Expects the stored UserInfo and its hometown to be non-null.
     */
    private void registerUser() {
        final UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
        params.clear();
        params.put("hometownAreaCode", userInfo.getHometown().getAreaCode());

        // A missing workplace is sent as an empty string, so the workplaceAreaCode key is always
        // in the body.
        AreaData workplace = userInfo.getWorkplace();
        if (workplace != null) {
            params.put("workplaceAreaCode", workplace.getAreaCode());
        } else {
            params.put("workplaceAreaCode", "");
        }
        String json = GsonUtils.getInstance().toJson(params);

        ClassifyApi.touristRegister(json)
                .map(new Function<DataModel<Regist>, Regist>() {
                    @Override
                    public Regist apply(DataModel<Regist> registDataModel) throws Exception {
                        return registDataModel.getData();
                    }
                })
                .flatMap(new Function<Regist, Single<DataModel<UserInfo>>>() {
                    @Override
                    public Single<DataModel<UserInfo>> apply(Regist regist) throws Exception {
                        Single<DataModel<UserInfo>> h = null;

                        // The detail request is built only when registration returned both a
                        // userId and a token.
                        if (regist != null) {
                            String userId = regist.getUserId();
                            String token = regist.getToken();
                            if (userId != null && token != null) {
                                params.clear();
                                params.put("userId", userId);

                                String json = GsonUtils.getInstance().toJson(params);
                                // The crypt key is set to the new userId before ApiClient.sign
                                // runs over the JSON body; the token travels as its own argument.
                                ApiClient.setCryptKey(regist.getUserId());
                                h = ServiceManager.getInstance().getUserApi().getUserDetail(json,
                                        ApiClient.sign(json),
                                        ApiClient.getDeviceTag(),
                                        token);
                            }
                        }
                        return h;
                    }
                })
                .map(new Function<DataModel<UserInfo>, UserInfo>() {
                    @Override
                    public UserInfo apply(DataModel<UserInfo> userInfoDataModel) throws Exception {
                        AppLogger.log("WXEntryActivity", "通过注册Id查询数据");
                        return userInfoDataModel.getData();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerDisposable = d;
                    }

                    @Override
                    public void onSuccess(UserInfo value) {
                        // A profile without an id is logged and still reaches handleLogin. Since
                        // setRegist was not called, handleLogin will call registerUser again.
                        if (value != null && value.getId() != null) {
                            AppLogger.log("WXEntryActivity", "注册成功");
                            PrefsUtils prefs = PrefsUtils.getInstance();
                            prefs.setUserInfo(value);
                            // Marks the device as registered, so the next handleLogin skips
                            // registration and goes straight to the token exchange.
                            prefs.setRegist();

                            String token = value.getToken();
                            // The stored request token is replaced only when the profile carries
                            // one.
                            if (token != null) {
                                prefs.setReqToken(token);
                            }
                        } else {
                            AppLogger.log("WXEntryActivity", "注册失败，查询得到的UserInfo为null");
                        }
                        handleLogin();
                    }

                    // Any failure in the registration chain, including a failed detail lookup,
                    // shows the retry toast and closes the screen.
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log("WXEntryActivity", "注册失败");
                        Toast.makeText(WXEntryActivity.this,
                                "登录失败，请重新尝试", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Runs the OAuth exchange in two requests: code to access token and openid, then token and
     * openid to the profile JSON. Registration must exist first, so an unregistered device is sent
     * to registerUser, which calls this method again when it finishes.
     */
    private void handleLogin() {
        if (!PrefsUtils.getInstance().isRegist()) {
            AppLogger.log("WXEntryActivity", "检测到您还没有注册，先去注册");
            registerUser();
            return;
        }

        AppLogger.log("WXEntryActivity", "开始登录");
        Single.create(new SingleOnSubscribe<WechatTokenResult>() {
            @Override
            public void subscribe(io.reactivex.SingleEmitter<WechatTokenResult> emitter) throws Exception {
                // Checked inside the Single so that a missing code surfaces through onError and
                // reaches the failure toast.
                if (code == null || code.isEmpty()) {
                    emitter.onError(new Throwable("code 为 null"));
                    AppLogger.log("WXEntryActivity", "code 为 null");
                    return;
                }

                AppLogger.log("WXEntryActivity", "获取token中");
                // The token URL combines the API host, the app id and secret from NativeHelper,
                // and the stored code.
                String url = WECHAT_API + "/sns/oauth2/access_token?" +
                        "appid=" + NativeHelper.getWechatId() +
                        "&secret=" + NativeHelper.getWechatSecret() +
                        "&code=" + code +
                        "&grant_type=authorization_code";

                String json = HttpClient.get(url);
                // An empty response body counts as a failed token request.
                if (json.isEmpty()) {
                    emitter.onError(new Throwable("请求wechat token失败"));
                } else {
                    WechatTokenResult result =
                            GsonUtils.getInstance().fromJson(json, WechatTokenResult.class);
                    String openid = result.getOpenid();
                    String accessToken = result.getAccess_token();
                    // Both openid and access_token must be present; otherwise the chain fails
                    // before the profile request is made.
                    if (openid != null && accessToken != null) {
                        emitter.onSuccess(result);
                    } else {
                        emitter.onError(new Throwable("请求wechat token得到的WechatTokenResult 有null值"));
                    }
                }
            }
        })
                .map(new Function<WechatTokenResult, String>() {
                    @Override
                    public String apply(WechatTokenResult result) throws Exception {
                        String url = WECHAT_API + "/sns/userinfo?" +
                                "access_token=" + result.getAccess_token() +
                                "&openid=" + result.getOpenid();
                        AppLogger.log("WXEntryActivity", "得到微信User信息");
                        return HttpClient.get(url);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onSuccess(String value) {
                        // An empty profile body counts as a failure. Otherwise the JSON goes to
                        // HandleService, and this screen stays open until hasLoginOk receives the
                        // outcome.
                        if (value.isEmpty()) {
                            AppLogger.log("WXEntryActivity", "登录失败");
                            Toast.makeText(WXEntryActivity.this,
                                    "登录失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            AppLogger.log("WXEntryActivity", "登录成功");
                            Intent intent = new Intent(WXEntryActivity.this, HandleService.class);
                            intent.putExtra("action", "login");
                            intent.putExtra("json", value);
                            startService(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WXEntryActivity.this,
                                "登录失败，请重新尝试", Toast.LENGTH_SHORT).show();
                        AppLogger.log("WXEntryActivity", "登录失败");
                        finish();
                    }
                });
    }

    /**
     * Receives LoginStatus events on the main thread. On success it opens MainActivity with the
     * "wechat" extra set to true; in both branches it finishes.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void hasLoginOk(LoginStatus ok) {
        if (ok.isOk()) {
            Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
            intent.putExtra("wechat", true);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Views are bound and params and wxApi are set before handleIntent, because onResp reads the
     * views and may start handleLogin, which uses params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        ButterKnife.bind(this);

        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.find_popup_bkg));

        params = new HashMap<>();
        wxApi = APP.getInstance().getWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * setIntent keeps getIntent() current, and the new callback is handled by this same instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SendAuth responses start a login. Share results close the screen whatever their
        // errCode, and other response types are ignored.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:  // SendAuth
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // errCode 0 is success. code must be set before handleLogin reads it.
                if (authResp.errCode == 0) {
                    code = authResp.code;
                    // The views are null-checked; the loading text is shown only when the image
                    // view is present too.
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
                        imageView.startAnimation(animation);

                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("正在加载中…请稍等");
                        }
                    }
                    handleLogin();
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registration is guarded because onStart runs each time the screen returns to the foreground,
     * while unregister happens only in onDestroy, and EventBus throws on a second register of the
     * same subscriber.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this); // 开启EventBus
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus and disposes any running chains so their callbacks no longer touch
     * this destroyed activity, then removes it from the app's activity list.
     */
    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (registerDisposable != null && !registerDisposable.isDisposed()) {
            registerDisposable.dispose();
        }
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
