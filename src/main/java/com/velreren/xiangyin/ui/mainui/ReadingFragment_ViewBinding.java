/*
 * Fills each view field of a ReadingFragment from the inflated layout by id and expected type, and
 * unbind clears those fields again. The constructor assigns all twenty-five fields, and unbind
 * sets the same twenty-five to null. Unbind works once only, because it clears the target
 * reference first.
 */
package com.velreren.xiangyin.ui.mainui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;
import com.youth.banner.Banner;

public class ReadingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private ReadingFragment target;

  /**
   * Uses Utils.findRequiredViewAsType, so every listed id must exist in source with a matching
   * type. The field-name string is used only in the library's error message.
   */
  public ReadingFragment_ViewBinding(ReadingFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reading_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reading_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.ll_layout_1, "field 'layout1'", LinearLayout.class);
    target.frame1 = Utils.findRequiredViewAsType(source, R.id.fl_frame_1, "field 'frame1'", FrameLayout.class);
    target.classify1 = Utils.findRequiredViewAsType(source, R.id.tv_type_1, "field 'classify1'", TextView.class);
    target.frame2 = Utils.findRequiredViewAsType(source, R.id.fl_frame_2, "field 'frame2'", FrameLayout.class);
    target.classify2 = Utils.findRequiredViewAsType(source, R.id.tv_type_2, "field 'classify2'", TextView.class);
    target.frame3 = Utils.findRequiredViewAsType(source, R.id.fl_frame_3, "field 'frame3'", FrameLayout.class);
    target.classify3 = Utils.findRequiredViewAsType(source, R.id.tv_type_3, "field 'classify3'", TextView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.ll_layout_2, "field 'layout2'", LinearLayout.class);
    target.frame4 = Utils.findRequiredViewAsType(source, R.id.fl_frame_4, "field 'frame4'", FrameLayout.class);
    target.classify4 = Utils.findRequiredViewAsType(source, R.id.tv_type_4, "field 'classify4'", TextView.class);
    target.frame5 = Utils.findRequiredViewAsType(source, R.id.fl_frame_5, "field 'frame5'", FrameLayout.class);
    target.classify5 = Utils.findRequiredViewAsType(source, R.id.tv_type_5, "field 'classify5'", TextView.class);
    target.frame6 = Utils.findRequiredViewAsType(source, R.id.fl_frame_6, "field 'frame6'", FrameLayout.class);
    target.classify6 = Utils.findRequiredViewAsType(source, R.id.tv_type_6, "field 'classify6'", TextView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.ll_layout_3, "field 'layout3'", LinearLayout.class);
    target.frame7 = Utils.findRequiredViewAsType(source, R.id.fl_frame_7, "field 'frame7'", FrameLayout.class);
    target.classify7 = Utils.findRequiredViewAsType(source, R.id.tv_type_7, "field 'classify7'", TextView.class);
    target.frame8 = Utils.findRequiredViewAsType(source, R.id.fl_frame_8, "field 'frame8'", FrameLayout.class);
    target.classify8 = Utils.findRequiredViewAsType(source, R.id.tv_type_8, "field 'classify8'", TextView.class);
    target.frame9 = Utils.findRequiredViewAsType(source, R.id.fl_frame_9, "field 'frame9'", FrameLayout.class);
    target.classify9 = Utils.findRequiredViewAsType(source, R.id.tv_type_9, "field 'classify9'", TextView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReadingFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so a repeated call fails at the check above.
    this.target = null;

    // After this, the null checks on mRefreshLayout and noInternet in ReadingFragment keep late
    // presenter callbacks from touching the cleared views.
    target.mBanner = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.layout1 = null;
    target.frame1 = null;
    target.classify1 = null;
    target.frame2 = null;
    target.classify2 = null;
    target.frame3 = null;
    target.classify3 = null;
    target.layout2 = null;
    target.frame4 = null;
    target.classify4 = null;
    target.frame5 = null;
    target.classify5 = null;
    target.frame6 = null;
    target.classify6 = null;
    target.layout3 = null;
    target.frame7 = null;
    target.classify7 = null;
    target.frame8 = null;
    target.classify8 = null;
    target.frame9 = null;
    target.classify9 = null;
    target.noInternet = null;
  }
}
