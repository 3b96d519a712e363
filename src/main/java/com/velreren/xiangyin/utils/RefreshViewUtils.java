/*
 * Sets up a TwinklingRefreshLayout with a floating progress header cycling red, blue and green and
 * a loading footer, with over-scroll and its refresh display turned off.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.graphics.Color;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class RefreshViewUtils
{

	public static void setupRefreshLayout(Context mContext, TwinklingRefreshLayout mRefreshLayout)
	{
		ProgressLayout headView = new ProgressLayout(mContext);
		headView.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
		mRefreshLayout.setHeaderView(headView);
		mRefreshLayout.setFloatRefresh(true);
		mRefreshLayout.setEnableOverScroll(false);

		LoadingView loadingView = new LoadingView(mContext);
		mRefreshLayout.setBottomView(loadingView);
		mRefreshLayout.setOverScrollRefreshShow(false);

		// 经过以上配置后，采用的是悬浮式的刷新模式
	}
}
