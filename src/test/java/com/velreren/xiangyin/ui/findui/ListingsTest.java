/*
 * Runs one scenario, listing(), against each of the six listing screens. Each screen has its own
 * server kind, type key and tab labels, contact label, avatar id and photo id. post() publishes
 * directly to the HTTP API whose base URL comes from the "xiangyin.api" system property. The
 * screen is then used first as a visitor and then as a logged-in viewer. next() takes and clears
 * the latest started intent, and row() and textView() find views by exact text. shown() scrolls a
 * view into place, shows() checks and dismisses a dialog, and pull() drags the list down.
 */
package com.velreren.xiangyin.ui.findui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.ui.issueui.BusinessIssueActivity;
import com.velreren.xiangyin.ui.issueui.CarSharingIssueActivity;
import com.velreren.xiangyin.ui.issueui.FavorableIssueActivity;
import com.velreren.xiangyin.ui.issueui.LeaseIssueActivity;
import com.velreren.xiangyin.ui.issueui.MatchmakeIssueActivity;
import com.velreren.xiangyin.ui.issueui.RecruitIssueActivity;
import com.velreren.xiangyin.widgets.ShareSceneDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The six classified listings: another user's posts, as a visitor and then as a logged-in user
 * sees and uses them.
 */
@RunWith(AppTestRunner.class)
public class ListingsTest {

    /**
     * These are the five ad slots; each tap must open WebActivity, and together they must give
     * five different page paths.
     */
    private static final int[] ADS = {R.id.fl_ad_1, R.id.fl_ad_2, R.id.fl_ad_3, R.id.fl_ad_4, R.id.fl_ad_5};

    @Test
    public void buySell() throws Exception {
        // The type key and the two tab and type pairs drive both the posts and the tab check, and
        // a nonzero photo id adds a picture to each post.
        listing(BusinessActivity.class, BusinessIssueActivity.class, "bargain", "/pages/article/2",
                "type", "求购", "BUY", "出售", "SELL", "联系TA", R.id.iv_avatas, R.id.iv_item_business_image);
    }

    @Test
    public void carpool() throws Exception {
        // A photo id of 0 means the posts carry no picture and the photo step is skipped.
        listing(CarSharingActivity.class, CarSharingIssueActivity.class, "carpool", "/pages/article/1",
                "type", "找车", "FIND_CAR", "找人", "FIND_PEOPLE", "联系TA", R.id.carsharing_avatas, 0);
    }

    @Test
    public void deals() throws Exception {
        // A null type key and null tabs mean the posts get no type field and the tab filtering is
        // not checked.
        listing(FavorableActivity.class, FavorableIssueActivity.class, "favorable", "/pages/article/5",
                null, null, null, null, null, "私聊", R.id.post_avatas, R.id.iv_item_favorable_image);
    }

    @Test
    public void lease() throws Exception {
        listing(LeaseActivity.class, LeaseIssueActivity.class, "lease", "/pages/article/2",
                "type", "求租", "LOAN", "出租", "BORROW", "联系TA", R.id.iv_avatas, R.id.iv_item_lease_image);
    }

    @Test
    public void matchmaking() throws Exception {
        listing(MatchmakeActivity.class, MatchmakeIssueActivity.class, "matchmake", "/pages/article/3",
                null, null, null, null, null, "私聊", R.id.post_avatas, R.id.iv_item_match_image);
    }

    @Test
    public void jobs() throws Exception {
        listing(RecruitActivity.class, RecruitIssueActivity.class, "recruit", "/pages/article/4",
                "typeCode", "找活", "GETJOB", "招工", "HIRING", "私聊", R.id.recruit_avatas, R.id.iv_item_recruit_image);
    }

    /**
     * One listing's jobs. Another user posts 11 items, alternating the two tab types (newest: the
     * first tab's type); a visitor is sent to WeChat login to share or publish; logged in, each
     * part of a row works, refresh shows a new post, load-more the 11th, and the tabs filter.
     */
    private void listing(Class<? extends Activity> cls, Class<? extends Activity> form, String kind, String ownAd,
                         String typeKey, String tab1, String type1, String tab2, String type2,
                         String contact, int avatar, int photo) throws Exception {
        // The nanoTime tag keeps this run's texts apart from earlier posts, and the "-i" suffix
        // numbers the posts 0 to 10.
        String tag = kind + "-" + System.nanoTime();
        String poster = Host.loggedIn("poster-" + tag).getId();
        for (int i = 0; i < 11; i++) {
            // Even i gets type1 and odd i gets type2, so post 10, the newest, is type1 and post 9
            // is type2.
            post(kind, poster, tag + "-" + i, typeKey, i % 2 == 0 ? type1 : type2, photo != 0);
        }
        Host.registered();
        Activity screen = Host.start(cls);
        Host.until(() -> row(screen, tag + "-10") != null);
        Host.tap(screen, "发布");
        // As a visitor, "发布" must show WxLoginDialog instead of opening the form.
        shows(screen, WxLoginDialog.class);
        Host.tap(shown(row(screen, tag + "-10")), "转发");
        shows(screen, WxLoginDialog.class);

        // From here on the viewer is logged in, a different user from the poster.
        String me = Host.loggedIn("viewer-" + tag).getId();
        View row = shown(row(screen, tag + "-10"));
        Host.tap(row, contact);
        Intent contacted = next();
        // A dial intent means the contact is a phone number. Post 10's text ends in "-10", and
        // post() appends that "10" to "13900000", giving "tel:1390000010". Any other contact must
        // open ChatActivity for the poster.
        if (contacted.getAction() != null) {
            assertEquals(Intent.ACTION_DIAL, contacted.getAction());
            assertEquals("tel:1390000010", contacted.getDataString());
        } else {
            assertEquals(ChatActivity.class.getName(), contacted.getComponent().getClassName());
            assertEquals(poster, contacted.getStringExtra("userId"));
        }
        Host.tap(row, "转发");
        // Logged in, "转发" now opens the share dialog.
        shows(screen, ShareSceneDialog.class);
        row.findViewById(avatar).performClick();
        Host.idle();
        Intent user = next();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(poster, user.getStringExtra("userId"));
        if (photo != 0) {
            // The row's image shows once loaded, so the test waits for it before clicking.
            Host.until(() -> row(screen, tag + "-10").findViewById(photo).isShown());
            row(screen, tag + "-10").findViewById(photo).performClick();
            Intent big = next();
            assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
            // The viewer is started with the intent it produced, to check that it opens from that
            // intent.
            Host.start(BigPhotoActivity.class, big);
        }
        // A long press on the post text shows a popup whose "复制" puts the exact text on the
        // clipboard.
        textView(row, tag + "-10").performLongClick();
        PopupWindow copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.tap(copy.getContentView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tag + "-10", clipboard.getText().toString());

        Host.tap(screen, "发布");
        // Logged in, "发布" opens this listing's issue form.
        assertEquals(form.getName(), next().getComponent().getClassName());

        Set<String> pages = new HashSet<>();
        for (int ad : ADS) {
            // The fifth slot must be shown before each tap, so all the ads are laid out.
            Host.until(() -> screen.findViewById(ADS[4]).isShown());
            shown(screen.findViewById(ad)).performClick();
            Intent page = next();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("url").replaceFirst("^http://[^/]+", ""));
        }
        // A set size of 5 means no two ads open the same page.
        assertEquals(5, pages.size());
        assertTrue(pages.contains(ownAd));

