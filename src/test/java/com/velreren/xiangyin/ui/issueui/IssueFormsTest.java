/*
 * Tests the app's six publishing forms and the pay screen that follows each of them. Every screen
 * is started through open, which keeps its controller at the front of the opened list. This order
 * lets start return the screen the app just launched, and it lets close tear every screen down
 * after the test. The free path in publishedFree taps publish and then the free button, and opens
 * the listing the app launches. It pulls to refresh until the post's text appears, then samples
 * the row's images for the colours of the photos that were picked. The paid test follows the pay
 * request into WXPayEntryActivity and back to the pay screen.
 */
package com.velreren.xiangyin.ui.issueui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.findui.BusinessActivity;
import com.velreren.xiangyin.ui.findui.CarSharingActivity;
import com.velreren.xiangyin.ui.findui.FavorableActivity;
import com.velreren.xiangyin.ui.findui.LeaseActivity;
import com.velreren.xiangyin.ui.findui.MatchmakeActivity;
import com.velreren.xiangyin.ui.findui.RecruitActivity;
import com.velreren.xiangyin.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The six publishing forms and the free/paid choice after them (IssuePayActivity). */
@RunWith(AppTestRunner.class)
public class IssueFormsTest {

    /**
     * Two well-separated colours, so showsColor can tell which picked photo an image on a row came
     * from.
     */
    private static final int RED = 0xffcc3333, BLUE = 0xff3366cc;

    /**
     * Controllers of every screen started by open, newest at index 0. start reads index 0 to get
     * the screen just opened, and close destroys all of them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so each test gets its own tag. It goes into post
     * texts and login names so that listing lookups match only this test's post.
     */
    private final String tag = String.valueOf(System.nanoTime());

    @Test
    public void buySellPostPublishedFreeIsListedWithItsPhotos() throws Exception {
        Activity form = form(BusinessIssueActivity.class);
        pickPhotos(form, R.id.rv_business_recycler, photo("b1", RED), photo("b2", BLUE));
        type(form, R.id.et_title, "卖旧自行车");
        type(form, R.id.et_contact_way, "13800000001");
        type(form, R.id.et_description, "八成新 " + tag);
        publishedFree(form, BusinessActivity.class, "八成新 " + tag, RED, BLUE);
    }

