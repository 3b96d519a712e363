/*
 * Checks the message hub and three inboxes that pushes fill. push, from MyJPushReceiverTest, hands
 * a push action, a type such as REMARK, PRAISE or NOTIFY, and a JSON payload to the app's
 * receiver. Pushes raise flags in PrefsUtils; remark pushes are also stored in the "remarks" table
 * of DatabaseHelper. Opening a screen is expected to clear its flag. The reply test also builds
 * state on the server with api, then reads it back to see where the reply landed.
 */
package com.velreren.xiangyin.ui.msgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static com.velreren.xiangyin.receiver.MyJPushReceiverTest.push;

/** The message hub and the inboxes that pushes fill. */
@RunWith(AppTestRunner.class)
public class MsgInboxTest {

    /**
     * The flags the tests set and check go through this instance.
     */
    private final PrefsUtils prefs = PrefsUtils.getInstance();

    @Test
    public void hubShowsEachBadgeAndOpeningAnEntryClearsIt() throws Exception {
        Host.registered();
        // All four unread flags are set before the hub starts, so each badge must show when it is
        // created.
        prefs.setMsgRemark(true);
        prefs.setMsgPraise(true);
        prefs.setMsgNotify(true);
        prefs.setMsgChat(true);
        MessageActivity hub = Host.start(MessageActivity.class);

        // The three arrays run in parallel. For example, i=0 taps the remark entry, hides
        // msg_remark_remind and starts MsgRemarkActivity.
        String[] entries = {"评论", "赞", "通知", "私信"};
        int[] badges = {R.id.msg_remark_remind, R.id.msg_praise_remind, R.id.msg_notify_remind, R.id.msg_chat_remind};
        Class<?>[] screens = {MsgRemarkActivity.class, MsgPraiseActivity.class, MsgNotifyActivity.class, MsgChatActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, hub.findViewById(badges[i]).getVisibility());
            Host.tap(hub, entries[i]);
            // The badge hides on the tap itself. The target activity is only queued, so the check
            // reads the next started intent and does not wait.
            assertEquals(View.GONE, hub.findViewById(badges[i]).getVisibility());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Opening the entries also clears the stored flags, not just the badges.
        assertFalse(prefs.isMsgRemark() || prefs.isMsgPraise() || prefs.isMsgNotify() || prefs.isMsgChat());
    }

    @Test
    public void remarkInboxShowsNewestFirstAndDropsTheOldestPastFifty() throws Exception {
        Host.registered();
        // The test expects 55 pushes to leave 45 rows, newest first, with "评论 10" gone; that fits
        // remarks 1 to 10 being dropped.
        for (int i = 1; i <= 55; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "REMARK", "{\"content\":\"评论 " + i + "\"}");
        }

        MsgRemarkActivity inbox = Host.start(MsgRemarkActivity.class);

