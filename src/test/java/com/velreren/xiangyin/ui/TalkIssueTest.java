/*
 * Drives a talk post from start to finish through the app, run under Robolectric. A logged-in user
 * opens the post form from the main screen and fills in the title and content. A topic and photos
 * are chosen by handing the launched screens' results back to the form by hand, and then the post
 * is published. The test then reopens the feed, opens the post and compares the server's copy of
 * it. The second test puts a path with no file behind it among the picked photos and expects only
 * the real photo to reach the server.
 */
package com.velreren.xiangyin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.ui.issueui.TalkIssueActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.ui.topicui.TopicRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;

@RunWith(AppTestRunner.class)
public class TalkIssueTest {

    @Test
    public void talkWithTopicAndPhotosAppearsInFeed() throws Exception {
        Host.loggedIn("issue");
        final MainActivity main = Host.start(MainActivity.class);
        Host.tap(main, "乡聊");
        Host.tap(main, "发帖");
        TalkIssueActivity issue = Host.next(TalkIssueActivity.class);
        // The unique() suffix keeps this run's title apart from posts left by earlier runs, so the
        // feed lookup at the end finds this post.
        String title = "槐花" + TalkDetailTest.unique();
        type(issue, R.id.xy_issue_edit_title, title);
        type(issue, R.id.xy_issue_edit_content, "门口的槐花开了 ");

        Host.tap(issue, "#选择话题#");
        // peek leaves the intent queued, so Host.next can still take it. The same intent is later
        // passed as the request when the topic screen's result is handed back.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        final TopicRecommendActivity recommend = Host.next(TopicRecommendActivity.class);
        // Waits until the topic screen lists "#家乡美食#", because tapping it before it exists would
        // fail.
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return Host.find(recommend.getWindow().getDecorView(), "#家乡美食#") != null;
            }
        });
        Host.tap(recommend, "#家乡美食#");
        // Picking a topic must finish the topic screen. Its result code and intent are then
        // delivered to the form by hand, because the test does not pass the result on through an
        // activity stack.
        assertTrue(recommend.isFinishing());
        shadowOf(issue).receiveResult(asked, shadowOf(recommend).getResultCode(), shadowOf(recommend).getResultIntent());
        // The topic is appended after the typed content, including its trailing space: "门口的槐花开了 "
        // + "#家乡美食#".
        assertEquals("门口的槐花开了 #家乡美食#",
                ((EditText) issue.findViewById(R.id.xy_issue_edit_content)).getText().toString());

        RecyclerView grid = (RecyclerView) issue.findViewById(R.id.xy_issue_recycler);
        // Child 0 of the still-empty grid is the add cell, and clicking it must launch the photo
        // picker.
        TalkDetailTest.click(grid.getChildAt(0));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Fakes the picker's answer: two generated PNGs under "SELECTED_PHOTOS", 60x40 first and
        // 40x60 second.
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(photo("a", 60, 40), photo("b", 40, 60)))));
        Host.idle();
        // Two photos plus the add cell make 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        Host.tap(issue, "发布");
        assertTrue(issue.isFinishing());
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return "发布成功，刷新查看".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A new main screen is started so the feed is loaded again after publishing.
        final MainActivity again = Host.start(MainActivity.class);
        Host.tap(again, "乡聊");
        TalkDetailTest.waitShown(again, title);
        Host.tap(again, title);
        TalkDetailActivity detail = Host.next(TalkDetailActivity.class);
        TalkDetailTest.waitShown(detail, "门口的槐花开了 #家乡美食#");
        // Fetches the server's copy of the post through the id the detail screen was opened with.
        TalkilalkDTO talk = TalkDetailTest.detail(detail.getIntent().getStringExtra("id"));
        assertEquals("#家乡美食#", talk.getTopic().getName());
        assertEquals(2, talk.getPictureInfos().size());
        // Downloading the first picture and finding it 60x40 shows that picking order and the
        // original size survived the upload, since the second photo was 40x60.
        Bitmap first = BitmapFactory.decodeStream(new URL(talk.getPictureInfos().get(0).getUrl()).openStream());
        assertEquals(60, first.getWidth());
        assertEquals(40, first.getHeight());
    }

    @Test
    public void talkWhosePhotoWasDeletedKeepsTheOtherPhotoOnly() throws Exception {
        Host.loggedIn("issue-deleted");
        MainActivity main = Host.start(MainActivity.class);
        Host.tap(main, "乡聊");
        Host.tap(main, "发帖");
        TalkIssueActivity issue = Host.next(TalkIssueActivity.class);
        String title = "老槐树" + TalkDetailTest.unique();
        type(issue, R.id.xy_issue_edit_title, title);
        TalkDetailTest.click(((RecyclerView) issue.findViewById(R.id.xy_issue_recycler)).getChildAt(0));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A cache path this test never writes a file to, listed before the real photo.
        String deleted = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png").getPath();
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(deleted, photo("c", 60, 40)))));
        Host.tap(issue, "发布");
        Host.untilToast("发布成功，刷新查看");
        MainActivity again = Host.start(MainActivity.class);
        Host.tap(again, "乡聊");
        TalkDetailTest.waitShown(again, title);
        Host.tap(again, title);
        TalkDetailActivity detail = Host.next(TalkDetailActivity.class);
        // Only photo "c" has a file behind it, so the server keeps one picture.
        assertEquals(1, TalkDetailTest.detail(detail.getIntent().getStringExtra("id")).getPictureInfos().size());
    }

    /** Types into a field as a user does: the cursor stays after the text. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.setText(text);
        // Leaves the cursor at the end, for example at 2 for a two-character text, instead of
        // where setText puts it.
        edit.setSelection(text.length());
    }

    /**
     * Writes a single-colour w-by-h PNG to the app cache as name.png and returns its path. PNG is
     * lossless, so the size read back at 90 is exact.
     */
    public static String photo(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "" + name + ".png");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
