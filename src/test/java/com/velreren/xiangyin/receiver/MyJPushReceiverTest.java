/*
 * Sends fake push-service broadcasts to the receiver the manifest declares and checks what each
 * content type does. Praise, notice and remark pushes each store their JSON in their own table,
 * set a preference flag and make the main screen's red dot visible. An update push sets hasUpdate
 * for "official" but not for another channel name. An article push posts a notification whose view
 * opens WebActivity, and opening a remark notification starts MsgRemarkActivity. An unknown type
 * changes nothing. push builds the broadcast and calls onReceive directly, mainRedDot starts
 * MainActivity before the push, and lastJson reads a table's newest row.
 */
package com.velreren.xiangyin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.ui.msgui.MsgRemarkActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushes as the push service delivers them: a broadcast that reaches the app's receiver. */
@RunWith(AppTestRunner.class)
public class MyJPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read after each push to see which flags the receiver set.
     */
    private final PrefsUtils prefs = PrefsUtils.getInstance();
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a registered device with no user logged in.
        Host.registered();
        // Opened through the app's own DatabaseHelper, so lastJson and the row counts read the
        // same tables the receiver writes.
        db = new DatabaseHelper(app).getWritableDatabase();
    }

    @Test
    public void praiseIsStoredAndRaisesTheRedDot() throws Exception {
        // The dot is fetched and checked to be invisible before the push, so a later VISIBLE
        // proves that the push raised it.
        View redDot = mainRedDot();
        // The praise content is itself a JSON object text, nested as a string inside the outer
        // payload that push builds.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "PRAISE", "{\"content\":\"赞了你 p1\"}");

        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertTrue(prefs.isMsgPraise());
        // Matched with contains because the stored row is the JSON text of the content, not the
        // bare phrase.
        assertTrue(lastJson("praises").contains("赞了你 p1"));
    }

    @Test
    public void noticeIsStoredAndRaisesTheRedDot() throws Exception {
        View redDot = mainRedDot();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTIFY", "{\"title\":\"停水通知 n1\"}");

        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertTrue(prefs.isMsgNotify());
        assertTrue(lastJson("notifys").contains("停水通知 n1"));
    }

    @Test
    public void remarkNotificationIsStoredAndRaisesTheRedDot() throws Exception {
        View redDot = mainRedDot();
        // Remarks arrive on the NOTIFICATION_RECEIVED action rather than as a custom message, and
        // must still be stored and flagged.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "REMARK", "{\"content\":\"评论了你 r1\"}");

        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertTrue(prefs.isMsgRemark());
        assertTrue(lastJson("remarks").contains("评论了你 r1"));
    }

    @Test
    public void updateForThisChannelOnlySetsHasUpdate() throws Exception {
        // For UPDATE the content is a bare channel name, not JSON. A name other than this build's
        // channel must leave hasUpdate false.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "UPDATE", "other-channel");
        assertFalse(prefs.hasUpdate());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "UPDATE", "official");
        assertTrue(prefs.hasUpdate());
    }

    @Test
    public void articleShowsANotificationThatOpensTheArticle() throws Exception {
        // The article's URL and image point at the test server, whose base address the
        // xiangyin.api system property holds.
        String url = System.getProperty("xiangyin.api") + "/article/a1";
        JSONObject article = new JSONObject().put("title", "家乡新闻 a1").put("content", "正文 a1")
                .put("imageUrl", System.getProperty("xiangyin.api") + "/files/gen/a1_64x64.png").put("url", url);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "PGC", article.toString());
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the broadcast returns, so the test waits until the
        // shadow manager holds exactly one.
        Host.until(() -> shadowOf(manager).size() == 1);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so the title can be
        // read and its area clicked as on a device.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("家乡新闻 a1", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the type-0 area must start WebActivity with the pushed URL as its "url" extra.
        shown.findViewById(R.id.notice_view_type_0).performClick();
        WebActivity web = Host.next(WebActivity.class);
        assertEquals(url, web.getIntent().getStringExtra("url"));
    }

    @Test
    public void openingARemarkNotificationOpensTheRemarkInbox() throws Exception {
        // NOTIFICATION_OPENED is the user tapping a shown notification. For REMARK it must lead
        // straight to the remark inbox.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "REMARK", "{\"content\":\"评论了你 r2\"}");

        Host.next(MsgRemarkActivity.class);
    }

    @Test
    public void unknownContentTypeChangesNothing() throws Exception {
        View redDot = mainRedDot();
        String[] tables = {"praises", "notifys", "remarks"};
        // Row counts are taken before the pushes, so the test proves an unknown type inserts
        // nothing, not merely that the tables are empty.
        long[] rows = new long[tables.length];
        for (int i = 0; i < tables.length; i++) rows[i] = DatabaseUtils.queryNumEntries(db, tables[i]);

        // LOTTERY is sent on both actions, so neither the message path nor the notification path
        // may react to it.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "LOTTERY", "{\"content\":\"中奖了 u1\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "LOTTERY", "{\"content\":\"中奖了 u1\"}");

        assertEquals(View.INVISIBLE, redDot.getVisibility());
        // A single assertFalse covers all four flags, so any one of them being set fails the test.
        assertFalse(prefs.isMsgPraise() || prefs.isMsgNotify() || prefs.isMsgRemark() || prefs.hasUpdate());
        for (int i = 0; i < tables.length; i++) assertEquals(rows[i], DatabaseUtils.queryNumEntries(db, tables[i]));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * The push service's broadcast (the action, the app's category, the payload as a JSON text in
     * EXTRA_EXTRA), handed as Android does to each receiver the manifest declares for it.
     */
    public static void push(String action, String type, String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA,
                new JSONObject().put("pushContentType", type).put("content", content).toString());
        // Receivers are resolved through the package manager by action and category, as Android
        // does. Exactly one must match, so a manifest change that drops or doubles the receiver
        // fails here.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        for (ResolveInfo info : receivers) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Lets work the receiver posted run before the caller asserts.
        Host.idle();
    }

    private View mainRedDot() {
        // MainActivity is started first so the receiver finds a live screen whose dot it can
        // raise, and the dot must start invisible.
        View redDot = Host.start(MainActivity.class).findViewById(R.id.tv_remind);
        assertEquals(View.INVISIBLE, redDot.getVisibility());
        return redDot;
    }

    private String lastJson(String table) {
        // The highest _id is the latest insert, so this returns the row the push just wrote. On an
        // empty table the query fails instead of returning a value.
        return DatabaseUtils.stringForQuery(db, "select json from " + table + " order by _id desc limit 1", null);
    }
}
