/*
 * Exercises the talk detail screen against the test server. Each test makes its own talk and
 * remarks through the API, with a unique suffix, so runs against a shared server do not collide.
 * The helpers switch identity: talk posts as "poster" and leaves that user logged in, remark posts
 * as whoever is logged in, and open logs in as "viewer" before starting the screen, so the order
 * of calls decides who wrote what. Checks find text through shown, which scrolls the visible
 * RecyclerView position by position, and through waits that poll the adapter, the toasts or the
 * server. recordWechatRequests swaps the app's IWXAPI for a recording proxy.
 */
package com.velreren.xiangyin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.TalkIssueRequest;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.task.TalkIssueTask;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A talk's detail: photos and remarks, replies, praise, quoted threads, copy and WeChat share. */
@RunWith(AppTestRunner.class)
public class TalkDetailTest {

    @Test
    public void showsPhotosAndRemarksPageByPage() throws Exception {
        String u = unique();
        // Twelve remarks make two pages. The first load lists 11 items, the header plus 10 remarks
        // newest first, so remark 12 appears. Scrolling to the end loads the last 2, for 13 items.
        String[] remarks = new String[12];
        for (int i = 0; i < remarks.length; i++) {
            remarks[i] = "第" + (i + 1) + "条评论" + u;
        }
        TalkDetailActivity detail = open(talk("两张照片" + u, "院子里的柿子熟了" + u, 2, remarks));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.xy_detail_recycler);
        waitShown(detail, "两张照片" + u);
        // Two photos give two children in the header's image container.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.item_xy_header_container)).getChildCount());
        waitShown(detail, "第12条评论" + u);
        assertEquals(11, list.getAdapter().getItemCount());
        // The bottom bar counts all 12 remarks even while only the first page is listed.
        assertEquals("12", text(detail, R.id.xy_detail_bottom_remark_num));

