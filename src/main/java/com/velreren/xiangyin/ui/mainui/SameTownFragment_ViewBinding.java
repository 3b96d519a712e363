/*
 * Finds each bound view of the fragment in an inflated layout by id and assigns it to the matching
 * field, then sets those fields back to null on unbind.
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

public class SameTownFragment_ViewBinding implements Unbinder {
  private SameTownFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing or has the wrong view type; the quoted
   * field name goes into that failure's message.
   */
  public SameTownFragment_ViewBinding(SameTownFragment target, View source) {
    this.target = target;

    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
    target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tx_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tx_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mFullAreaLayout = Utils.findRequiredViewAsType(source, R.id.fl_full_area_layout, "field 'mFullAreaLayout'", FrameLayout.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.tx_town, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.tx_village, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.tx_other, "field 'txt3'", TextView.class);
  }

  @Override
  public void unbind() {
    SameTownFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so only its code paths that null-check them
    // stay usable.
    target.noInternet = null;
    target.noPost = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFullAreaLayout = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
  }
}
