/*
 * Outside the LeakCanary analyzer process, sets up logging, preferences, the WeChat API, JPush and
 * ChatHelper, then logs a saved user into Easemob. It also keeps a list of activities so exit()
 * can finish them all before ending the process.
 */
package com.velreren.xiangyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.squareup.leakcanary.LeakCanary;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.velreren.xiangyin.service.HandleService;
import com.velreren.xiangyin.utils.AppLogger;
import com.velreren.xiangyin.utils.ChatHelper;
import com.velreren.xiangyin.utils.NativeHelper;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class APP extends MultiDexApplication {
    public boolean ready = false;
    private static APP instance;

    public static APP getInstance() {
        return instance;
    }

    private IWXAPI wxApi;

    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // In LeakCanary's analysis process the rest of setup is skipped; instance is already set,
        // so getInstance() still returns this object.
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        LeakCanary.install(this);
        AppLogger.setEnabled(true);
        PrefsUtils.init(this);
        registerWechat();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        ChatHelper.getInstance().init2(this);
        // Easemob login is tried only for a logged-in user whose stored version code is not -1.
        if (PrefsUtils.getInstance().isLogin() &&
                PrefsUtils.getInstance().getVersionCode() != -1) {
            loginEasemob();
        }
    }

    private void registerWechat() {
        wxApi = WXAPIFactory.createWXAPI(this, NativeHelper.getWechatId(), true);
        wxApi.registerApp(NativeHelper.getWechatId());
    }


    /**
     * The user id serves as both the Easemob user name and password; on success groups and
     * conversations are loaded, and errors and progress are ignored.
     */
    private void loginEasemob() {
        String userId = PrefsUtils.getInstance().getUserInfo().getId();
        EMClient.getInstance().login(userId, userId, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override

            public void onProgress(int i, String s) {
            }
        });
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Null is ignored; otherwise the activity leaves the list and is finished.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();

        }
    }

    /**
     * The exit action is sent to HandleService before the listed activities finish and
     * System.exit(0) ends the process.
     */
    public void exit() {
        Intent intent = new Intent(this, HandleService.class);
        intent.putExtra("action", "exit");
        startService(intent);

        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        System.exit(0);
    }
}
