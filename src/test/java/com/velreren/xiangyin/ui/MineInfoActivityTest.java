/*
 * Drives the profile editing screen against the test server: nickname, gender, head photo from the
 * camera or the gallery through the crop step and upload, and hometown or workplace through the
 * area picker screens. Each change is checked both in the saved user info and on screen. logIn
 * registers MediaProvider under the MediaStore authority so the camera and gallery Uris the screen
 * handles resolve to real files, and logs in a fresh user for each test. open builds the screen
 * either plainly or from the intent MainActivity started. cropAndUpload and backToInfo hold the
 * shared second half of the photo and area flows. Server calls finish off the main thread, so
 * every check waits on the stored profile before asserting.
 */
package com.velreren.xiangyin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.areaui.CityActivity;
import com.velreren.xiangyin.ui.areaui.CountyActivity;
import com.velreren.xiangyin.ui.areaui.ProvinceActivity;
import com.velreren.xiangyin.ui.areaui.TownActivity;
import com.velreren.xiangyin.ui.areaui.VillageActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(AppTestRunner.class)
public class MineInfoActivityTest {

    private final PrefsUtils prefs = PrefsUtils.getInstance();
    /**
     * Kept so backToInfo can deliver the pickers' new intent to the same screen instance.
     */
    private ActivityController<MineInfoActivity> controller;
    private MineInfoActivity info;
    /**
     * Holds the table from Uri to path. Tests write files at its paths to play the part of the
     * camera and the gallery.
     */
    private MediaProvider media;

    @Before
    public void logIn() throws Exception {
        ProviderInfo store = new ProviderInfo();
        store.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY makes the screen's media queries and scan calls
        // land in MediaProvider.
        media = Robolectric.buildContentProvider(MediaProvider.class).create(store).get();
        // A name built from nanoTime gives each test its own user, so profile changes from earlier
        // tests do not carry over.
        Host.loggedIn("info-" + System.nanoTime());
    }

