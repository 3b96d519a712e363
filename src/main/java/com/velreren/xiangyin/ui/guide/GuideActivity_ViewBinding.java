/*
 * Finds the required viewpager view under source and assigns it to the activity's mViewPager;
 * unbind clears that field and throws IllegalStateException if called a second time.
 */
package com.velreren.xiangyin.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing the field so a second unbind hits the check above.
    this.target = null;

    target.mViewPager = null;
  }
}
