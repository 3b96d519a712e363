/*
 * Connects the views of a FavorableActivity layout to the activity's fields and routes two clicks
 * to its methods, then undoes both on unbind. The constructor looks up each view by id inside the
 * given source view and assigns it to the activity. It keeps the two clickable views so that
 * unbind can later detach their listeners. Call unbind once after construction; a second call
 * throws, because the first one clears target.
 */
package com.velreren.xiangyin.ui.findui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class FavorableActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards is what marks the bindings as cleared.
   */
  private FavorableActivity target;

  /**
   * Kept only so unbind can remove this view's click listener, since the listener holds the
   * activity.
   */
  private View issueView;

  private View backView;

  public FavorableActivity_ViewBinding(final FavorableActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error quoting the given description if the id is missing from
    // source or the view has a different type, so a layout change surfaces here rather than as a
    // later null.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_title, "field 'menuTitle'", TextView.class);
    // The five ad slots repeat one pattern: a frame, image, title and content text per slot, with
    // ids numbered 1 to 5.
    target.classifyADLayout1 = Utils.findRequiredViewAsType(source, R.id.fl_ad_1, "field 'classifyADLayout1'", FrameLayout.class);
    target.adImage1 = Utils.findRequiredViewAsType(source, R.id.iv_ad_1, "field 'adImage1'", ImageView.class);
    target.adTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_1, "field 'adTitle1'", TextView.class);
    target.adContent1 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_1, "field 'adContent1'", TextView.class);
    target.classifyADLayout2 = Utils.findRequiredViewAsType(source, R.id.fl_ad_2, "field 'classifyADLayout2'", FrameLayout.class);
    target.adImage2 = Utils.findRequiredViewAsType(source, R.id.iv_ad_2, "field 'adImage2'", ImageView.class);
    target.adTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_2, "field 'adTitle2'", TextView.class);
    target.adContent2 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_2, "field 'adContent2'", TextView.class);
    target.classifyADLayout3 = Utils.findRequiredViewAsType(source, R.id.fl_ad_3, "field 'classifyADLayout3'", FrameLayout.class);
    target.adImage3 = Utils.findRequiredViewAsType(source, R.id.iv_ad_3, "field 'adImage3'", ImageView.class);
    target.adTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_3, "field 'adTitle3'", TextView.class);
    target.adContent3 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_3, "field 'adContent3'", TextView.class);
    target.classifyADLayout4 = Utils.findRequiredViewAsType(source, R.id.fl_ad_4, "field 'classifyADLayout4'", FrameLayout.class);
    target.adImage4 = Utils.findRequiredViewAsType(source, R.id.iv_ad_4, "field 'adImage4'", ImageView.class);
    target.adTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_4, "field 'adTitle4'", TextView.class);
    target.adContent4 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_4, "field 'adContent4'", TextView.class);
    target.classifyADLayout5 = Utils.findRequiredViewAsType(source, R.id.fl_ad_5, "field 'classifyADLayout5'", FrameLayout.class);
    target.adImage5 = Utils.findRequiredViewAsType(source, R.id.iv_ad_5, "field 'adImage5'", ImageView.class);
    target.adTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_5, "field 'adTitle5'", TextView.class);
    target.adContent5 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_5, "field 'adContent5'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
    // This lookup is uncast because only setOnClickListener is needed; the description names the
    // handler method for the error message.
    view = Utils.findRequiredView(source, R.id.find_issue, "method 'issue'");
    issueView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so issue is not
    // run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the captured constructor parameter rather than this.target, so the call does not
        // depend on the field, which unbind clears.
        target.issue();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method can still reach
    // the activity.
    FavorableActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be collected even if the activity outlives its layout.
    target.menuTitle = null;
    target.classifyADLayout1 = null;
    target.adImage1 = null;
    target.adTitle1 = null;
    target.adContent1 = null;
    target.classifyADLayout2 = null;
    target.adImage2 = null;
    target.adTitle2 = null;
    target.adContent2 = null;
    target.classifyADLayout3 = null;
    target.adImage3 = null;
    target.adTitle3 = null;
    target.adContent3 = null;
    target.classifyADLayout4 = null;
    target.adImage4 = null;
    target.adTitle4 = null;
    target.adContent4 = null;
    target.classifyADLayout5 = null;
    target.adImage5 = null;
    target.adTitle5 = null;
    target.adContent5 = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.noPost = null;
    target.noInternet = null;

    // Removing the listeners drops the anonymous listener objects, which hold the activity through
    // the captured parameter.
    issueView.setOnClickListener(null);
    issueView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