        // A twelfth post, tag-11 of type2, is added by the viewer and only appears after a
        // refresh.
        post(kind, me, tag + "-11", typeKey, type2, false);
        pull(screen, 400);
        Host.until(() -> row(screen, tag + "-11") != null);
        // tag-0, the oldest of the twelve posts, is not in the refreshed first page.
        assertNull(row(screen, tag + "-0"));
        ((View) screen.findViewById(R.id.recycler).getParent().getParent()).scrollBy(0, 100000);
        // The scroll above moves the recycler's grandparent far down, which should load the next
        // page holding tag-0.
        Host.until(() -> row(screen, tag + "-0") != null);

        if (tab1 != null) {
            // The first tab shows only type1, so tag-10 is present and tag-9 is gone; the second
            // tab gives the reverse.
            Host.tap(screen, tab1);
            Host.until(() -> row(screen, tag + "-10") != null && row(screen, tag + "-9") == null);
            Host.tap(screen, tab2);
            Host.until(() -> row(screen, tag + "-9") != null && row(screen, tag + "-10") == null);
        }
    }

    /** Another user of the app publishes a post of this kind (what its issue form sends). */
    private static void post(String kind, String userId, String text, String typeKey, String type, boolean photo) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("chargeStatus", "FREE");
        p.addProperty("description", text);
        // The digits after the last '-' end the number: text "x-3" gives "139000003".
        p.addProperty("contactWay", "13900000" + text.substring(text.lastIndexOf('-') + 1));
        p.addProperty("title", "标题 " + text);
        p.addProperty("departure", "城关镇");
        p.addProperty("destination", "郑州东站");
        p.addProperty("departureTime", "2030-01-02 08:30");
        p.addProperty("age", "28");
        p.addProperty("gender", "1");
        p.addProperty("marriageStatus", "UNMARRIED");
        p.addProperty("workSpace", "城关镇");
        p.addProperty("workType", "瓦工");
        if (typeKey != null) {
            p.addProperty(typeKey, type);
        }
        JsonArray pictures = new JsonArray();
        if (photo) {
            JsonObject picture = new JsonObject();
            // The picture name is built from the kind, for example "gen/bargain_60x40.png".
            picture.addProperty("name", "gen/" + kind + "_60x40.png");
            pictures.add(picture);
        }
        p.add("pictureInfos", pictures);
        // The JSON is sent form-encoded as the single field "JsonStr" to "<api>/v0.8/<kind>/add",
        // and only a 200 response passes.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xiangyin.api") + "/v0.8/" + kind + "/add").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("JsonStr=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** A dialog of this class is showing over the screen; the user closes it. */
    private static void shows(Activity screen, Class<? extends Dialog> cls) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(cls.isInstance(dialog) && dialog.isShowing());
        // The dialog's base context must be this screen, so it was shown over this activity and
        // not another.
        assertEquals(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.dismiss();
    }

    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Clearing means the next call sees only activities started after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return intent;
    }

    /** The list row showing this text (laid out, maybe off screen), or null. */
    private static View row(Activity screen, String text) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // Only attached children are checked, so a row that is not laid out gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView textView(View view, String text) {
        // The match is exact on the full text and depth-first, returning the first TextView found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the view onto the screen, as the user does before tapping it. */
    private static View shown(View view) {
        // With the immediate flag set, the scroll jumps into place, and idling lets the layout
        // settle before the caller taps.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Host.idle();
        return view;
    }

    /** A finger drags the list down by dy pixels and lifts. */
    private static void pull(Activity screen, float dy) {
        // The container is scrolled to the top first, so the drag below pulls to refresh instead
        // of scrolling the list.
        View v = screen.findViewById(R.id.refresh);
        ((View) ((View) screen.findViewById(R.id.recycler).getParent()).getParent()).scrollTo(0, 0);
        // The finger starts at (10, 10) inside the refresh view and moves down dy pixels.
        Host.finger(v, 10, 10, dy);
    }
}
