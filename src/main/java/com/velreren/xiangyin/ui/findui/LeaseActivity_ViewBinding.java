/*
 * Binds the views of a LeaseActivity layout to that activity's fields, attaches four click
 * handlers, and undoes all of it in unbind. The constructor looks up each view by resource id
 * under the given source view and casts it to the type the field needs; a missing or mistyped view
 * throws, with the quoted description naming the field or method involved. The four clickable
 * views are also kept here so that unbind can detach their listeners. Unbind works only once,
 * because it clears the target reference first and a second call then throws.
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

public class LeaseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  private LeaseActivity target;

  /**
   * The four fields for clickable views hold only the views that received listeners, so unbind can
   * reach them even after the target's own fields are nulled.
   */
  private View tab1View;

  private View tab2View;

  private View backView;

  private View issueView;

  /**
   * The source is the root to search for every id, and target must already declare each field
   * assigned below.
   */
  public LeaseActivity_ViewBinding(final LeaseActivity target, View source) {
    this.target = target;

    View view;
    // The two tabs need both a field and a click method, so the view is looked up once and then
    // cast separately, which keeps the raw view for the listener.
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tab1' and method 'tab1Click'");
    target.tab1 = Utils.castView(view, R.id.tv_tab1, "field 'tab1'", TextView.class);
    tab1View = view;
    // Butterknife's debouncing listener ignores further clicks on any debounced view until the
    // main thread has finished the current one, so a fast double tap calls tab1Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'tab2' and method 'tab2Click'");
    target.tab2 = Utils.castView(view, R.id.tv_tab2, "field 'tab2'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab2Click();
      }
    });
    // Views that need no listener use the combined find-and-cast call; the five ad slots each bind
    // a frame, an image, a title and a content text, numbered 1 to 5.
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
    // Back and issue have no target field, so only the listener and the kept view connect them.
    view = Utils.findRequiredView(source, R.id.find_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue, "method 'issue'");
    issueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.issue();
      }
    });
  }

  @Override
  public void unbind() {
    LeaseActivity target = this.target;
    // A second unbind, or one after a failed constructor left target unset, stops here before
    // touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even a failure partway through leaves later calls
    // rejected.
    this.target = null;

    target.tab1 = null;
    target.tab2 = null;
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

    // Each anonymous listener captures target, so removing it keeps a surviving view from holding
    // the activity in memory.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    backView.setOnClickListener(null);
    backView = null;
    issueView.setOnClickListener(null);
    issueView = null;
  }
}