    @Test
    public void newNicknameGoesToServerAndBackToTheMineTab() throws Exception {
        MainActivity main = Host.start(MainActivity.class);
        Host.tap(main, "我的");
        // Tapping the nickname on the Mine tab starts MineInfoActivity for result, and that intent
        // is replayed through open.
        Host.tap(main, prefs.getUserInfo().getNickName());
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        open(forResult.intent);

        Host.tap(info, "昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_nicheng)).setText("乡音阿强");
        // Confirming sends the change to the server. runServices and the wait below cover the
        // round trip.
        Host.tap(dialog.getWindow().getDecorView(), "确定");
        Host.runServices();
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return "乡音阿强".equals(prefs.getUserInfo().getNickName());
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("乡音阿强", text(info, R.id.mine_nick));

        Host.tap(info, "返回");
        // Back must set RESULT_OK, which is what makes MainActivity refresh the Mine tab once it
        // is handed the result.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The result is delivered by hand because the two screens are driven separately by the
        // test.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Host.idle();
        assertEquals("乡音阿强", text(main, R.id.tv_nickname));
    }

    @Test
    public void genderPickGoesToServer() throws Exception {
        open(null);
        Host.tap(info, "性别");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        Host.pass(500);
        Host.runServices();
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                // The profile stores gender as a code: picking 女 must save "1" while the screen
                // shows 女.
                return "1".equals(prefs.getUserInfo().getGender());
            }
        });
        assertEquals("女", text(info, R.id.mine_gender));
    }

    @Test
    public void cameraPhotoIsCroppedAndUploaded() throws Exception {
        open(null);
        Host.tap(info, "头像");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is played by writing a 640x480 PNG at the file that the EXTRA_OUTPUT Uri maps
        // to in MediaProvider, then returning RESULT_OK with no data.
        File photo = picture(media.file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640, 480);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        cropAndUpload(photo);
    }

    @Test
    public void galleryPictureIsCroppedAndUploaded() throws Exception {
        open(null);
        Host.tap(info, "头像");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A portrait 480x640 picture, the other orientation from the camera test, is put in the
        // cache directory and handed back through a scanned content Uri.
        File photo = picture(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "gallery-photo.png"), 480, 640);
        // The screen resolves this Uri by querying MediaProvider for _data, and must then crop
        // that very file.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(media.scan(photo)));

        cropAndUpload(photo);
    }

    @Test
    public void hometownPickedInTheAreaPickersGoesToServer() throws Exception {
        open(null);
        Host.tap(info, "家乡");
        Host.tapWhenShown(Host.next(CountyActivity.class), "淮阳县");
        Host.tapWhenShown(Host.next(TownActivity.class), "白楼镇");
        Host.tapWhenShown(Host.next(VillageActivity.class), "大连村");
        backToInfo();

        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return "411626101202".equals(prefs.getUserInfo().getHometown().getAreaCode());
            }
        });
        assertEquals("修改地址信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大连村", text(info, R.id.mine_hometown));
        assertEquals("411626", prefs.getUserInfo().getScope().getAreaCode());
    }

    @Test
    public void workplacePickedInTheAreaPickersGoesToServer() throws Exception {
        open(null);
        Host.tap(info, "工作地");
        Host.tapWhenShown(Host.next(ProvinceActivity.class), "山东省");
        Host.tapWhenShown(Host.next(CityActivity.class), "济南市");
        backToInfo();

        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return "370100".equals(prefs.getUserInfo().getWorkplace().getAreaCode());
            }
        });
        assertEquals("济南市", text(info, R.id.mine_workplace));
        assertEquals("410122100201", prefs.getUserInfo().getHometown().getAreaCode());
    }

    /** The crop app crops the photo to 200x200 where asked; the result then goes up to Qiniu and into the profile. */
    private void cropAndUpload(File photo) throws Exception {
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop request must name the original file and ask for an output 200 wide.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo.getAbsolutePath(), crop.intent.getData().getPath());
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        // Writes the crop result as a 200x200 picture at the path the screen chose in
        // EXTRA_OUTPUT.
        final File cropped = picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200, 200);
        // Remembered so the wait below can tell the new head portrait from the starting one.
        final String before = prefs.getUserInfo().getHeadPortrait();
        Host.until(new Callable<Boolean>() { // the user waits for the upload token the screen fetches on start
            public Boolean call() throws Exception {
                // Read by reflection because the field is private, so renaming it breaks this
                // helper.
                java.lang.reflect.Field token = MineInfoActivity.class.getDeclaredField("qiniuToken");
                token.setAccessible(true);
                return token.get(info) != null;
            }
        });
        // The crop result is delivered only once the token exists, because the upload that follows
        // needs it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Host.runServices();
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                String head = prefs.getUserInfo().getHeadPortrait();
                return head != null && !head.equals(before);
            }
        });
        // The portrait URL is fetched back from the server, and its bytes must be exactly those of
        // the cropped file.
        try (InputStream in = new URL(prefs.getUserInfo().getHeadPortrait()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    private void open(Intent intent) {
        // A null intent opens the screen as a plain launch. setup runs it through create, start
        // and resume.
        controller = Robolectric.buildActivity(MineInfoActivity.class, intent).setup();
        info = controller.get();
        Host.idle();
    }

    /** A picker's last step starts MineInfoActivity again; its singleTask launch mode makes that a new intent. */
    private void backToInfo() {
        // Taken from the application's queue of started activities, and it must target
        // MineInfoActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Delivered as a new intent to the existing screen, so that screen handles the pick rather
        // than a fresh one.
        controller.newIntent(intent);
        Host.idle();
        try {
            Host.runServices();
        } catch (Exception e) {
            // Rewrapped because backToInfo declares no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File picture(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A single coloured pixel at the centre keeps the picture from being uniform.
        image.setRGB(width / 2, height / 2, 0xcc8844);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The device's media store as far as the camera and gallery use it: a scanned file gets a content Uri whose _data is its path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Index i holds the path for id i+1. The list only grows, so ids start at 1 and are never
         * reused, and scanning the same file twice gives it two ids.
         */
        private final List<String> paths = new ArrayList<>();

        Uri scan(File file) {
            paths.add(file.getAbsolutePath());
            // The id is the list size after adding: the first scan gives id 1, the second id 2.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
        }

        File file(Uri uri) {
            // An id that was never handed out makes get throw IndexOutOfBoundsException.
            return new File(paths.get((int) ContentUris.parseId(uri) - 1));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) { // MediaStore.scanFile
            Bundle out = new Bundle();
            // The path in arg is scanned, and its new Uri is returned in the Bundle under
            // Intent.EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Whatever projection is asked for, the cursor has the single _data column holding the
            // file's path.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports image/png, the format that picture writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are refused with null. The flows here get their Uris from scan.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