        // getChildAt(0) is the top row because the list has not been scrolled.
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.remark_recycler);
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals("评论 55", text(list.getChildAt(0), R.id.item_remark_content));
        assertEquals("评论 54", text(list.getChildAt(1), R.id.item_remark_content));
        // The table is counted as well as the list, so the trim is checked in storage and not only
        // in the adapter.
        SQLiteDatabase db = new DatabaseHelper(inbox).getReadableDatabase();
        assertEquals(45, DatabaseUtils.queryNumEntries(db, "remarks"));
        // json=? matches the stored payload text exactly, so the pushed JSON string is repeated
        // here character for character.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "remarks", "json=?", new String[]{"{\"content\":\"评论 10\"}"}));
        assertFalse(prefs.isMsgRemark());
    }

    @Test
    public void quickReplyFromTheRemarkInboxIsPostedUnderThatRemark() throws Exception {
        // The peer writes the remark. "me" owns the talk, is logged in second, and is later
        // asserted as the reply's author.
        UserInfo peer = Host.loggedIn("reply-peer");
        UserInfo me = Host.loggedIn("reply-me");
        api("talkilalk/add", new JSONObject().put("userId", me.getId()).put("content", "我的帖子 q1"));
        // talkilalk/user answers an array of the user's talks; index 0 is taken as the one just
        // added.
        JSONObject talk = ((JSONArray) api("talkilalk/user", new JSONObject().put("userId", me.getId()))).getJSONObject(0);
        // The new remark's id is what the push carries below, so the quick reply can be filed
        // under it.
        String remarkId = ((JSONObject) api("talkilalkRemark/add", new JSONObject().put("userId", peer.getId())
                .put("talkilalkId", talk.getString("id")).put("content", "写得好 q1").put("remarkTalkilalk", true)))
                .getString("talkilalkRemarkId");
        JSONObject user = new JSONObject().put("id", peer.getId()).put("nickName", peer.getNickName());
        // The payload holds the remark id and text, the talk with its author (me), and the
        // remark's author (peer), whose nickname the reply hint shows.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "REMARK", new JSONObject().put("id", remarkId)
                .put("content", "写得好 q1").put("targetType", "TALKILALK").put("talkilalkId", talk.getString("id"))
                .put("talkilalk", new JSONObject().put("id", talk.getString("id")).put("content", "我的帖子 q1")
                        .put("user", new JSONObject().put("id", me.getId()).put("nickName", me.getNickName())))
                .put("user", user).toString());

        MsgRemarkActivity inbox = Host.start(MsgRemarkActivity.class);
        // The row's reply label opens the quick-reply dialog, which is then read as the latest
        // dialog.
        Host.tap(((RecyclerView) inbox.findViewById(R.id.remark_recycler)).getChildAt(0), "回复");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.dialog_reply_edit);
        assertEquals("回复 " + peer.getNickName(), edit.getHint().toString());
        edit.setText("谢谢 q1");
        dialog.findViewById(R.id.dialog_reply_reply).performClick();
        // The reply is sent in the background, so the test polls for the success toast before
        // reading the server.
        Host.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        // Replies are nested: the talk's remark list, then talkilalkRemarkDTOs under the first
        // remark. Index 0 is used at both levels because this talk has one remark and one reply.
        JSONArray remarks = (JSONArray) api("talkilalkRemark/talkilalk", new JSONObject().put("talkilalkId", talk.getString("id")));
        JSONObject reply = remarks.getJSONObject(0).getJSONArray("talkilalkRemarkDTOs").getJSONObject(0);
        assertEquals("谢谢 q1", reply.getString("content"));
        assertEquals(me.getId(), reply.getString("userId"));
    }

    @Test
    public void praiseInboxListsPraisesAndOpensThePraisedPost() throws Exception {
        Host.registered();
        // A PRAISE push sent as a message, not a notification, carrying the praised talk's id
        // "t-p2".
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "PRAISE", new JSONObject().put("content", "赞了你的帖子 p2")
                .put("talkilalkId", "t-p2").put("user", new JSONObject().put("id", "u-p2").put("nickName", "阿花 p2")).toString());

        MsgPraiseActivity inbox = Host.start(MsgPraiseActivity.class);
        assertFalse(prefs.isMsgPraise());
        // Host.find is non-null only when the text is somewhere in the window.
        assertNotNull(Host.find(inbox.getWindow().getDecorView(), "阿花 p2"));
        Host.tap(inbox, "赞了你的帖子 p2");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), started.getComponent().getClassName());
        // The praised talk's id from the push reaches TalkDetailActivity as the "id" extra.
        assertEquals("t-p2", started.getStringExtra("id"));
    }

    @Test
    public void noticesAreListed() throws Exception {
        Host.registered();
        // A NOTIFY message with title, content and send time, each of which must appear in the
        // inbox.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTIFY", new JSONObject().put("title", "停电通知 n2")
                .put("content", "明天停电 n2").put("sendTime", "2024-05-01").toString());

        MsgNotifyActivity inbox = Host.start(MsgNotifyActivity.class);

        assertFalse(prefs.isMsgNotify());
        for (String shown : new String[]{"停电通知 n2", "明天停电 n2", "2024-05-01"}) {
            // The text is the assertion message, so a failure names which of the three is missing.
            assertNotNull(shown, Host.find(inbox.getWindow().getDecorView(), shown));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What another user's app does on the server: a call to an API endpoint, answering its data. */
    public static Object api(String path, JSONObject params) throws Exception {
        // The params are turned into JSON and URL-encoded into the single JsonStr query parameter,
        // under /v0.8/ on the API given by the xiangyin.api system property.
        URL url = new URL(System.getProperty("xiangyin.api") + "/v0.8/" + path + "?JsonStr="
                + URLEncoder.encode(params.toString(), "UTF-8"));
        // The "\\A" delimiter makes next() return the whole body at once; an empty body throws
        // NoSuchElementException. opt gives the data field, or null if it is absent, and callers
        // cast it to JSONObject or JSONArray to suit the endpoint.
        try (InputStream in = url.openStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next()).opt("data");
        }
    }
}
