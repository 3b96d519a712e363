/*
 * Full-screen pager that shows a list of pictures, one per page, with an "n/total" counter.
 * onCreate reads a BigPhotoMsg from the "json" extra, builds one PhotoViewFragment per picture URL
 * and opens the pager at the message's 1-based index. onPageSelected keeps the counter in step as
 * the user swipes. While started, the activity listens on the default EventBus for BigPhotoFinish,
 * which clears Glide's memory cache and closes the screen.
 */
package com.velreren.xiangyin.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.BaseViewPagerAdapter;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.msg.BigPhotoFinish;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigPhotoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.photoshow_viewpager) ViewPagerFixed mViewPager;
    @BindView(R.id.photoshow_menu_text) TextView menuTitle;
    /**
     * Page count, set once in onCreate and used as the denominator of the counter.
     */
    private int pictureCount;

    /**
     * Delivered on the main thread, and only between onStart and onStop, since registration lives
     * in those callbacks; a BigPhotoFinish posted while the activity is stopped does not reach
     * this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitBigPhoto(BigPhotoFinish finish){
        Glide.get((Context) BigPhotoActivity.this).clearMemory();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ViewUtils.setFullScreen(this);
        ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        String json = getIntent().getStringExtra("json");
        // A missing extra or an empty picture list ends the activity at once, without setting up
        // the pager.
        if (json == null){
            finish();
        }else {
            BigPhotoMsg msg =  GsonUtils.getInstance().fromJson(json,BigPhotoMsg.class);
            int index = msg.getIndex();
            List<PictureInfo> list = msg.getPictureInfos();
            if (list == null || list.size() < 1){
                finish();
            }else {
                pictureCount = list.size();
                // The message index is 1-based. With index 3 and five pictures the title reads
                // "3/5", and setCurrentItem below opens zero-based page 2.
                menuTitle.setText(index+"/"+pictureCount);
                List<Fragment> fragments = new ArrayList<>();
                for (int i = 0; i < pictureCount; i++) {
                    String url = list.get(i).getUrl();
                    PhotoViewFragment fragment = new PhotoViewFragment();
                    Bundle bundle = new Bundle();
                    // Each fragment gets its picture URL under the "url" argument key.
                    bundle.putString("url",url);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
                BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),fragments);
                mViewPager.setAdapter(adapter);
                // The listener is attached before setCurrentItem so a move to the start page can
                // reach onPageSelected; the title set above covers the case where no page change
                // happens.
                mViewPager.addOnPageChangeListener(this);
                mViewPager.setCurrentItem(index-1);

            }
        }
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based position back to the 1-based counter; for example, position 0 of
        // 4 pages gives "1/4".
        String s = (position+1)+"/"+pictureCount;
        menuTitle.setText(s);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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

    @Override
    protected void onStart() {
        super.onStart();
        // Full-screen mode is reapplied each time the activity becomes visible again, not only in
        // onCreate.
        ViewUtils.setFullScreen(this);
        // onStart and onStop alternate, so each register here is matched by exactly one unregister
        // in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
