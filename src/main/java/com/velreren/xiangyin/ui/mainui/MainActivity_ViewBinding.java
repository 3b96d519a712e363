/*
 * Connects MainActivity's annotated view fields to the views inside a given root: the constructor
 * looks each one up by id, checks its class and stores it, and unbind clears them again.
 */
package com.velreren.xiangyin.ui.mainui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup throws if the id is absent from source or the view has another class; the quoted
   * field name is used in that error message.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainConatiner = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mainConatiner'", RelativeLayout.class);
    target.menuMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'menuMessage'", ImageView.class);
    target.menuRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'menuRemind'", TextView.class);
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'menuTitle'", TextView.class);
    target.menuIssue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'menuIssue'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'mRadioGroup'", RadioGroup.class);
    target.rbThings = Utils.findRequiredViewAsType(source, R.id.rb_things, "field 'rbThings'", RadioButton.class);
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so they can be collected
    // with the layout while the activity object lives on.
    target.mainConatiner = null;
    target.menuMessage = null;
    target.menuRemind = null;
    target.menuTitle = null;
    target.menuIssue = null;
    target.mContainer = null;
    target.mRadioGroup = null;
    target.rbThings = null;
    target.mIvPublish = null;
  }
}
