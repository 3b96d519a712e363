/*
 * Tests the same-town tab of MainActivity, which lists townsmen of the user's hometown. Each test
 * creates townsmen on the server with OtherUsers, then registers or logs in the app's user with an
 * address through Tabs, starts MainActivity and switches tabs with townsmen. Lists fill
 * asynchronously, so the checks poll with Host.until, often through only, which demands an exact
 * set of nicknames. The tests cover the town and village tabs, the 其他 popup with its two-level
 * area lists, a row opening a user page or one's own posts, an empty hometown and no network.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Townsmen are WeChat users; the tests' own ones have short nicknames (the list cuts them after eight characters). */
@RunWith(AppTestRunner.class)
public class SameTownFragmentTest {

    @Test
    public void townsmenOfTheHometownPage() throws Exception {
        // Eleven townsmen are more than the first page of ten, so load-more has rows left to add.
        for (int i = 1; i <= 11; i++) {
            OtherUsers.townsman("410181100201", "p" + i);
        }
        Tabs.registeredIn("410181", "巩义市", "410181101201", "竹林村");
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView list = townsmen(main);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Tabs.texts(list).contains("米河村"));

        ((TwinklingRefreshLayout) main.findViewById(R.id.tx_refresh)).startLoadMore();
        Host.until(() -> list.getAdapter().getItemCount() > 10);
    }

    @Test
    public void townVillageAndOtherFiltersNarrowTheList() throws Exception {
        // As the filters below show, zl matches the user's village, cg matches only the town, and
        // bgd lies elsewhere, so each filter leaves a different subset.
        OtherUsers.townsman("410181101201", "zl");
        OtherUsers.townsman("410181101202", "cg");
        OtherUsers.townsman("410181100202", "bgd");
        Tabs.registeredIn("410181", "巩义市", "410181101201", "竹林村");
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView list = townsmen(main);
        // the tabs show the user's full address: town, village, other
        Host.until(() -> main.findViewById(R.id.tx_other).isShown());
        assertEquals("竹林镇", Tabs.text(main, R.id.tx_town));
        assertEquals("竹林村", Tabs.text(main, R.id.tx_village));
        assertEquals("其他", Tabs.text(main, R.id.tx_other));

        Tabs.tab(main, R.id.tx_town);
        // The town filter keeps cg and zl and drops bgd; the village filter then leaves zl alone.
        Host.until(only(list, "cg", "zl"));
        Tabs.tab(main, R.id.tx_village);
        Host.until(only(list, "zl"));

        Tabs.tab(main, R.id.tx_other);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The root list picks a town and the sub list picks a village; the popup closes after the
        // second tap.
        tapRow(popup.getContentView(), R.id.popup_area_root_list, "米河镇");
        tapRow(popup.getContentView(), R.id.popup_area_sub_list, "半个店村");
        assertFalse(popup.isShowing());
        assertEquals("半个店村", Tabs.text(main, R.id.tx_other));
        Host.until(only(list, "bgd"));
    }

    @Test
    public void aTownsmanOpensTheirPageAndOneselfOpensOwnPosts() throws Exception {
        String other = OtherUsers.townsman("411626100201", "bg");
        Tabs.loggedInIn("411626", "淮阳县", "411626100201", "北关村", "beiguan");
        String nick = PrefsUtils.getInstance().getUserInfo().getNickName();
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView list = townsmen(main);
        // its village tab keeps out the townsmen whom other tests bring to 淮阳县
        Host.until(() -> main.findViewById(R.id.tx_village).isShown());
        assertEquals("北关村", Tabs.text(main, R.id.tx_village));
        Tabs.tab(main, R.id.tx_village);
        Host.until(only(list, nick, "bg"));

        // Host.find may return a nested view, so the loop climbs to the list's direct child, the
        // row whose click the list handles.
        View row = Host.find(list, "bg");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(other, Tabs.started(UserActivity.class).getStringExtra("userId"));
        // Tapping one's own row opens MinePostActivity instead of UserActivity.
        Host.tap(list, nick);
        Tabs.started(MinePostActivity.class);
    }

    @Test
    public void hometownWithoutTownsmenShowsNoPost() throws Exception {
        OtherUsers.townsman("410122100201", "far");
        // The user's county has no townsmen while another county has one, so an empty list shows
        // that the results stay inside the user's county.
        Tabs.registeredIn("370124", "平阴县", "370124101201", "东阿村");
        MainActivity main = Host.start(MainActivity.class);
        townsmen(main);
        View noPost = Tabs.view(main, SameTownFragment.class, R.id.no_post);
        Host.until(() -> noPost.isShown());

        // 其他 → 全部 is the whole hometown county, not every county
        Host.until(() -> main.findViewById(R.id.tx_other).isShown());
        Tabs.tab(main, R.id.tx_other);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(popup.getContentView(), R.id.popup_area_root_list, "全部");
        Host.until(() -> noPost.isShown());
        assertEquals(0, townsmen(main).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkTheNoInternetViewShows() throws Exception {
        Host.registered();
        // Applied before the activity starts, so the tab's first load already runs without a
        // network.
        Tabs.offline();
        MainActivity main = Host.start(MainActivity.class);
        townsmen(main);
        assertTrue(Tabs.view(main, SameTownFragment.class, R.id.no_internet).isShown());
    }

    private static RecyclerView townsmen(MainActivity main) {
        Tabs.tab(main, R.id.rb_sametown);
        return (RecyclerView) main.findViewById(R.id.tx_recycler);
    }

    /** The list shows exactly the users with these nicknames. */
    private static Callable<Boolean> only(RecyclerView list, String... nicks) {
        // Checking the count and the membership together requires exactly these nicknames,
        // provided the nicks are distinct.
        return () -> list.getAdapter().getItemCount() == nicks.length
                && Tabs.texts(list).containsAll(Arrays.asList(nicks));
    }

    /** A tap on the list's row showing the text, as ListView reports it. */
    private static void tapRow(View root, int listId, String text) {
        // Idles first so the popup's lists have laid out their rows before they are searched.
        Host.idle();
        ListView list = (ListView) root.findViewById(listId);
        View row = Host.find(list, text);
        assertNotNull("not on screen: " + text, row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // performItemClick with the row's own position and id reaches the list's item-click
        // listener just as a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.idle();
    }
}
