/*
 * Butter Knife view binding for CarSharingActivity: the constructor finds every required view
 * under the source view, writes them into the activity's fields, and routes four clicks to the
 * activity's methods. unbind() undoes all of it. The binding must be built after the activity's
 * layout is set and unbound once; a second unbind throws.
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

/**
 * Wires CarSharingActivity's views and click handlers from the given root view, and clears them
 * again in unbind().
 */
public class CarSharingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, which is how a repeated unbind is detected.
   */
  private CarSharingActivity target;

  /**
   * The four clickable views are kept here only so unbind can take their listeners off again.
   */
  private View viewTab1;

  private View viewTab2;

  private View viewBack;

  private View viewIssue;

  /**
   * Each lookup throws when the id is missing or the view has the wrong type, using the quoted
   * description in the message, so a layout change fails at bind time rather than later with a
   * null field.
   */
  public CarSharingActivity_ViewBinding(final CarSharingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tab1' and method 'tab1Click'");
    target.tab1 = Utils.castView(view, R.id.tv_tab1, "field 'tab1'", TextView.class);
    viewTab1 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap runs tab1Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'tab2' and method 'tab2Click'");
    target.tab2 = Utils.castView(view, R.id.tv_tab2, "field 'tab2'", TextView.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab2Click();
      }
    });
    // findRequiredViewAsType does the find and the cast of the two steps above in one call, for
    // views that have a field but no click method.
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
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
    target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // publish_btn and back_layout have click methods but no activity field, so their only
    // reference is viewIssue and viewBack.
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'issue'");
    viewIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.issue();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CarSharingActivity target = this.target;
    // Reading and nulling target first makes a second call fail here instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity no longer holds views from the unbound layout.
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
    target.noInternet = null;
    target.noPost = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // The listeners are removed as well because each one captures target and would keep calling
    // into it after unbinding.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewIssue.setOnClickListener(null);
    viewIssue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
