/*
 * Shows a splash image for about two seconds, then opens either the guide or the main screen
 * depending on the first-run preference, and finishes itself. onCreate picks the image, wipes
 * stored preferences and four database tables when no version code has been saved yet, and posts a
 * delayed message. The nested handler receives that message and does the navigation. The activity
 * adds itself to the app-wide activity list on create and removes itself on destroy.
 */
package com.velreren.xiangyin.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.ui.guide.GuideActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.PackageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * <p>Title:WelcomeScreenActivity</p>
 * <p>Description:欢迎界面 </p>
 */

public class WelcomeScreenActivity extends AppCompatActivity {
    private WelcomeHandler handler = new WelcomeHandler(this);

    /**
     * Static nested class that holds only a weak reference, so a pending delayed message does not
     * keep the activity alive; if the activity has been collected by the time the message arrives,
     * nothing happens.
     */
    private static class WelcomeHandler extends Handler {
        WeakReference<Activity> activityRef;

        WelcomeHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // What 1 is the only message handled; it is the one posted from onCreate with a
                // 2000 ms delay.
                switch (msg.what) {
                    case 1:
                        boolean first = PrefsUtils.getInstance().isFirst();
                        if (first) {
                            Intent guideIntent = new Intent(activity, GuideActivity.class);
                            activity.startActivity(guideIntent);
                        } else {
                            Intent mainIntent = new Intent(activity, MainActivity.class);
                            activity.startActivity(mainIntent);
                        }

                        // Finishing here drops the welcome screen from the back stack, so going
                        // back from the next screen does not return to it.
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Left empty so the back key is ignored while the splash waits; only the delayed message
     * leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        APP.getInstance().addActivity(this);
        ViewUtils.setFullScreen(this);
        ImageView ivWelcome = (ImageView) findViewById(R.id.iv_welcome);
        File file = new File(getFilesDir(), "splash.jpg");
        // A splash.jpg saved in the app's internal files directory takes precedence; if it is
        // missing or cannot be decoded (decodeFile returns null), the bundled welcome image is
        // used instead.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                ivWelcome.setImageBitmap(bitmap);
            } else {
                ivWelcome.setImageResource(R.mipmap.welcome);
            }
        } else {
            ivWelcome.setImageResource(R.mipmap.welcome);
        }
        //没有保存过版本号时（首次启动），要清空一些东西
        PrefsUtils prefs = PrefsUtils.getInstance();
        int versionCode = prefs.getVersionCode();
        // -1 means no version code has been stored. Order matters: prefs are cleared first and
        // then the current version code is written, so the stored value survives the clear and
        // this block stops running once a version is saved.
        if (versionCode == -1) {
            prefs.clear();
            prefs.setVersionCode(PackageUtils.getPackageInfo(this).versionCode);
            //清空数据库
            DatabaseHelper helper = new DatabaseHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            // A null where clause deletes every row of each table; the tables themselves stay.
            db.delete("remarks", null, null);
            db.delete("eaesusers", null, null);
            db.delete("notifys", null, null);
            db.delete("praises", null, null);
        }
        // 发送启动消息
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reapplied on each start, not just in onCreate, so full-screen mode is set again whenever the
     * activity becomes visible after being stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 隐藏状态栏
        ViewUtils.setFullScreen(this);
    }
}
