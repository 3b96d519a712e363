/*
 * Robolectric tests of start-up: APP.onCreate, WelcomeScreenActivity's routing on first and later
 * runs, the guide's last page, MainActivity's silent registration and its splash download. Each
 * test builds its state through Host (pickedAreas, registered, loggedIn) against the server the
 * runner starts. Each test then checks the prefs singleton, the database or the next activity
 * started.
 */
package com.velreren.xiangyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.ui.WelcomeScreenActivity;
import com.velreren.xiangyin.ui.areaui.CountyActivity;
import com.velreren.xiangyin.ui.guide.GuideActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class StartupTest {

    /**
     * The same singleton the screens write, so the tests read what the app saved.
     */
    private final PrefsUtils prefs = PrefsUtils.getInstance();

    @Test
    public void startUpLogsIntoChatWhenAlreadyLoggedIn() throws Exception {
        UserInfo user = Host.loggedIn("startup-chat");
        // Logging out of chat first shows that the repeated onCreate is what logs back in.
        EMClient.getInstance().logout(true);
        APP app = (APP) RuntimeEnvironment.getApplication();

        // Runs the app's start-up again on the same application object.
        app.onCreate();

        assertEquals(user.getId(), EMClient.getInstance().getCurrentUser());
        assertTrue(app.getWxApi() != null);
    }

    @Test
    public void firstRunWipesOldDataThenShowsGuide() throws Exception {
        // Data as an older install would leave it: a set praise flag and a row in remarks.
        prefs.clear();
        prefs.setMsgPraise(true);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into remarks (json) values ('{}')");

        Host.start(WelcomeScreenActivity.class);

        assertFalse(prefs.isMsgPraise());
        assertEquals(1, prefs.getVersionCode());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "remarks"));
        // Advances the looper clock so the welcome screen's delayed move runs; next then expects
        // GuideActivity.
        Host.pass(2000);
        Host.next(GuideActivity.class);
    }

    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        // registered stores version 1 and not-first, so the welcome screen keeps the praise flag.
        Host.registered();
        prefs.setMsgPraise(true);

        Host.start(WelcomeScreenActivity.class);
        Host.pass(2000);

        Host.next(MainActivity.class);
        assertTrue(prefs.isMsgPraise());
    }

    @Test
    public void lastGuidePageLeadsToCountyPick() {
        GuideActivity guide = Host.start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3, false);
        Host.tap(guide, "立即进入");

        Host.next(CountyActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainRegistersSilentlyAndRetriesAfterAFailure() throws Exception {
        Host.pickedAreas();
        UserInfo picked = prefs.getUserInfo();
        AreaData hometown = picked.getHometown();
        AreaData unknown = new AreaData();
        // An unknown area code makes the first registration fail; the real hometown is kept to put
        // back.
        unknown.setAreaCode("999999");
        picked.setHometown(unknown);
        prefs.setUserInfo(picked);

        Host.start(MainActivity.class);
        // About one second of real time with the looper idled but its clock not moved, so the
        // failed answer arrives but no retry is due yet.
        for (int i = 0; i < 40; i++) {
            Host.idle();
            Thread.sleep(25);
        }
        assertFalse(prefs.isRegist());

        picked.setHometown(hometown);
        prefs.setUserInfo(picked);
        // Moves the clock on so the retry fires, then waits for its network answer.
        Host.pass(5000);
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.isRegist();
            }
        });
        UserInfo user = prefs.getUserInfo();
        assertNotEquals(null, user.getId());
        // Registration stores the user's token as the request token.
        assertEquals(user.getToken(), prefs.getReqToken());
        assertEquals("410122100201", user.getHometown().getAreaCode());
    }

    @Test
    public void mainDownloadsTheNewSplashThatTheNextStartShows() throws Exception {
        Host.registered();
        final File splash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash.jpg");
        // With the file gone and the code at 0, any image that gets downloaded counts as new.
        splash.delete();
        prefs.setWelcomeImageCode(0);

        Host.start(MainActivity.class);
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return splash.length() > 0;
            }
        });
        assertNotEquals(0, prefs.getWelcomeImageCode());

        WelcomeScreenActivity welcome = Host.start(WelcomeScreenActivity.class);
        ImageView image = (ImageView) welcome.findViewById(R.id.iv_welcome);
        // The welcome screen now shows the downloaded picture, not the built-in welcome resource.
        assertNotEquals(R.mipmap.welcome, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