    @Test
    public void carpoolPostWithPickedTimePublishedFreeIsListed() throws Exception {
        Activity form = form(CarSharingIssueActivity.class);
        type(form, R.id.cs_issue_edit_go, "城关镇");
        type(form, R.id.cs_issue_edit_off, "郑州东站");
        // Clicking the time field opens a dialog of number wheels. views collects them
        // depth-first, and by the assertion below, wheel 3 gives the hour and wheel 4 the minute.
        form.findViewById(R.id.cs_issue_go_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        views(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(3).setValue(7);
        wheels.get(4).setValue(30);
        Host.tap(picker.getWindow().getDecorView(), "确定");
        String picked = ((TextView) form.findViewById(R.id.cs_issue_go_time)).getText().toString();
        // The date is left at the picker's default, so only its shape is checked: four digits, 年,
        // two digits, 月, two digits, 日, then the chosen time.
        assertTrue(picked, picked.matches("\\d{4}年\\d\\d月\\d\\d日 07:30"));
        type(form, R.id.cs_issue_edit_description, "顺路捎人 " + tag);
        View row = publishedFree(form, CarSharingActivity.class, "顺路捎人 " + tag);
        // The listing shows the same moment with dashes, so "YYYY年MM月DD日 07:30" is rewritten to
        // "YYYY-MM-DD 07:30" before the row is searched.
        assertNotNull(text(row, picked.replaceAll("(\\d+)年(\\d+)月(\\d+)日", "$1-$2-$3")));
    }

    @Test
    public void dealPostPublishedFreeIsListedWithItsPhotos() throws Exception {
        Activity form = form(FavorableIssueActivity.class);
        pickPhotos(form, R.id.favorable_issue_recycler, photo("f1", RED), photo("f2", BLUE));
        type(form, R.id.favorable_issue_title, "超市周末特价");
        type(form, R.id.favorable_issue_content, "鸡蛋半价 " + tag);
        publishedFree(form, FavorableActivity.class, "鸡蛋半价 " + tag, RED, BLUE);
    }

    @Test
    public void leasePostPublishedFreeIsListedWithItsPhotos() throws Exception {
        Activity form = form(LeaseIssueActivity.class);
        pickPhotos(form, R.id.rv_lease_recycler, photo("l1", RED), photo("l2", BLUE));
        // The type tapped here decides the row icon, which is checked below as R.mipmap.chuzu.
        Host.tap(form, "出租");
        type(form, R.id.et_title, "出租临街门面");
        type(form, R.id.et_contact_way, "13800000002");
        type(form, R.id.et_description, "四十平米 " + tag);
        View row = publishedFree(form, LeaseActivity.class, "四十平米 " + tag, RED, BLUE);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
        // Robolectric's drawable shadow reports which resource the icon was loaded from.
        assertEquals(R.mipmap.chuzu, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leasePostWhosePhotoWasDeletedIsListedWithTheOthers() throws Exception {
        Activity form = form(LeaseIssueActivity.class);
        String deleted = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png").getAbsolutePath();
        // The path with no file comes first, and both real photos must still show on the row.
        pickPhotos(form, R.id.rv_lease_recycler, deleted, photo("l3", RED), photo("l4", BLUE));
        Host.tap(form, "出租");
        type(form, R.id.et_title, "出租小院");
        type(form, R.id.et_contact_way, "13800000003");
        type(form, R.id.et_description, "带菜地 " + tag);
        publishedFree(form, LeaseActivity.class, "带菜地 " + tag, RED, BLUE);
    }

    @Test
    public void matchmakingPostPublishedFreeIsListedWithItsPhotos() throws Exception {
        Activity form = form(MatchmakeIssueActivity.class);
        pickPhotos(form, R.id.xq_issue_recycler, photo("m1", RED), photo("m2", BLUE));
        type(form, R.id.xq_issue_edit_age, "28");
        type(form, R.id.xq_issue_edit_description, "性格开朗 " + tag);
        publishedFree(form, MatchmakeActivity.class, "性格开朗 " + tag, RED, BLUE);
    }

    @Test
    public void matchmakingPostWhosePhotoWasDeletedIsListedWithTheOthersOnly() throws Exception {
        Activity form = form(MatchmakeIssueActivity.class);
        String deleted = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png").getAbsolutePath();
        pickPhotos(form, R.id.xq_issue_recycler, deleted, photo("m3", RED), photo("m4", BLUE));
        type(form, R.id.xq_issue_edit_age, "30");
        type(form, R.id.xq_issue_edit_description, "踏实顾家 " + tag);
        View row = publishedFree(form, MatchmakeActivity.class, "踏实顾家 " + tag, RED, BLUE);
        assertFalse(row.findViewById(R.id.fl_photo_num).isShown());
    }

    @Test
    public void buySellPostWithAnEmptyPhotoEntryIsListedWithItsPhoto() throws Exception {
        Activity form = form(BusinessIssueActivity.class);
        // The empty entry still gets a grid cell, so pickPhotos expects 2 + 1 = 3 items, but only
        // RED must show on the row.
        pickPhotos(form, R.id.rv_business_recycler, "", photo("b3", RED));
        type(form, R.id.et_title, "卖旧缝纫机");
        type(form, R.id.et_contact_way, "13800000001");
        type(form, R.id.et_description, "能用 " + tag);
        publishedFree(form, BusinessActivity.class, "能用 " + tag, RED);
    }

    @Test
    public void jobPostPublishedFreeIsListedWithItsPhotos() throws Exception {
        Activity form = form(RecruitIssueActivity.class);
        pickPhotos(form, R.id.zg_issue_recycler, photo("r1", RED), photo("r2", BLUE));
        type(form, R.id.zg_issue_edit_address, "城关镇");
        type(form, R.id.zg_issue_edit_type, "瓦工");
        type(form, R.id.zg_issue_edit_description, "日结工资 " + tag);
        publishedFree(form, RecruitActivity.class, "日结工资 " + tag, RED, BLUE);
    }

    /** Each form refuses to go on while its required fields are empty, and says which. */
    @Test
    public void emptyFormsAreRejected() throws Exception {
        // One login serves all six forms, because open is called directly instead of through form.
        Host.loggedIn("form-empty-" + tag);
        // Each pair is a form class and the toast it must show when publish is tapped with every
        // field empty.
        Object[][] forms = {{BusinessIssueActivity.class, "请填写您的联系方式"}, {CarSharingIssueActivity.class, "请填写出发地"},
                {FavorableIssueActivity.class, "请填写标题"}, {LeaseIssueActivity.class, "请您填写标题"},
                {MatchmakeIssueActivity.class, "请选择年龄"}, {RecruitIssueActivity.class, "请填写招工或找活地点"}};
        for (Object[] f : forms) {
            Activity form = open(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) f[0]));
            Host.tap(form, "发布");
            assertEquals(f[1], ShadowToast.getTextOfLatestToast());
            // A null result shows that publish launched nothing, not even the pay screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /**
     * Paid publishing: at least 30 reposts at the shown price; the server's prepay id goes to
     * WeChat's pay request, which (WeChat not installed) leaves the post unpaid. A paid result
     * handed to WXPayEntryActivity lets the pay screen reopen the listing.
     */
    @Test
    public void paidPostAsksWechatToPayAndAPaidResultReopensTheListing() throws Exception {
        Activity form = form(BusinessIssueActivity.class);
        type(form, R.id.et_title, "推广 " + tag);
        type(form, R.id.et_contact_way, "13800000003");
        // With the title and contact filled in, publish goes on to the pay screen, which start
        // checks.
        Host.tap(form, "发布");
        ActivityController<? extends Activity> payScreen = start(IssuePayActivity.class);
        Activity pay = payScreen.get();
        // Before any count is typed, the pay screen shows "共计10.0元".
        assertEquals("共计10.0元", ((TextView) pay.findViewById(R.id.tv_show_price)).getText().toString());
        // 20 is below the minimum of 30, so the paid button is refused with a toast.
        type(pay, R.id.et_pay_number, "20");
        Host.tap(pay, "付费发布");
        assertEquals("付费转发的数量最低为30个，请您重新选择", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_pay_number, "30");
        // The total follows the typed count: 30 shows 3.0.
        assertEquals("共计3.0元", ((TextView) pay.findViewById(R.id.tv_show_price)).getText().toString());
        // Clearing the log means the wait below only counts a sendReq logged after this tap.
        ShadowLog.clear();
        Host.tap(pay, "付费发布");
        // The dialog opened by the tap must stay up while the payment is pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The pay SDK logs sendReq under this tag when a request is handed to it, which is what
        // the wait looks for.
        Host.until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
                if (item.msg.startsWith("sendReq")) {
                    return true;
                }
            }
            return false;
        });

        // Stops the pay screen as if another app had come to the front, then restarts it after the
        // result, in the order Android uses.
        payScreen.pause().stop();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        ((WXPayEntryActivity) open(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class))).onResp(paid);
        assertEquals("支付成功,约两分钟后发布完成", ShadowToast.getTextOfLatestToast());
        payScreen.restart().resume();
        Host.idle();
        // After it resumes with the paid result, the pay screen must have dismissed its loading
        // dialog.
        assertFalse(loading.isShowing());
        Activity list = start(BusinessActivity.class).get();
        // Waits until the list has rows or shows no_post, so the check below runs on a loaded
        // listing.
        Host.until(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getChildCount() > 0 || list.findViewById(R.id.no_post).isShown());
        // Right after payment, the paid post is not yet in the listing.
        assertNull(text(list.findViewById(R.id.recycler), "推广 " + tag));
    }

