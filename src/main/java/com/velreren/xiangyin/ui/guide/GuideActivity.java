/*
 * Shows four guide pages as fragments in a swipeable ViewPager under a white status bar, and
 * reports session time to Umeng's MobclickAgent on resume and pause.
 */
package com.velreren.xiangyin.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.BaseViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_white),0);
        // Binding must follow setContentView, or the viewpager id could not be found.
        ButterKnife.bind(this);
        // The order of these adds is the order of the pages; the fourth page holds the control
        // that leaves the guide.
        fragments = new ArrayList<>();
        fragments.add(new GuideFirstFragment());
        fragments.add(new GuideSecondFragment());
        fragments.add(new GuideThirdFragment());
        fragments.add(new GuideFouthFragment());
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        // Paired with the onResume call below so each visible stretch of the screen is timed.
        MobclickAgent.onPause(this);
        // 统计时长
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // 统计时长
        super.onResume();
    }
}
