/*
 * Checks the main screen's bottom tabs through the Tabs helper. The tests cover the title and
 * fragment each tab shows, and that the publish button switches to the things tab, whose label
 * comes from the area alias. They also check that a recreated screen still shows one fragment, the
 * chosen one, and that the talk publish button asks a registered user to log in and opens the form
 * once logged in.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.issueui.TalkIssueActivity;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndTheThingsTabShowsTheAreaAlias() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // The things tab's label is filled in later, so the test waits until it reads "中牟有事儿".
        Host.until(() -> "中牟有事儿".equals(Tabs.text(main, R.id.rb_things)));
        assertEquals("阅读", Tabs.text(main, R.id.tv_title));
        assertEquals(ReadingFragment.class, Tabs.shown(main));

        Tabs.tab(main, R.id.rb_chat);
        assertEquals("乡聊", Tabs.text(main, R.id.tv_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_issue).getVisibility());
        assertEquals(TalkFragment.class, Tabs.shown(main));

        // The publish button opens no page of its own. It checks rb_things, shows
        // DiscoveryFragment and hides tv_issue.
        Tabs.tab(main, R.id.iv_publish);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_things)).isChecked());
        assertEquals("中牟有事儿", Tabs.text(main, R.id.tv_title));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_issue).getVisibility());
        assertEquals(DiscoveryFragment.class, Tabs.shown(main));

        Tabs.tab(main, R.id.rb_sametown);
        assertEquals("同乡", Tabs.text(main, R.id.tv_title));
        assertEquals(SameTownFragment.class, Tabs.shown(main));

        Tabs.tab(main, R.id.rb_mine);
        assertEquals("我的", Tabs.text(main, R.id.tv_title));
        assertEquals(MineFragment.class, Tabs.shown(main));
    }

    @Test
    public void screenRecreatedFromItsSavedStateShowsOneTab() throws Exception {
        Host.registered();
        // Host.setUp returns the controller, which the recreate below needs.
        ActivityController<MainActivity> screen = Host.setUp(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.idle();
        Tabs.tab(screen.get(), R.id.rb_chat);
        // Destroys the screen and rebuilds it from its saved state, after which only the talk
        // fragment may be shown.
        screen.recreate();
        Host.idle();
        assertEquals(TalkFragment.class, Tabs.shown(screen.get()));
    }

    @Test
    public void talkPublishButtonAsksForLoginThenOpensTheForm() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_chat);
        Host.tap(main, "发帖");
        // Being registered is not enough: 发帖 shows WxLoginDialog instead of starting the form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Host.loggedIn("publish");
        // After logging in, a new main screen is started, and Host.next asserts that its 发帖 starts
        // TalkIssueActivity.
        main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_chat);
        Host.tap(main, "发帖");
        Host.next(TalkIssueActivity.class);
    }
}
