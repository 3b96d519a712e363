/*
 * Checks the user card at the top of the mine tab and the message button beside it. A registered
 * tourist sees the log-in prompt, zero points, an invitation code of "XY" plus the user id, and a
 * visible referrer arrow. For a logged-in user, OtherUsers first creates a referrer, one post and
 * the referral on the server; the card then shows the nickname, one point, the referrer's name
 * and, once loaded, an avatar. The last test sets the praise-message flag and checks that opening
 * messages hides the reminder and starts MessageActivity.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.msgui.MessageActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MineCardTest {

    @Test
    public void touristCardAsksToLogIn() throws Exception {
        UserInfo me = Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_mine);
        assertEquals("请登录", Tabs.text(main, R.id.tv_nickname));
        assertEquals("0", Tabs.text(main, R.id.tv_point));
        assertEquals("XY" + me.getId(), Tabs.text(main, R.id.tv_invitation));
        // no referrer yet: the row invites one
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_referrer_back).getVisibility());
    }

    @Test
    public void loggedInCardShowsProfilePointsAndReferrer() throws Exception {
        String referrer = OtherUsers.townsman("410122100202", "ref");
        UserInfo me = Host.loggedIn("mine");
        // The post has no pictures, and with it in place the card shows a point count of 1.
        OtherUsers.talk(me.getId(), "410122", "mine", "积分", 0);
        // The referrer's code is built the same way the card shows codes: "XY" plus the user id.
        OtherUsers.referredBy(me.getId(), "XY" + referrer);
        MainActivity main = Host.start(MainActivity.class);
        // the app refreshes the stored profile when it starts
        Host.until(() -> PrefsUtils.getInstance().getUserInfo().getRecommendStatus() == 2);
        Tabs.tab(main, R.id.rb_mine);
        assertTrue(me.getNickName().startsWith("微信用户"));
        assertEquals(me.getNickName(), Tabs.text(main, R.id.tv_nickname));
        assertEquals("1", Tabs.text(main, R.id.tv_point));
        assertEquals("XY" + me.getId(), Tabs.text(main, R.id.tv_invitation));
        assertEquals("ref", Tabs.text(main, R.id.tv_referrer_name));
        // With a referrer bound, the arrow is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_referrer_back).getVisibility());
        // the avatar fades in from the placeholder once its picture has come
        Host.until(() -> Host.picture((ImageView) main.findViewById(R.id.iv_avatas)) != null);
    }

    @Test
    public void messageButtonOpensTheMessageHub() throws Exception {
        Host.registered();
        // The flag is set before the activity starts, so the reminder is visible from the first
        // layout.
        PrefsUtils.getInstance().setMsgPraise(true);
        MainActivity main = Host.start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_remind).getVisibility());
        Host.touch(main.findViewById(R.id.rl_main_top), "消息");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_remind).getVisibility());
        Host.next(MessageActivity.class);
    }
}