    /** A logged-in user opens the form, as the listing's publish button does. */
    private Activity form(Class<? extends Activity> cls) throws Exception {
        // The login name joins "form-", the class name and the tag, so no two tests or forms share
        // a user.
        Host.loggedIn("form-" + cls.getSimpleName() + tag);
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Publishes the filled form for free; the listing it opens shows the post, after a pull to
     * refresh once the upload is done, with the photos as the server now serves them. Returns the row.
     */
    private View publishedFree(Activity form, Class<? extends Activity> listing, String text, int... photos) throws Exception {
        Host.tap(form, "发布");
        // start asserts that the app launched the pay screen before its free button is tapped.
        Host.tap(start(IssuePayActivity.class).get(), "免费发布");
        Activity list = start(listing).get();
        final View content = list.findViewById(R.id.recycler);
        final View refresh = list.findViewById(R.id.refresh);
        // Each poll pulls the refresh view down again, because the post may appear only on a
        // refresh after its upload has finished.
        Host.until(() -> {
            Host.finger(refresh, 10, 10, 390);
            return text(content, text) != null;
        });
        View row = text(content, text);
        // The matching TextView sits somewhere inside a row. Climbing to the recycler's direct
        // child gives the whole row, so the colour checks see every image in it.
        while (row.getParent() != content) {
            row = (View) row.getParent();
        }
        // Images may load after the text, so each expected colour gets its own wait.
        for (final int color : photos) {
            final View r = row;
            Host.until(() -> showsColor(r, color));
        }
        return row;
    }

    /** Taps the grid's add cell and hands back the picker's choice, as Android would. */
    private static void pickPhotos(Activity form, int grid, String... paths) {
        RecyclerView cells = (RecyclerView) form.findViewById(grid);
        // The add cell is the grid's last child, and clicking it must launch the photo picker.
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        // getNextStartedActivity also removes the intent from the queue, so a later start sees the
        // next launch.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        Intent chosen = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, chosen);
        Host.idle();
        // Every path gets a cell, empty or missing ones included, plus one add cell: three paths
        // give 4.
        assertEquals(paths.length + 1, cells.getAdapter().getItemCount());
    }

    /** A small one-colour PNG in the app's cache, as a camera or gallery leaves one. */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Every photo is 40x30, so only its colour tells one from another.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Whether an image on the row shows a picture of this colour. */
    private static boolean showsColor(View view, int color) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // A fading image is a TransitionDrawable, and layer 1 is the picture it ends on, so
            // the placeholder in layer 0 is not sampled.
            if (d instanceof TransitionDrawable) {
                d = ((TransitionDrawable) d).getDrawable(1);
            }
            // Draws the picture into an 8x8 bitmap and samples its centre pixel at (4, 4). A
            // single-colour picture gives that colour there at any scale.
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, 8, 8);
            d.draw(new Canvas(b));
            int p = b.getPixel(4, 4);
            // The match allows a summed channel difference below 16. For example, channels off by
            // 5, 5 and 5 give 15, which still matches.
            return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                    + Math.abs(Color.blue(p) - Color.blue(color)) < 16;
        }
        // Not a visible image with a drawable, so the search goes depth-first through the children
        // and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsColor(((ViewGroup) view).getChildAt(i), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text only. Unlike TalkIssueTest.type, it does not move the cursor.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns the first TextView in depth-first order, the view itself included, whose text
     * contains the given text, or null. Matching on containment lets a row label with surrounding
     * words match.
     */
    private static TextView text(View view, String text) {
        List<TextView> all = new ArrayList<>();
        views(view, TextView.class, all);
        for (TextView t : all) {
            if (t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Collects the view and its descendants of type cls in depth-first pre-order. The wheel
     * indexes used in the carpool test depend on this order.
     */
    private static <T extends View> void views(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), cls, out);
            }
        }
    }

    /** Starts the activity the app asked for (it must be of this class). */
    private ActivityController<? extends Activity> start(Class<? extends Activity> cls) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the app launched a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        open(intent);
        // Index 0 is the controller that open has just added.
        return opened.get(0);
    }

    /** Starts the screen as Android does; it is ended after the test. */
    private Activity open(Intent intent) throws Exception {
        // The intent's component names the class to build. setup runs the screen through create,
        // start and resume until it is visible.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        opened.add(0, Robolectric.buildActivity(cls, intent).setup());
        Host.idle();
        return opened.get(0).get();
    }

    /** Ends the screens this test started, so none of them takes later tests' events. */
    @After
    public void close() {
        // Lets pending work finish first, then ends each screen, newest first.
        Host.settle();
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }
}
