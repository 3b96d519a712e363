package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.presenter.StartupPresenter;
import com.velreren.xiangyin.ui.view.VersionView;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.wxapi.WXEntryActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the main tabs' tests share: states in other areas, looking at the screens, the device. */
final class Tabs {

    private Tabs() {
    }

    /** A tourist registered by the app (as Host.registered) whose hometown lies in another county. */
    static void registeredIn(String county, String countyName, String village, String villageName) throws Exception {
        // Areas are picked as Host does it. The stored user then gets another county and village
        // before registering.
        Host.pickedAreas();
        PrefsUtils prefs = PrefsUtils.getInstance();
        UserInfo user = prefs.getUserInfo();
        user.setScope(area(county, countyName));
        user.setHometown(area(village, villageName));
        prefs.setUserInfo(user);
        // Registers through the presenter directly. A version error fails the test at once.
        new StartupPresenter(new VersionView() {
            public void onVersionChecked(int state, boolean showInfo, AppVersionDTO version) {
            }

            public void showVersionError(String msg) {
                throw new AssertionError(msg);
            }

            public void dismissLoading() {
            }
        }).register();
        // Registration answers asynchronously, so the test waits for the stored flag.
        Host.until(() -> prefs.isRegist());
    }

    /** Then logged in with WeChat, as Host.loggedIn does it. */
    static void loggedInIn(String county, String countyName, String village, String villageName, String code)
            throws Exception {
        registeredIn(county, countyName, village, villageName);
        // A successful WeChat auth reply with this code, handed to the entry activity as WeChat
        // would deliver it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Host.start(WXEntryActivity.class).onResp(resp);
        Host.until(() -> {
            // Login finishes in a service, so pending services are run on every poll.
            Host.runServices();
            return PrefsUtils.getInstance().isLogin();
        });
        // Drops the activities that login started, so started() sees only those of the test
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static AreaData area(String code, String name) {
        AreaData area = new AreaData();
        area.setAreaCode(code);
        area.setName(name);
        return area;
    }

    /** The device loses its connection, as Android reports it. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Android reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Taps the button (a tab, a filter) and lets what it opens come. */
    static void tab(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Host.idle();
    }

    /** The class of the one tab fragment on screen. */
    static Class<?> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        // Exactly one tab fragment must be visible. Zero or two fail.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** The view with this id in the tab fragment of this class. */
    static View view(MainActivity main, Class<?> tab, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // Looked up within the fragment's own view, since tabs share ids such as
                // no_internet.
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not added");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every text in the view, on screen or not (a list's rows below the fold). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // A view's own text comes before its children's, depth first. A view that is not a group
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row of the list at this position (laid out). */
    static View row(RecyclerView list, int position) {
        // Null when the row at this position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The activity the app asked to start (its class must match), not started. */
    static Intent started(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no intent the class compares as null, so the failure names the expected class.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static String url(String path) {
        // Pages live under the same base as the API.
        return System.getProperty("xiangyin.api") + path;
    }
}
