/*
 * Robolectric tests that drive real screens through the Host helper and the static helpers of
 * TalkDetailTest. The first test posts a talk as the stored user and opens its detail. It then
 * taps the poster's nickname and follows the user page back to the same talk id. The second test
 * posts a talk with three photos and then logs in as a "viewer" account. It opens the poster's
 * UserActivity by its "userId" extra and checks that BigPhotoActivity's counter follows the pager,
 * and that tapping a photo closes the viewer.
 */
package com.velreren.xiangyin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Another user's page with their posts, and the big-photo viewer opened from a post's photo. */
@RunWith(AppTestRunner.class)
public class UserPageTest {

    @Test
    public void posterNameOpensTheirPosts() throws Exception {
        // The suffix u goes into both title and body, so the later lookups by text match this
        // test's post and not one with the same words.
        String u = TalkDetailTest.unique();
        // The last argument is 0 here; the photo test passes 3 and its viewer then counts three
        // pages.
        String id = TalkDetailTest.talk("我的帖子" + u, "正文" + u, 0);
        // The stored user's nickname is the text expected as the poster name on the detail screen
        // and again on the user page.
        String nick = PrefsUtils.getInstance().getUserInfo().getNickName();
        TalkDetailActivity detail = TalkDetailTest.open(id);
        // Tapping only after the nickname is shown keeps the tap from landing before the detail
        // has loaded.
        TalkDetailTest.waitShown(detail, nick);
        Host.tap(detail, nick);

        UserActivity user = Host.next(UserActivity.class);
        TalkDetailTest.waitShown(user, nick);
        TalkDetailTest.waitShown(user, "家乡: 东街村");
        TalkDetailTest.waitShown(user, "我的帖子" + u);
        Host.tap(user, "我的帖子" + u);
        // The opened detail's "id" extra must equal the id returned when posting, so the row on
        // the user page links to this very talk.
        assertEquals(id, Host.next(TalkDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void tappedPhotoOpensTheViewerAtIt() throws Exception {
        String u = TalkDetailTest.unique();
        TalkDetailTest.talk("三张照片" + u, "正文" + u, 3);
        // This is read before Host.loggedIn("viewer") changes accounts, so it holds the id of the
        // user who posted.
        String posterId = PrefsUtils.getInstance().getUserInfo().getId();
        Host.loggedIn("viewer");
        UserActivity user = Host.start(UserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("userId", posterId));
        TalkDetailTest.waitShown(user, "三张照片" + u);
        // The second of the row's image views is tapped, so the viewer should open at index 1.
        TalkDetailTest.click(TalkDetailTest.row(user, "三张照片" + u).findViewById(R.id.iv_item_talk_image2));

        BigPhotoActivity photos = Host.next(BigPhotoActivity.class);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.photoshow_viewpager);
        // The counter is the 1-based page over the photo count: index 1 of 3 gives "2/3".
        assertEquals("2/3", TalkDetailTest.text(photos, R.id.photoshow_menu_text));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idling lets the page change reach the counter before it is read; index 2 then shows
        // "3/3".
        Host.idle();
        assertEquals("3/3", TalkDetailTest.text(photos, R.id.photoshow_menu_text));

        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        TalkDetailTest.click(page.findViewById(R.id.photo_view_image));
        // The activity is finishing, so a tap on the photo closes the viewer.
        assertTrue(photos.isFinishing());
    }
}
