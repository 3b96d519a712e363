/*
 * Checks the reading tab against the test server's articles for the 中牟县 area. Article lists are
 * filled asynchronously, so loaded waits for their first page before counting or tapping.
 * Load-more past the end must show a toast and leave the count as it was. Tapping an article opens
 * WebActivity with the page URL built by Tabs.url. Banner pages need a login first, a category
 * shortcut opens its own paged list in PgcActivity, and without network the no-internet view shows
 * over an empty list.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.PgcActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ReadingFragmentTest {

    @Test
    public void recommendedArticlesPageAndOpenTheirPage() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        RecyclerView list = loaded(main, R.id.reading_recycler);
        // the recommended articles of 中牟县: three for everyone and its own
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Tabs.texts(list).contains("中牟县农产品展销会下月举办"));
        // An article meant for another area must not be listed.
        assertFalse(Tabs.texts(list).contains("外出务工人员返乡创业有哪些扶持"));

        ((TwinklingRefreshLayout) main.findViewById(R.id.reading_refresh)).startLoadMore();
        Host.untilToast("没有更多阅读内容了");
        assertEquals(4, list.getAdapter().getItemCount());

        Host.tap(list, "县城新开通两条城乡公交线路");
        // The tapped article's page is /pages/article/1 under the URL Tabs.url builds.
        assertEquals(Tabs.url("/pages/article/1"), Host.next(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void bannerNeedsLoginThenOpensItsPage() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // Position 2 is the last of the three banner pages.
        bannerPage(main, 2).performClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);
        // Nothing was started, because the login dialog came up instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Host.loggedIn("banner");
        main = Host.start(MainActivity.class);
        bannerPage(main, 2).performClick();
        assertEquals(Tabs.url("/pages/article/5"), Host.next(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void categoryShortcutOpensItsArticlesWithPaging() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // The category labels arrive later, so the test waits for the fourth one to show "政策解读".
        Host.until(() -> main.findViewById(R.id.tv_type_4).isShown() && "政策解读".equals(Tabs.text(main, R.id.tv_type_4)));
        assertEquals(View.GONE, main.findViewById(R.id.fl_frame_5).getVisibility());

        Host.tap(main, "民俗文化");
        PgcActivity pgc = Host.next(PgcActivity.class);
        assertEquals("民俗文化", Tabs.text(pgc, R.id.pgc_title));
        RecyclerView list = loaded(pgc, R.id.pgc_recycler);
        // 民俗文化 has one article for everyone; the other is for 山东省 only
        assertEquals(1, list.getAdapter().getItemCount());

        ((TwinklingRefreshLayout) pgc.findViewById(R.id.pgc_refresh)).startLoadMore();
        Host.untilToast("没有更多帖子了");
        assertEquals(1, list.getAdapter().getItemCount());

        Host.tap(list, "正月里的庙会都有啥");
        assertEquals(Tabs.url("/pages/article/3"), Host.next(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void withoutNetworkTheNoInternetViewShows() throws Exception {
        Host.registered();
        // Network is switched off before the screen starts, so the first load already fails.
        Tabs.offline();
        MainActivity main = Host.start(MainActivity.class);
        assertTrue(Tabs.view(main, ReadingFragment.class, R.id.no_internet).isShown());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.reading_recycler)).getAdapter().getItemCount());
    }

    /** The list with this id, once its first page has come. */
    private static RecyclerView loaded(Activity activity, int id) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waits for both adapter items and laid-out rows, so taps by text can find the views.
        Host.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The banner's picture at this position, once the banners have come. */
    private static View bannerPage(MainActivity main, int position) throws Exception {
        // The banner's first child is its ViewPager, which is not usable until the three banners
        // have arrived.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Host.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Jumps without scrolling. A ViewPager lays its pages side by side and scrolls to the
        // current one, so the shown page is the child whose left edge equals scrollX. Child order
        // need not follow position, hence the search.
        pager.setCurrentItem(position, false);
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test if no child lines up with the scroll position.
        throw new AssertionError("banner page not shown");
    }
}
