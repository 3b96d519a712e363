/*
 * Checks the user's own list of posts. Before each test two talks are posted through the API. The
 * list must show and open the newer one, and after a confirmed delete it must drop that talk while
 * keeping the other, also after the screen is reopened. post sends a talk with the logged-in
 * user's id and area code and returns its content, which is also the text the tests search for.
 */
package com.velreren.xiangyin.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MinePostActivityTest {

    /**
     * Posted first, so the delete test can prove that only the chosen talk goes away.
     */
    private String older;
    private String talk;

    @Before
    public void twoTalksPosted() throws Exception {
        Host.loggedIn("posts-" + System.nanoTime());
        // nanoTime suffixes keep the texts unique across runs against the same server.
        older = post("较早的帖子" + System.nanoTime());
        talk = post("我的帖子" + System.nanoTime());
    }

    @Test
    public void myTalkIsListedAndOpens() throws Exception {
        MinePostActivity posts = Host.start(MinePostActivity.class);
        Host.whenShown(posts, talk);
        Host.tap(posts, talk);

        Host.whenShown(Host.next(TalkDetailActivity.class), talk);
    }

    @Test
    public void postIsDeletedAfterConfirming() throws Exception {
        MinePostActivity posts = Host.start(MinePostActivity.class);
        View row = Host.whenShown(posts, talk);
        // Climbs from the text view to the row that holds the delete button. If no ancestor held
        // it, the climb would reach null and throw.
        while (row.findViewById(R.id.item_mine_post_text_delete) == null) {
            row = (View) row.getParent();
        }
        Host.touch(row, "删除");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        Host.untilToast("删除成功");
        // After the toast, a second passes so the list can drop the row before the screen is
        // checked.
        Host.pass(1000);
        assertNull(Host.find(posts.getWindow().getDecorView(), talk));
        assertNotNull(Host.find(posts.getWindow().getDecorView(), older));

        // A fresh screen reads the list from the server again, proving the delete was not only on
        // the screen.
        MinePostActivity again = Host.start(MinePostActivity.class);
        Host.whenShown(again, older);
        assertNull(Host.find(again.getWindow().getDecorView(), talk));
    }

    private static String post(String content) throws Exception {
        UserInfo user = PrefsUtils.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("areaCode", user.getScope().getAreaCode());
        params.put("content", content);
        String json = GsonUtils.getInstance().toJson(params);
        // Only success is checked. Tests find talks by their text, so the new id is not needed.
        assertTrue(ApiClient.createApi().addTalkilalk(json, ApiClient.sign(json), ApiClient.getDeviceTag(),
                ApiClient.getUserId()).execute().isSuccessful());
        return content;
    }
}
