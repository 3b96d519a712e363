/*
 * Wires MineInfoActivity to its layout: five display views are looked up into the activity's
 * fields, and six row views get click listeners that call the activity's handlers. Every lookup is
 * required, so a missing id throws while the binding is being constructed. unbind reverses all of
 * this once, clearing the fields, detaching each listener and dropping the row references. A
 * second unbind throws because target is already null by then.
 */
package com.velreren.xiangyin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MineInfoActivity_ViewBinding implements Unbinder {
  private MineInfoActivity target;

  /**
   * These row views are kept only so unbind can detach their listeners.
   */
  private View nickLayoutView;

  private View genderLayoutView;

  private View hometownLayoutView;

  private View workplaceLayoutView;

  private View backView;

  private View headLayoutView;

  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable row, then copied into that row's own field.
    View view;
    target.avatas = Utils.findRequiredViewAsType(source, R.id.mine_avatas, "field 'avatas'", ImageView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.mine_gender, "field 'gender'", TextView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.mine_nick, "field 'nick'", TextView.class);
    target.hometown = Utils.findRequiredViewAsType(source, R.id.mine_hometown, "field 'hometown'", TextView.class);
    target.workplace = Utils.findRequiredViewAsType(source, R.id.mine_workplace, "field 'workplace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_nick_layout, "method 'nickClick'");
    nickLayoutView = view;
    // DebouncingOnClickListener drops any further click on a debounced view until the main thread
    // has run once after the current click. This keeps a fast double tap from opening two dialogs
    // or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_gender_layout, "method 'genderClick'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.genderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_hometown_layout, "method 'changeHometown'");
    hometownLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeHometown();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_workplace_layout, "method 'changeWorkplace'");
    workplaceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeWorkplace();
      }
    });
    // The back row calls back(), which reports RESULT_OK when something changed, the same as the
    // system back key.
    view = Utils.findRequiredView(source, R.id.mine_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_layout, "method 'headClick'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.headClick();
      }
    });
  }

  @Override
  public void unbind() {
    MineInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatas = null;
    target.gender = null;
    target.nick = null;
    target.hometown = null;
    target.workplace = null;

    // Listeners are detached so the row views no longer hold the activity through the anonymous
    // listener classes.
    nickLayoutView.setOnClickListener(null);
    nickLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    hometownLayoutView.setOnClickListener(null);
    hometownLayoutView = null;
    workplaceLayoutView.setOnClickListener(null);
    workplaceLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
  }
}