        // A scroll far past the end triggers loading of the next page.
        list.scrollBy(0, 100000);
        waitCount(list, 13);
        waitShown(detail, "第1条评论" + u);
    }

    @Test
    public void talkLoadedWhileTheUserIsAwayShowsOnReturn() throws Exception {
        String u = unique();
        // The talk is created before the server is held, because talk itself needs the server.
        String id = talk("离开片刻" + u, "正文" + u, 0);
        Host.loggedIn("viewer");
        URL api = new URL(System.getProperty("xiangyin.api"));
        ActivityController<TalkDetailActivity> screen;
        // the server is slow: it serves one request at a time and waits for the rest of this one
        try (Socket slow = new Socket(api.getHost(), api.getPort())) {
            slow.getOutputStream().write("POST /v0.8/slow HTTP/1.1\r\nHost: stub\r\nContent-Length: 1\r\n\r\n".getBytes());
            Thread.sleep(300);
            // The screen is created while the server is held, so its detail request cannot finish
            // yet.
            screen = Host.setUp(TalkDetailActivity.class, intent(id));
            // Paused and stopped before the reply comes, so the data arrives while the screen is
            // in the background.
            screen.pause().stop();
            // The missing byte completes the held request, and the sleep lets the queued detail
            // reply reach the stopped screen.
            slow.getOutputStream().write('x');
            Thread.sleep(300);
        }
        // Restarting and resuming brings the screen back, and the reply that came while it was
        // stopped must now be on screen.
        screen.restart().resume();
        waitShown(screen.get(), "离开片刻" + u);
    }

    @Test
    public void repliesToTheTalkAndToARemark() throws Exception {
        String u = unique();
        String id = talk("回复" + u, "正文" + u, 0, "楼主说得对" + u);
        // Read while the poster is still logged in, before open switches to the viewer. The reply
        // hint names the remark's author.
        String poster = PrefsUtils.getInstance().getUserInfo().getNickName();
        TalkDetailActivity detail = open(id);
        // Now the viewer, whose nickname prefixes replies in the thread.
        UserInfo me = PrefsUtils.getInstance().getUserInfo();
        waitShown(detail, "楼主说得对" + u);

        Host.tap(detail, "写评论…");
        send(detail, "我也来说两句" + u);
        waitShown(detail, "我也来说两句" + u);
        // The poster's remark plus the viewer's new one make 2.
        assertEquals("2", text(detail, R.id.xy_detail_bottom_remark_num));

        waitShown(detail, "楼主说得对" + u);
        Host.tap(detail, "楼主说得对" + u);
        // Tapping a remark turns the input into a reply to that remark's author.
        assertEquals("回复 " + poster, ((EditText) detail.findViewById(R.id.xy_detail_input_edit)).getHint().toString());
        send(detail, "赞同" + u);
        // A reply to a remark is shown under it as "nickname: text".
        waitShown(detail, me.getNickName() + ": 赞同" + u);

        // A second screen reads from the server again, proving that both the remark and the reply
        // were stored.
        TalkDetailActivity again = Host.start(TalkDetailActivity.class, intent(id));
        waitShown(again, "我也来说两句" + u);
        waitShown(again, me.getNickName() + ": 赞同" + u);
    }

    @Test
    public void emptyRemarkIsRefused() throws Exception {
        String u = unique();
        TalkDetailActivity detail = open(talk("空评论" + u, "正文" + u, 0));
        waitShown(detail, "空评论" + u);
        Host.tap(detail, "评论");
        // Tapping 评论 switches the bottom bar to its input state, show2. After the refused send it
        // returns to show1.
        assertTrue(detail.findViewById(R.id.xy_detail_bottom_show2).isShown());
        send(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.xy_detail_bottom_show1).isShown());
        // A second passes, so a request that went out anyway would have time to change the count.
        Host.pass(1000);
        assertEquals("0", text(detail, R.id.xy_detail_bottom_remark_num));
        // Only the header row is listed, since no remark was added.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.xy_detail_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void praisesTheTalkAndARemark() throws Exception {
        String u = unique();
        String id = talk("点赞" + u, "正文" + u, 0, "给我点赞" + u);
        TalkDetailActivity detail = open(id);
        waitShown(detail, "给我点赞" + u);

        click(detail.findViewById(R.id.xy_detail_bottom_praise_img));
        // The count and icon change at once on the tap, before the server's toast confirms.
        assertEquals("1", text(detail, R.id.xy_detail_bottom_praise_num));
        assertEquals(R.mipmap.dadianzan, icon(detail.findViewById(R.id.xy_detail_bottom_praise_img)));
        // Waiting for at least 1 and then 2 toasts keeps the second wait from passing on the first
        // toast.
        waitToast("赞成功", 1);

        View row = row(detail, "给我点赞" + u);
        click(row.findViewById(R.id.item_xy_detail_praise_img));
        assertEquals("1", ((TextView) row.findViewById(R.id.item_xy_detail_praise_num)).getText().toString());
        assertEquals(R.mipmap.dianzan, icon(row.findViewById(R.id.item_xy_detail_praise_img)));
        waitToast("赞成功", 2);

        // Reopened from the server's state, the screen must show both praises as the viewer's own.
        TalkDetailActivity again = Host.start(TalkDetailActivity.class, intent(id));
        waitShown(again, "给我点赞" + u);
        assertEquals("1", text(again, R.id.xy_detail_bottom_praise_num));
        assertEquals(R.mipmap.dadianzan, icon(again.findViewById(R.id.xy_detail_bottom_praise_img)));
        row = row(again, "给我点赞" + u);
        assertEquals(R.mipmap.dianzan, icon(row.findViewById(R.id.item_xy_detail_praise_img)));
    }

    @Test
    public void praiseWithoutLoginLeavesTheCount() throws Exception {
        String u = unique();
        String id = talk("游客点赞" + u, "正文" + u, 0);
        // The device is registered but no user is logged in, so praising must ask for a WeChat
        // login instead.
        Host.registered();
        TalkDetailActivity detail = Host.start(TalkDetailActivity.class, intent(id));
        waitShown(detail, "游客点赞" + u);
        click(detail.findViewById(R.id.xy_detail_bottom_praise_img));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The count and the not-praised icon stay as they were.
        assertEquals("0", text(detail, R.id.xy_detail_bottom_praise_num));
        assertEquals(R.mipmap.daweizan, icon(detail.findViewById(R.id.xy_detail_bottom_praise_img)));
    }

    @Test
    public void quotedRemarkOpensItsThread() throws Exception {
        String u = unique();
        String id = talk("楼中楼" + u, "正文" + u, 0);
        // Both remarks are by the poster, who is still logged in after talk. The second is a reply
        // inside the first's thread.
        String first = remark(id, null, "一楼" + u);
        remark(id, first, "回一楼" + u);
        String nick = PrefsUtils.getInstance().getUserInfo().getNickName();
        TalkDetailActivity detail = open(id);
        // In the detail, the reply appears quoted as "nickname: text".
        waitShown(detail, nick + ": 回一楼" + u);

        Host.tap(detail, nick + ": 回一楼" + u);
        // Tapping the quote opens the thread, which shows both the parent remark and the reply.
        RemarkActivity thread = Host.next(RemarkActivity.class);
        waitShown(thread, "一楼" + u);
        waitShown(thread, "回一楼" + u);
    }

    @Test
    public void longPressCopiesThePostText() throws Exception {
        String u = unique();
        TalkDetailActivity detail = open(talk("复制" + u, "长按复制这段话" + u, 0));
        waitShown(detail, "长按复制这段话" + u);
        // A long press opens a popup with a 复制 action, looked for in the application's latest
        // popup window.
        Host.find(detail.getWindow().getDecorView(), "长按复制这段话" + u).performLongClick();
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("长按复制这段话" + u, clipboard.getText().toString());
    }

    @Test
    public void sharesToWechatFriendsAndTimeline() throws Exception {
        String u = unique();
        final String id = talk("分享" + u, "分享给老乡" + u, 1);
        TalkDetailActivity detail = open(id);
        waitShown(detail, "分享" + u);
        // Recording starts after the screen has loaded, so only the share requests are captured.
        final List<BaseReq> sent = recordWechatRequests();

        View friends = detail.findViewById(R.id.item_xy_detail_share_wfriends);
        // Brings the share row into view before its buttons are touched.
        friends.requestRectangleOnScreen(new Rect(0, 0, friends.getWidth(), friends.getHeight()), true);
        Host.touch(detail.getWindow().getDecorView(), "微信好友");
        Host.touch(detail.getWindow().getDecorView(), "朋友圈");
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each share must also be reported to the server, so the wait needs both requests
                // and a share count of 2.
                return sent.size() == 2 && detail(id).getShareNum() == 2;
            }
        });
        List<Integer> scenes = new ArrayList<>();
        for (BaseReq req : sent) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            // checkArgs is the SDK's own validation of the request.
            assertTrue(share.checkArgs());
            assertEquals("分享" + u, share.message.title);
            assertEquals("分享给老乡" + u, share.message.description);
            assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.endsWith("/pages/post/" + id));
            assertTrue(share.message.thumbData.length > 0);
            scenes.add(share.scene);
        }
        // The two buttons must map to the two different scenes, in either order.
        assertTrue(scenes.contains(SendMessageToWX.Req.WXSceneSession));
        assertTrue(scenes.contains(SendMessageToWX.Req.WXSceneTimeline));
    }

    // ---- helpers, also used by the topic and user page tests

    private static int seq;

    public static String unique() {
        // The nanoTime remainder below 100000000 is written in base 36, followed by a call counter
        // that keeps calls within the same tick apart, and the whole is prefixed with a space. For
        // example, a remainder of 35 on the third call gives " z3".
        return " " + Long.toString(System.nanoTime() % 100000000L, 36) + (++seq);
    }

    /**
     * A talk by another user ("poster"), posted as the app posts it (TalkIssueTask, photos
     * uploaded), with top-level remarks by that user; the poster stays logged in. Returns its id.
     */
    public static String talk(final String title, String content, int photos, String... remarks) throws Exception {
        // Logs in as the poster and returns that user, who stays logged in after talk returns.
        final UserInfo poster = Host.loggedIn("poster");
        TalkIssueRequest request = new TalkIssueRequest();
        request.setUserId(poster.getId());
        request.setAreaCode(poster.getScope().getAreaCode());
        request.setTitle(title);
        request.setContent(content);
        List<UploadPictureInfo> pictures = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            UploadPictureInfo picture = new UploadPictureInfo();
            // Each photo gets its own size, 60+i wide by 40 high, and a name made from the title
            // and the index.
            picture.setName(TalkIssueTest.photo(title.trim() + i, 60 + i, 40));
            pictures.add(picture);
        }
        request.setPictureInfos(pictures);
        // TalkIssueTask runs on its own thread, as in the app, so the id is known only once the
        // talk shows up in the poster's list.
        new Thread(new TalkIssueTask(RuntimeEnvironment.getApplication(), request)).start();
        final String[] id = new String[1];
        // Polls the first page of the poster's talks until one with this exact title appears. The
        // unique suffix in the title makes the match unambiguous.
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", poster.getId());
                params.put("pageNum", 1);
                String json = GsonUtils.getInstance().toJson(params);
                for (TalkilalkDTO talk : ApiClient.createApi().getUserTalkilalks(json, ApiClient.sign(json),
                        ApiClient.getDeviceTag(), ApiClient.getUserId()).execute().body().getData()) {
                    if (title.equals(talk.getTitle())) {
                        id[0] = talk.getId();
                    }
                }
                return id[0] != null;
            }
        });
        // Remarks are added once the id is known, still as the poster.
        for (String remark : remarks) {
            remark(id[0], null, remark);
        }
        return id[0];
    }

    /** A remark by the logged-in user on the talk, or (parent given) a reply in that remark's thread. */
    public static String remark(String talkId, String parent, String content) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
        params.put("talkilalkId", talkId);
        params.put("remarkType", "T");
        params.put("content", content);
        // remarkTalkilalk is true for a top-level remark and false for a reply, which then also
        // names its parent remark.
        params.put("remarkTalkilalk", parent == null);
        if (parent != null) {
            params.put("talkilalkRemarkId", parent);
        }
        String json = GsonUtils.getInstance().toJson(params);
        return ApiClient.createApi().addTalkilalkRemark(json, ApiClient.sign(json), ApiClient.getDeviceTag(),
                ApiClient.getUserId()).execute().body().getData().getTalkilalkRemarkId();
    }

    /** The talk as the server holds it now. */
    public static TalkilalkDTO detail(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("talkilalkId", id);
        String json = GsonUtils.getInstance().toJson(params);
        // Uses the blocking form of the talk API, signed as whoever is logged in at the time.
        return ServiceManager.getInstance().getTalkApi().getTalkDetail(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId()).blockingGet().getData();
    }

    public static Intent intent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), TalkDetailActivity.class).putExtra("id", id);
    }

    /** The talk's detail as a logged-in WeChat user ("viewer") sees it. */
    public static TalkDetailActivity open(String id) throws Exception {
        Host.loggedIn("viewer");
        // Switching to the viewer means the poster's content is seen by another user.
        return Host.start(TalkDetailActivity.class, intent(id));
    }

    /** Types into the reply bar and taps 发送. */
    private static void send(TalkDetailActivity detail, String text) {
        EditText edit = (EditText) detail.findViewById(R.id.xy_detail_input_edit);
        edit.setText(text);
        Host.tap(detail, "发送");
    }

    /** Lets the app's WeChat requests be seen: what it hands the OpenSDK is kept in the returned list. */
    private static List<BaseReq> recordWechatRequests() throws Exception {
        // A thread-safe list, because the test reads it while the app may add to it from another
        // thread.
        final List<BaseReq> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        final IWXAPI real = APP.getInstance().getWxApi();
        Field field = APP.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        // The proxy forwards every call to the real API and records sendReq arguments first, so
        // the app behaves as before.
        field.set(APP.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("sendReq")) {
                            sent.add((BaseReq) args[0]);
                        }
                        return method.invoke(real, args);
                    }
                }));
        return sent;
    }

    public static void waitShown(final android.app.Activity activity, final String text) throws Exception {
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity, text) != null;
            }
        });
    }

    /** The view showing the text, the screen's list scrolled to it as a user scrolls. */
    public static View shown(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View found = Host.find(root, text);
        RecyclerView list = list(root);
        // If the text is not among the laid-out rows, each adapter position is brought to the top
        // in turn until the text is found or the list ends. With no list, or an empty adapter,
        // found is left as it was.
        for (int p = 0; found == null && list != null && p < list.getAdapter().getItemCount(); p++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(p, 0);
            Host.idle();
            found = Host.find(root, text);
        }
        return found;
    }

    private static RecyclerView list(View view) {
        // Only a shown RecyclerView counts, so hidden lists are skipped. The search is
        // depth-first, and the first list found wins.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitCount(final RecyclerView list, final int count) throws Exception {
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    private static void waitToast(final String text, final int count) throws Exception {
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                // The count guard stops an older toast with the same text from satisfying the
                // wait.
                return ShadowToast.shownToastCount() >= count && text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The list row showing the text. */
    public static View row(android.app.Activity activity, String text) {
        View view = Host.find(activity.getWindow().getDecorView(), text);
        // Climbs to the list's direct child, which is the row. Text that is not on screen leaves
        // view null and throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap on a view with no text; the looper runs on as after a user's tap. */
    public static void click(View view) {
        view.performClick();
        Host.idle();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int icon(View image) {
        // The resource id the shown drawable was created from, compared with R.mipmap ids to tell
        // praised from not praised.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
