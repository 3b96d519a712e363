package com.velreren.xiangyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.presenter.StartupPresenter;
import com.velreren.xiangyin.ui.view.VersionView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The host's part in tests: starts what the app asks Android to start and lets time pass. */
public final class Host {

    private Host() {
    }

    /**
     * The state after a first run's area picks (hometown 东街村 of 中牟县, workplace 郑州市), not yet
     * registered: prefs wiped as a new install has them, then the picks saved as the pickers save them.
     */
    public static void pickedAreas() {
        closeEarlierTests();
        ApiClient.userId = null; // a new install is a new process: no token cached yet
        PrefsUtils prefs = PrefsUtils.getInstance();
        // Cleared first so nothing of an earlier test's user or flags stays.
        prefs.clear();
        // 1 is the version code a first start leaves (see firstRunWipesOldDataThenShowsGuide).
        prefs.setVersionCode(1);
        UserInfo user = prefs.getUserInfo();
        // The scope is the hometown's county: "410122" is the first six digits of the village code
        // "410122100201".
        user.setScope(area("410122", "中牟县"));
        user.setHometown(area("410122100201", "东街村"));
        user.setWorkplace(area("410100", "郑州市"));
        prefs.setUserInfo(user);
        prefs.setNotFirst();
    }

    /** A registered tourist, as MainActivity's silent registration leaves the app. */
    public static UserInfo registered() throws Exception {
        pickedAreas();
        // showVersionError throws, so a failed registration fails the test at once instead of
        // waiting out the timeout.
        new StartupPresenter(new VersionView() {
            public void onVersionChecked(int state, boolean showInfo, AppVersionDTO version) {
            }

            public void showVersionError(String msg) {
                throw new AssertionError(msg);
            }

            public void dismissLoading() {
            }
        }).register();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsUtils.getInstance().isRegist();
            }
        });
        return PrefsUtils.getInstance().getUserInfo();
    }

    /** A user logged in with WeChat: WeChat hands WXEntryActivity an auth response with the code. */
    public static UserInfo loggedIn(String code) throws Exception {
        registered();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // Calls onResp directly, as the WeChat SDK does after the user agrees.
        start(WXEntryActivity.class).onResp(resp);
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Login hands work to services, so they are run on every poll. Otherwise the chat
                // user never becomes the logged-in id.
                runServices();
                return PrefsUtils.getInstance().isLogin() && PrefsUtils.getInstance().getUserInfo().getId()
                        .equals(EMClient.getInstance().getCurrentUser());
            }
        });
        // Drops the screens that login asked for, so next() in a test sees only what starts after
        // this.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return PrefsUtils.getInstance().getUserInfo();
    }

    private static AreaData area(String code, String name) {
        AreaData area = new AreaData();
        area.setAreaCode(code);
        area.setName(name);
        return area;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = setUp(cls, intent).get();
        idle();
        return activity;
    }

    /** Creates, starts and resumes the screen, leaving what it posted to run later. */
    public static <T extends Activity> ActivityController<T> setUp(Class<T> cls, Intent intent) {
        // Runs before the build, so the earlier test's screens close while their APP is still
        // recorded.
        closeEarlierTests();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller;
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static Application screensApp;

    /**
     * Screens of an earlier test (a test has its own APP) are closed, so that they no longer
     * receive this test's events.
     */
    private static void closeEarlierTests() {
        // Runs once per APP; later calls in the same test return at once.
        if (screensApp == RuntimeEnvironment.getApplication()) {
            return;
        }
        screensApp = RuntimeEnvironment.getApplication();
        // Settles first so answers still in flight land before their screens are destroyed.
        settle();
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app or the test already
            }
        }
        screens.clear();
    }

    /**
     * Waits until no request of the app is in flight (OkHttp names its thread after the URL while
     * a call runs) and runs the answers, so that none reaches a screen after it is closed.
     */
    public static void settle() {
        try {
            // Gives a call that has just been made time to start its thread.
            Thread.sleep(50);
            until(new Callable<Boolean>() {
                public Boolean call() {
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        if (thread.getName().startsWith("OkHttp http")) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Starts the activity the app asked for last (its class must match), or fails. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return start(cls, intent);
    }

    /** Runs every service the app has started so far, as Android would. */
    public static void runServices() throws Exception {
        Intent intent;
        // Loops because a service may start another service.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and start id 1. The idle lets what the service posted run before the next
            // one starts.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            idle();
        }
    }

    /** Taps the visible view showing the text (or its clickable parent), as a user would. */
    public static void tap(View root, String text) {
        idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // Climbs to the nearest clickable parent, and stops at the root if there is none.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * A finger put down and lifted on the middle of the shown word (a text, not a description),
     * through the window as Android delivers it: whatever view takes the touch there gets it.
     */
    public static void touch(View scope, String word) {
        idle();
        // false matches shown text only, not content descriptions.
        View view = find(scope, word, false);
        if (view == null) {
            throw new AssertionError("no word on screen: " + word);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's middle. A view at (40, 100) sized 200×60 is touched at
        // (140, 130).
        finger(scope.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
    }

    /** A finger put down at (x, y) on the view, moved down by dy (0: a tap) and lifted, as Android delivers it. */
    public static void finger(View on, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        // All events share one down time; the move comes 50 ms in and the lift 100 ms in.
        on.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            on.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        on.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The picture that Glide has put into the image (after its placeholder), or null before it has come. */
    public static Bitmap picture(ImageView image) {
        Drawable shown = image.getDrawable();
        if (shown instanceof TransitionDrawable) {
            // Layer 1 holds the loaded picture; layer 0 is the placeholder.
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        shown = shown == null ? null : shown.getCurrent(); // a square image wraps the picture
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
    }

    /** Waits until the screen shows the text (its list loaded, say) and returns that view. */
    public static View whenShown(final Activity activity, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        });
        return find(activity.getWindow().getDecorView(), text);
    }

    public static void tapWhenShown(Activity activity, String text) throws Exception {
        whenShown(activity, text);
        tap(activity, text);
    }

    public static void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The visible TextView showing exactly this text (or a view described so), or null. */
    public static View find(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean described) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // && binds tighter than ||, so a described view matches whatever its class. Text must
        // match exactly after trimming.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                || described && text.equals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, described);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        // Runs only what is due now. The looper clock does not move, so delayed posts wait for
        // pass().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (network and worker threads run for real) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // A limit of 10 s of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles each round so answers posted to the main thread run before the check.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
