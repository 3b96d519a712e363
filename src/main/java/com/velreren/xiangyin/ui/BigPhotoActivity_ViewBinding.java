/*
 * Binds the pager and title views of BigPhotoActivity from a root view and clears them on unbind.
 * Both lookups are required, so a layout missing either id throws during construction. A second
 * unbind throws because the first one sets target to null.
 */
package com.velreren.xiangyin.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.widgets.ViewPagerFixed;

public class BigPhotoActivity_ViewBinding implements Unbinder {
  private BigPhotoActivity target;

  public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photoshow_viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.photoshow_menu_text, "field 'menuTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BigPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.menuTitle = null;
  }
}
