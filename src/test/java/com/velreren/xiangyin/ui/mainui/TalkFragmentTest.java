/*
 * Drives the talk tab of the main screen in a Robolectric run against the test API. A test sets up
 * a user through Host, often seeds posts through OtherUsers, opens MainActivity and switches to
 * the talk tab. It then polls with Host.until until the server's data reaches the list. Tabs reads
 * texts, rows and the next started activity. feed and firstIs wait until a known post heads the
 * list, and tapSpan turns a topic tag in a post's text into a screen point for a simulated tap.
 * Seeded titles differ per test ("feed", "open", "praise") so each test finds its own posts.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.topicui.TopicDetailActivity;
import com.velreren.xiangyin.ui.topicui.TopicHotActivity;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class TalkFragmentTest {

    @Test
    public void topicShortcutsOpenTheirTopicAndTheHotList() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_chat);
        // The sixth shortcut carries the "more" label only once the topic row has been filled from
        // the server, so the other shortcuts are read after this wait.
        Host.until(() -> "#更多热门话题#".equals(Tabs.text(main, R.id.topic_6)));
        // the five topics of 中牟县 (four for everyone and its own), then "more"
        assertEquals("#家乡美食#", Tabs.text(main, R.id.topic_1));
        // The fifth shortcut is the county's own topic, after the four shared ones.
        assertEquals("#中牟大蒜#", Tabs.text(main, R.id.topic_5));

        Host.tap(main, "#老家的变化#");
        // The topic id travels as the string extra "id". Tabs.started also takes the queued intent
        // off the queue, so the next Tabs.started sees only what the following tap starts.
        assertEquals("2", Tabs.started(TopicDetailActivity.class).getStringExtra("id"));
        Host.tap(main, "#更多热门话题#");
        Tabs.started(TopicHotActivity.class);
    }

    @Test
    public void feedRefreshesAndLoadsTheNextPage() throws Exception {
        // Eleven posts are one more than the ten the first load shows. Loading more brings the
        // eleventh, the oldest ("feed 1"), to position 10.
        String poster = OtherUsers.townsman("410122101201", "feed");
        for (int i = 1; i <= 11; i++) {
            OtherUsers.talk(poster, "410122", "feed " + i, "第" + i + "条", 0);
        }
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // feed waits until the newest post, "feed 11", is row 0, which checks the newest-first
        // order too.
        RecyclerView list = feed(main, "feed 11");
        assertEquals(10, list.getAdapter().getItemCount());

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) main.findViewById(R.id.xy_refresh);
        // startLoadMore fires the same load a drag at the bottom would, and the wait ends once the
        // adapter grows past the first page.
        refresh.startLoadMore();
        Host.until(() -> list.getAdapter().getItemCount() > 10);
        // Row 10 is bound only after scrolling and idling; Tabs.row returns null for a position
        // that has not been laid out.
        list.scrollToPosition(10);
        Host.idle();
        assertEquals("feed 1", Tabs.text(Tabs.row(list, 10), R.id.post_text_title));

        // The list goes back to the top so row 0 is laid out for firstIs, and a twelfth post is
        // added on the server before the refresh.
        list.scrollToPosition(0);
        OtherUsers.talk(poster, "410122", "feed 12", "第12条", 0);
        refresh.startRefresh();
        Host.until(() -> firstIs(list, "feed 12"));
        // A refresh replaces the list with the first page, so the count is ten again rather than
        // twelve.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void postOpensDetailPhotoOpensViewerAndTopicTagOpensTopic() throws Exception {
        // The poster is a logged-in account whose id tags the post. With 2 as the last argument,
        // the card has a second photo (iv_item_talk_image2) and the viewer shows 2/2.
        String poster = Host.loggedIn("opener").getId();
        OtherUsers.talk(poster, "410122", "open", "赶大集，说说#家乡美食#", 2);
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        View card = Tabs.row(feed(main, "open"), 0);
        // the poster's head picture is cut round, the post's photos keep their corners
        ImageView avatar = (ImageView) card.findViewById(R.id.post_avatas);
        ImageView photo = (ImageView) card.findViewById(R.id.iv_item_talk_image2);
        // Pictures load asynchronously, so the test waits until both views hold a bitmap. Pixel
        // (0,0) has alpha 0 only where the picture was clipped round.
        Host.until(() -> Host.picture(avatar) != null && Host.picture(photo) != null);
        assertEquals(0, Color.alpha(Host.picture(avatar).getPixel(0, 0)));
        assertEquals(255, Color.alpha(Host.picture(photo).getPixel(0, 0)));

        Host.tap(card, "open");
        TalkDetailActivity detail = Host.next(TalkDetailActivity.class);
        // The whole window is searched because the detail's text arrives after the activity
        // starts.
        Host.until(() -> Tabs.texts(detail.getWindow().getDecorView()).contains("open"));

        // Clicking the second photo opens the viewer on photo 2 of 2.
        card.findViewById(R.id.iv_item_talk_image2).performClick();
        assertEquals("2/2", Tabs.text(Host.next(BigPhotoActivity.class), R.id.photoshow_menu_text));

        // The tag ends the post's content so tapSpan can hit it; the test expects topic id 1 for
        // this tag.
        tapSpan((TextView) card.findViewById(R.id.post_text_content), "#家乡美食#");
        assertEquals("1", Tabs.started(TopicDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void praiseNeedsLoginAndCountsOnTheServer() throws Exception {
        String poster = OtherUsers.townsman("410122101201", "praise");
        OtherUsers.talk(poster, "410122", "praise", "点个赞吧", 0);
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // A tap on praise by a tourist, who is registered but not logged in, shows the WeChat
        // login dialog instead of counting.
        Tabs.row(feed(main, "praise"), 0).findViewById(R.id.post_praise_img).performClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);

        Host.loggedIn("praiser");
        // A fresh MainActivity after login loads the feed again, this time as the logged-in user.
        View card = Tabs.row(feed(Host.start(MainActivity.class), "praise"), 0);
        card.findViewById(R.id.post_praise_img).performClick();
        // The count reads 1 right after the click, before the toast confirms the server call.
        assertEquals("1", Tabs.text(card, R.id.post_praise_num));
        Host.untilToast("赞成功");

        // the server counts it: a fresh feed shows it
        card = Tabs.row(feed(Host.start(MainActivity.class), "praise"), 0);
        assertEquals("1", Tabs.text(card, R.id.post_praise_num));
    }

    @Test
    public void areaWithoutPostsShowsNoPost() throws Exception {
        // The scope is county 370124, where no post is seeded, so the feed comes back empty.
        Tabs.registeredIn("370124", "平阴县", "370124101201", "东阿村");
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_chat);
        View noPost = Tabs.view(main, TalkFragment.class, R.id.no_post);
        // The empty view is shown only after the server answers, hence the wait.
        Host.until(() -> noPost.isShown());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.xy_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkTheNoInternetViewShows() throws Exception {
        Host.registered();
        // Connectivity is cut before the activity starts, so the no-internet view is already shown
        // when the tab opens and no wait is needed.
        Tabs.offline();
        MainActivity main = Host.start(MainActivity.class);
        Tabs.tab(main, R.id.rb_chat);
        assertTrue(Tabs.view(main, TalkFragment.class, R.id.no_internet).isShown());
    }

    /** The talk tab's list, once its first row is the post with this title. */
    private static RecyclerView feed(MainActivity main, String first) throws Exception {
        Tabs.tab(main, R.id.rb_chat);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.xy_recycler);
        // The condition reads row 0 again on each poll, because the row view may change between
        // polls.
        Host.until(() -> firstIs(list, first));
        return list;
    }

    private static boolean firstIs(RecyclerView list, String title) {
        // Tabs.row is null until position 0 is laid out, for example before the first response
        // arrives.
        View row = Tabs.row(list, 0);
        return row != null && title.equals(Tabs.text(row, R.id.post_text_title));
    }

    /**
     * A finger tap on the text's clickable span with these words. (Robolectric's text measure puts
     * every tap at the end of the line, so the tests' topics end their text.)
     */
    private static void tapSpan(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        // indexOf gives the first character of the tag, and the span check over [start, start+1)
        // confirms the text was linked before the tap.
        int start = text.toString().indexOf(words);
        assertTrue(text.getSpans(start, start + 1, ClickableSpan.class).length > 0);
        Layout layout = view.getLayout();
        // Offset start+1, one character inside the tag, is measured so the point lands within the
        // span and not on its left edge.
        int line = layout.getLineForOffset(start + 1);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start + 1);
        // Layout coordinates start inside the padding, so the padding is added. y is the middle of
        // the tag's line.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A finger with dy 0 is a tap at (x, y), with no drag.
        Host.finger(view, x, y, 0);
    }
}
