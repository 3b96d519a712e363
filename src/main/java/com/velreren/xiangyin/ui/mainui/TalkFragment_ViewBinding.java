/*
 * Fills each view field of a TalkFragment from the inflated layout by id, and clears the same
 * fields again on unbind. The constructor looks up every id in the source view and requires the
 * view to exist with the expected type. unbind nulls every field it set and may run only once per
 * binding.
 */
package com.velreren.xiangyin.ui.mainui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class TalkFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private TalkFragment target;

  public TalkFragment_ViewBinding(TalkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field description is used in that error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.xy_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xy_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
    target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
    target.topicLayout1 = Utils.findRequiredViewAsType(source, R.id.topic_layout_1, "field 'topicLayout1'", RelativeLayout.class);
    target.topicLayout2 = Utils.findRequiredViewAsType(source, R.id.topic_layout_2, "field 'topicLayout2'", RelativeLayout.class);
    target.topicLayout3 = Utils.findRequiredViewAsType(source, R.id.topic_layout_3, "field 'topicLayout3'", RelativeLayout.class);
    target.topic1 = Utils.findRequiredViewAsType(source, R.id.topic_1, "field 'topic1'", TextView.class);
    target.topic2 = Utils.findRequiredViewAsType(source, R.id.topic_2, "field 'topic2'", TextView.class);
    target.topic3 = Utils.findRequiredViewAsType(source, R.id.topic_3, "field 'topic3'", TextView.class);
    target.topic4 = Utils.findRequiredViewAsType(source, R.id.topic_4, "field 'topic4'", TextView.class);
    target.topic5 = Utils.findRequiredViewAsType(source, R.id.topic_5, "field 'topic5'", TextView.class);
    target.topic6 = Utils.findRequiredViewAsType(source, R.id.topic_6, "field 'topic6'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.topic_1_icon, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.topic_2_icon, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.topic_3_icon, "field 'icon3'", ImageView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.topic_4_icon, "field 'icon4'", ImageView.class);
    target.icon5 = Utils.findRequiredViewAsType(source, R.id.topic_5_icon, "field 'icon5'", ImageView.class);
    target.icon6 = Utils.findRequiredViewAsType(source, R.id.topic_6_icon, "field 'icon6'", ImageView.class);
  }

  @Override
  public void unbind() {
    TalkFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that still runs must treat these fields as possibly null, as
    // requestRefresh and stopRefreshing do with mRefreshLayout.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.noInternet = null;
    target.noPost = null;
    target.topicLayout1 = null;
    target.topicLayout2 = null;
    target.topicLayout3 = null;
    target.topic1 = null;
    target.topic2 = null;
    target.topic3 = null;
    target.topic4 = null;
    target.topic5 = null;
    target.topic6 = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.icon4 = null;
    target.icon5 = null;
    target.icon6 = null;
  }
}
