/*
 * Exercises the hot-topic list, a topic's page and posting inside a topic against the test server.
 * It reuses helpers from TalkDetailTest for waiting on text, rows, clicks, icons and unique
 * suffixes, and from TalkIssueTest for typing and fake photos. Paging and refresh are driven by
 * drag gestures through pull, which first scrolls to the end when loading more. Titles carry
 * TalkDetailTest.unique() so a test finds its own talk among the others on the shared server.
 */
package com.velreren.xiangyin.ui.topicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.TalkDetailTest;
import com.velreren.xiangyin.ui.TalkIssueTest;
import com.velreren.xiangyin.ui.issueui.TopicIssueActivity;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPickerActivity;

/** Hot topics, a topic's page (header, talks, praise, opening a talk) and posting inside a topic. */
@RunWith(AppTestRunner.class)
public class TopicTest {

    @Test
    public void hotTopicsPageByPage() throws Exception {
        Host.registered();
        TopicHotActivity hot = Host.start(TopicHotActivity.class);
        TalkDetailTest.waitShown(hot, "#家乡美食#");
        TalkDetailTest.waitShown(hot, "#中牟大蒜#");
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.topic_recycler);
        // The hot list holds exactly five topics, including the two waited for above.
        assertEquals(5, list.getAdapter().getItemCount());

        // An upward drag of 200 at the end asks for more; the no-more toast comes and the count
        // stays five.
        pull(hot.findViewById(R.id.topic_refresh), list, -200);
        Host.untilToast("没有更多话题了");
        assertEquals(5, list.getAdapter().getItemCount());

        // "#返乡过年#" is one of the five, and its page shows a talk the server has under it.
        TalkDetailTest.waitShown(hot, "#返乡过年#");
        Host.tap(hot, "#返乡过年#");
        TopicDetailActivity topic = Host.next(TopicDetailActivity.class);
        TalkDetailTest.waitShown(topic, "回家路上的故事");
    }

    @Test
    public void topicPageShowsItsTalksToPraiseAndOpen() throws Exception {
        String u = TalkDetailTest.unique();
        // The content starts with the tag "#老家的变化#", the one the main tab maps to topic id 2,
        // which is the topic opened next. The unique suffix keeps this talk apart from earlier
        // runs.
        String id = TalkDetailTest.talk("村里修了新路" + u, "#老家的变化# 水泥路通到家门口" + u, 0);
        TalkDetailTest.open(id);
        TopicDetailActivity topic = Host.start(TopicDetailActivity.class, topic("2"));
        TalkDetailTest.waitShown(topic, "#老家的变化#");
        TalkDetailTest.waitShown(topic, "这几年村里有哪些新变化");
        // Other talks on the shared server may add to the count, so the pattern accepts any
        // positive number without a leading zero.
        assertTrue(TalkDetailTest.text(topic, R.id.topic_header_remark_num).matches("讨论量: [1-9]\\d*"));
        TalkDetailTest.waitShown(topic, "村里修了新路" + u);

        View row = TalkDetailTest.row(topic, "村里修了新路" + u);
        TalkDetailTest.click(row.findViewById(R.id.post_praise_img));
        // The praise shows at once in the row, as the dianzan icon and a count of 1; the toast
        // confirms the server call afterwards.
        assertEquals(R.mipmap.dianzan, TalkDetailTest.icon(row.findViewById(R.id.post_praise_img)));
        assertEquals("1", ((TextView) row.findViewById(R.id.post_praise_num)).getText().toString());
        Host.untilToast("赞成功");

        Host.tap(topic, "村里修了新路" + u);
        TalkDetailActivity detail = Host.next(TalkDetailActivity.class);
        // The detail is opened with the talk's id as the "id" extra.
        assertEquals(id, detail.getIntent().getStringExtra("id"));
        TalkDetailTest.waitShown(detail, "村里修了新路" + u);
        assertEquals("1", TalkDetailTest.text(detail, R.id.xy_detail_bottom_praise_num));
        // The detail shows the praise made on the list, with its own bottom-bar icon dadianzan.
        assertEquals(R.mipmap.dadianzan, TalkDetailTest.icon(detail.findViewById(R.id.xy_detail_bottom_praise_img)));
    }

    @Test
    public void postingInATopicNeedsLogin() throws Exception {
        Host.registered();
        TopicDetailActivity topic = Host.start(TopicDetailActivity.class, topic("4"));
        TalkDetailTest.waitShown(topic, "拍一张你的村子");
        Host.tap(topic, "发帖");
        // As a tourist, posting in topic 4 shows the login dialog and not the issue screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);

        Host.loggedIn("topic");
        // topic now points to this new activity, which the refresh at the end acts on.
        topic = Host.start(TopicDetailActivity.class, topic("4"));
        TalkDetailTest.waitShown(topic, "拍一张你的村子");
        Host.tap(topic, "发帖");
        TopicIssueActivity issue = Host.next(TopicIssueActivity.class);
        // The issue screen opens with the topic's tag already in the content.
        assertEquals("#晒晒我的村#", TalkDetailTest.text(issue, R.id.xy_issue_edit_content));
        String title = "村口的老槐树" + TalkDetailTest.unique();
        TalkIssueTest.type(issue, R.id.xy_issue_edit_title, title);
        RecyclerView grid = (RecyclerView) issue.findViewById(R.id.xy_issue_recycler);
        // The grid's first cell asks for PhotoPickerActivity. Its result is fed back through
        // receiveResult under the SELECTED_PHOTOS key, with one 50x50 picture.
        TalkDetailTest.click(grid.getChildAt(0));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(TalkIssueTest.photo("tree", 50, 50)))));
        Host.tap(issue, "发布");
        // Publishing finishes the issue screen right away, and the success toast comes later.
        assertTrue(issue.isFinishing());
        Host.untilToast("发布成功，刷新查看");

        RecyclerView list = (RecyclerView) topic.findViewById(R.id.topic_detail_recycler);
        list.scrollToPosition(0);
        // The list is at the top, so a downward drag of 200 is a refresh, which brings in the new
        // talk.
        pull(topic.findViewById(R.id.topic_detail_refresh), list, 200);
        TalkDetailTest.waitShown(topic, title);
    }

    private static Intent topic(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", id);
    }

    /** A finger drag on the list (dy > 0 down, to refresh at the top; dy < 0 up, to load more at the end). */
    private static void pull(View layout, RecyclerView list, int dy) {
        // Only load-more needs the last item in view; a refresh drag starts from wherever the
        // caller left the list.
        if (dy < 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Host.idle();
        }
        // The drag starts at the layout's centre and moves by dy.
        Host.finger(layout, layout.getWidth() / 2f, layout.getHeight() / 2f, dy);
    }
}
