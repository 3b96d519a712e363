/*
 * Connects the discovery fragment's view fields and click handlers to the views of an inflated
 * layout. The constructor looks up three views into the fragment's fields and six clickable views.
 * Each clickable view gets a debouncing listener that forwards to the matching fragment method,
 * and the view is kept so unbind can detach it. unbind may be called at most once; it clears the
 * fragment's view fields and every listener set here.
 */
package com.velreren.xiangyin.ui.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private DiscoveryFragment target;

  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View view2131624523;
  private View view2131624524;
  private View view2131624528;
  private View view2131624527;
  private View view2131624526;
  private View view2131624525;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type, so the
    // fragment's layout must contain all these views.
    target.notifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_notify_layout, "field 'notifyLayout'", LinearLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.find_favorable, "method 'favorable'");
    view2131624523 = view;
    // The debouncing listener drops rapid repeat taps, so one burst opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favorable();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_carsharing, "method 'carSharing'");
    view2131624524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carSharing();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_matchmake, "method 'matchmake'");
    view2131624528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.matchmake();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_recruit, "method 'recruit'");
    view2131624527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recruit();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_deal, "method 'deal'");
    view2131624526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deal();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_rent, "method 'rent'");
    view2131624525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rent();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds these views.
    target.notifyLayout = null;
    target.marqueeView = null;
    target.mRecyclerView = null;

    // Removing each listener stops the view from referencing the fragment through it.
    view2131624523.setOnClickListener(null);
    view2131624523 = null;
    view2131624524.setOnClickListener(null);
    view2131624524 = null;
    view2131624528.setOnClickListener(null);
    view2131624528 = null;
    view2131624527.setOnClickListener(null);
    view2131624527 = null;
    view2131624526.setOnClickListener(null);
    view2131624526 = null;
    view2131624525.setOnClickListener(null);
    view2131624525 = null;
  }
}
