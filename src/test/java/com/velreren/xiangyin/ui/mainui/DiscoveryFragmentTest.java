/*
 * Drives the discovery tab of MainActivity, reached through the publish button, as a registered
 * user. One test waits for the notice marquee and the local-information list to fill, then checks
 * that tapping a notice or a list row starts WebActivity with that article's address. The other
 * test taps six labelled buttons in turn and checks which listing screen each one starts. Both
 * tests call Host.registered() before MainActivity starts, so the tab loads with that user's
 * state.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.findui.BusinessActivity;
import com.velreren.xiangyin.ui.findui.CarSharingActivity;
import com.velreren.xiangyin.ui.findui.FavorableActivity;
import com.velreren.xiangyin.ui.findui.LeaseActivity;
import com.velreren.xiangyin.ui.findui.MatchmakeActivity;
import com.velreren.xiangyin.ui.findui.RecruitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void noticesAndLocalInfoOpenTheirPages() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.iv_publish);
        MarqueeView marquee = (MarqueeView) main.findViewById(R.id.marqueeView);
        RecyclerView local = (RecyclerView) main.findViewById(R.id.recycler);
        // Both views fill asynchronously, so without this wait the asserts below would see no
        // children.
        Host.until(() -> marquee.getChildCount() > 0 && local.getChildCount() > 0);
        // the notices of 中牟县: two for everyone and its own
        assertEquals(3, marquee.getChildCount());
        assertEquals("农产品展销会报名开始", ((TextView) marquee.getChildAt(2)).getText().toString());
        // This is the third notice (index 2), whose title was just checked, so the article id
        // below belongs to that title.
        marquee.getChildAt(2).performClick();
        assertEquals(Tabs.url("/pages/article/5"), Host.next(WebActivity.class).getIntent().getStringExtra("url"));

        assertEquals(3, local.getAdapter().getItemCount());
        local.getChildAt(1).performClick();
        assertEquals(Tabs.url("/pages/article/4"), Host.next(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void theSixButtonsOpenTheSixListings() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.iv_publish);
        String[] buttons = {"拼车", "买卖", "优惠", "相亲", "招工", "租赁"};
        Class<?>[] screens = {CarSharingActivity.class, BusinessActivity.class, FavorableActivity.class,
                MatchmakeActivity.class, RecruitActivity.class, LeaseActivity.class};
        // The buttons and screens arrays are paired by index, so they must keep the same order and
        // the same length.
        for (int i = 0; i < buttons.length; i++) {
            Host.tap(main, buttons[i]);
            Tabs.started(screens[i]);
        }
    }
}
