/*
 * Binds the views of a business listing screen to fields and click methods of a BusinessActivity,
 * and releases them again. The constructor looks up each required view in the given root view,
 * stores it in the activity's fields and attaches debounced click listeners that call the
 * activity's handler methods. It also keeps the four clickable views in its own fields so that
 * unbind can later detach their listeners. unbind must be called at most once, after the
 * constructor; it clears both the activity's fields and the listeners.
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

public class BusinessActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bindings are live; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private BusinessActivity target;

  /**
   * The four clickable views are held here because unbind needs them to remove listeners; the back
   * and issue views have no matching field on the activity.
   */
  private View viewTab1;

  private View viewTab2;

  private View viewFindBack;

  private View viewFindIssue;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted description names the field or method in that error.
   */
  public BusinessActivity_ViewBinding(final BusinessActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the tab1 field and the tab1Click handler, so the same view gets
    // the field value and the listener.
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tab1' and method 'tab1Click'");
    target.tab1 = Utils.castView(view, R.id.tv_tab1, "field 'tab1'", TextView.class);
    viewTab1 = view;
    // The listener uses the final constructor parameter target rather than this.target, so it
    // keeps calling the activity until unbind removes the listener.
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
    // Five ad slots are bound here, each made of a container layout, image, title and content
    // text; none of them gets a click listener.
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
    // Only a click method is bound for this id, so the view is stored solely in viewFindBack.
    view = Utils.findRequiredView(source, R.id.find_back, "method 'back'");
    viewFindBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue, "method 'issue'");
    viewFindIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.issue();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local before it is nulled, so a second call sees null and throws
    // instead of clearing twice.
    BusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each bound field to null drops the activity's references to the views found in the
    // constructor.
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

    // Removing the listeners cuts the link from these views back to the captured activity, so
    // clicks after unbind no longer reach its handlers.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewFindBack.setOnClickListener(null);
    viewFindBack = null;
    viewFindIssue.setOnClickListener(null);
    viewFindIssue = null;
  }
}
