/*
 * Tests chat between app users on the in-process EMClient service. Each test creates its users
 * with Host.loggedIn, and the last call's user is the one the screens run as. receive() stands in
 * for a peer's app by sending a text from the peer to the current user. login() switches the chat
 * account to another user. noChatScreenInFront() empties EaseUI's activity list, so incoming
 * messages are treated as if no chat screen were open. The tests cover opening a chat from a
 * listing, sending, the newest-first conversation list, the unread badge and notification, and
 * profiles taken from the local cache or fetched from the server.
 */
package com.velreren.xiangyin.ui.easeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.database.UserDao;
import com.velreren.xiangyin.database.UserRecord;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.findui.FavorableActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.ui.msgui.MsgChatActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static com.velreren.xiangyin.ui.msgui.MsgInboxTest.api;

/** Chat between two users of the app, on the in-process chat service. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    /**
     * The badge flag isMsgChat() is read from this shared preferences instance after messages are
     * sent or received.
     */
    private final PrefsUtils prefs = PrefsUtils.getInstance();

    @Test
    public void aListingOpensAChatWithThePoster() throws Exception {
        UserInfo peer = Host.loggedIn("listing-peer");
        // The listing is posted to the server as the peer, so its "私聊" button must lead to the
        // peer.
        api("favorable/add", new JSONObject().put("userId", peer.getId()).put("title", "特价大米 c1").put("description", "五块一袋"));
        // Logging in again after the peer makes this user the one the listing screen runs as.
        Host.loggedIn("listing-me");

        FavorableActivity listing = Host.start(FavorableActivity.class);
        final RecyclerView posts = (RecyclerView) listing.findViewById(R.id.recycler);
        Host.until(() -> rowShowing(posts, "特价大米 c1") != null);
        View row = rowShowing(posts, "特价大米 c1");
        // The row is scrolled fully into view before tapping, the way a user would.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        Host.idle();
        // The row is looked up again after the scroll, because the RecyclerView may have rebound
        // its child views while scrolling.
        Host.tap(rowShowing(posts, "特价大米 c1"), "私聊");

        ChatActivity chat = Host.next(ChatActivity.class);
        assertEquals(peer.getId(), chat.getIntent().getStringExtra("userId"));
        // A "发送" button shows that the chat screen's input bar was built.
        assertNotNull(Host.find(chat.getWindow().getDecorView(), "发送"));
    }

    @Test
    public void aSentTextReachesTheOtherSideAndRaisesNoOwnBadge() throws Exception {
        UserInfo peer = Host.loggedIn("send-peer");
        UserInfo me = Host.loggedIn("send-me");

        ChatActivity chat = open(peer.getId());
        input(chat).setText("你好 s1");
        Host.tap(chat, "发送");
        assertNotNull(Host.find(chat.getWindow().getDecorView(), "你好 s1"));
        // Sending a message yourself must not set the unread-chat flag.
        assertFalse(prefs.isMsgChat());

        // The chat client now acts as the peer, and its onError turns a failed login into an
        // AssertionError.
        login(peer.getId());
        ChatActivity peerChat = open(me.getId());
        // The peer's conversation with me holds the text, so it was delivered through the service.
        assertNotNull(Host.find(peerChat.getWindow().getDecorView(), "你好 s1"));
    }

    @Test
    public void theChatListShowsConversationsNewestFirstAndOpensOne() throws Exception {
        UserInfo first = Host.loggedIn("list-first");
        UserInfo second = Host.loggedIn("list-second");
        Host.loggedIn("list-me");
        receive(first.getId(), "早上好 l1");
        // The pause makes the second message's time later than the first, so the newest-first
        // order has a single answer.
        Thread.sleep(5);
        receive(second.getId(), "晚上好 l2");

        MsgChatActivity list = Host.start(MsgChatActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.chat_list_view);
        // Row 0 holds the later message, from the second user, and row 1 holds the earlier one.
        assertEquals("晚上好 l2", text(rows.getChildAt(0), R.id.item_chat_content));
        assertEquals("早上好 l1", text(rows.getChildAt(1), R.id.item_chat_content));
        // The unread counter of a conversation with one received message reads "1".
        assertEquals("1", text(rows.getChildAt(0), R.id.item_chat_unread));
        // Clicking position 1 should open the conversation with the first sender.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        ChatActivity chat = Host.next(ChatActivity.class);
        assertEquals(first.getId(), chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void anIncomingMessageRaisesTheChatBadgeAndItsNotificationOpensThatChat() throws Exception {
        UserInfo peer = Host.loggedIn("incoming-peer");
        Host.loggedIn("incoming-me");
        // The red dot is taken from MainActivity before any message arrives, so its later VISIBLE
        // state comes from the message below.
        View redDot = Host.start(MainActivity.class).findViewById(R.id.tv_remind);
        // This must run before receive, so the message is handled with no chat screen in front,
        // which the notification assertion depends on.
        noChatScreenInFront();

        receive(peer.getId(), "在吗 i1");

        assertTrue(prefs.isMsgChat());
        assertEquals(View.VISIBLE, redDot.getVisibility());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending the notification's intent opens the chat list first and then the chat, in the
        // order Host.next checks them.
        notification.contentIntent.send();
        Host.next(MsgChatActivity.class);
        ChatActivity chat = Host.next(ChatActivity.class);
        assertEquals(peer.getId(), chat.getIntent().getStringExtra("userId"));
        assertNotNull(Host.find(chat.getWindow().getDecorView(), "在吗 i1"));
    }

    @Test
    public void profilesComeFromTheLocalCacheElseFromTheServerAndAreThenCached() throws Exception {
        UserInfo cached = Host.loggedIn("profile-cached");
        UserInfo fetched = Host.loggedIn("profile-fetched");
        Host.loggedIn("profile-me");
        // The app's own database is opened directly, to put one profile in the cache before the
        // screens read it.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        UserRecord record = new UserRecord();
        record.setUserId(cached.getId());
        record.setNickName("老邻居 f1");
        record.setHeadImage(""); // a WeChat user without a head picture
        UserDao.saveUser(db, record);
        // When no row exists, queryUser returns a record with a null user id rather than null, so
        // this checks that the fetched user is not yet cached.
        assertNull(UserDao.queryUser(db, fetched.getId()).getUserId());
        receive(cached.getId(), "来自缓存 f1");
        receive(fetched.getId(), "来自服务器 f2");

        MsgChatActivity list = Host.start(MsgChatActivity.class);
        // The cached nickname shows in the list without any server call.
        assertNotNull(Host.find(list.getWindow().getDecorView(), "老邻居 f1"));
        // The fetched profile is written to the cache after the list loads, so the test waits for
        // its nickname to appear there and then checks the head image.
        Host.until(() -> fetched.getNickName().equals(UserDao.queryUser(db, fetched.getId()).getNickName()));
        assertEquals(fetched.getHeadPortrait(), UserDao.queryUser(db, fetched.getId()).getHeadImage());

        ChatActivity chat = open(fetched.getId());
        // The chat screen shows the nickname that was fetched and cached.
        assertNotNull(Host.find(chat.getWindow().getDecorView(), fetched.getNickName()));
    }

    private static ChatActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", userId);
        return Host.start(ChatActivity.class, intent);
    }

    private static EditText input(Activity chat) {
        // The first EditText in depth-first order is the message box.
        return (EditText) find(chat.getWindow().getDecorView(), EditText.class);
    }

    /**
     * The search is depth-first and preorder: the view itself is checked before its children, and
     * null comes back when nothing matches.
     */
    private static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The peer's app sends a text to the logged-in user. */
    private static void receive(String from, String text) {
        // The message is addressed to the current user and its sender is overwritten with the
        // peer's id, so the app receives it as coming from the peer.
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Idling lets the service's callbacks and the resulting screen updates run before the
        // caller asserts.
        Host.idle();
    }

    /** The chat account switches to another user, as that user's app logs in at start. */
    private static void login(String userId) {
        EMClient.getInstance().login(userId, userId, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Chat screens that earlier tests left resumed (Robolectric pauses none) are no longer in front. */
    @SuppressWarnings("unchecked")
    private static void noChatScreenInFront() throws Exception {
        // activityList is private in EaseUI, so it is reached by reflection and cleared in place
        // on the singleton.
        Field activities = EaseUI.class.getDeclaredField("activityList");
        activities.setAccessible(true);
        ((List<Activity>) activities.get(EaseUI.getInstance())).clear();
    }

    /** The list's row that shows the text, if it has one. */
    private static View rowShowing(RecyclerView list, String text) {
        // Only attached children are searched, so rows that are not laid out are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && text.equals(title.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        // The view with this id must exist in the row and be a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
