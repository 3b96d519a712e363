/*
 * Connects CarSharingIssueActivity's @BindView fields and @OnClick methods to the views of its
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id,
 * cast to the field's type. It installs debouncing click listeners that forward to goTimeClick(),
 * issue() and cancel(). The three clicked views are kept in fields so unbind() can detach their
 * listeners after nulling the activity's view fields.
 */
package com.velreren.xiangyin.ui.issueui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class CarSharingIssueActivity_ViewBinding implements Unbinder {
  private CarSharingIssueActivity target;

  /**
   * Kept only so unbind() can remove the click listener; issueView and cancelView serve the same
   * purpose.
   */
  private View goTimeView;

  private View issueView;

  private View cancelView;

  public CarSharingIssueActivity_ViewBinding(final CarSharingIssueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description if the id is missing from
    // the layout or has another type.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.rbGroupNeed = Utils.findRequiredViewAsType(source, R.id.cs_issue_rg_need, "field 'rbGroupNeed'", RadioGroup.class);
    target.rbNeedCar = Utils.findRequiredViewAsType(source, R.id.cs_issue_rb_need_car, "field 'rbNeedCar'", RadioButton.class);
    target.rbHasCar = Utils.findRequiredViewAsType(source, R.id.cs_issue_rb_has_car, "field 'rbHasCar'", RadioButton.class);
    target.editGoAddress = Utils.findRequiredViewAsType(source, R.id.cs_issue_edit_go, "field 'editGoAddress'", EditText.class);
    target.editToAddress = Utils.findRequiredViewAsType(source, R.id.cs_issue_edit_off, "field 'editToAddress'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.cs_issue_edit_phone, "field 'editPhone'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.cs_issue_edit_description, "field 'description'", EditText.class);
    // The go-time view is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.cs_issue_go_time, "field 'goTime' and method 'goTimeClick'");
    target.goTime = Utils.castView(view, R.id.cs_issue_go_time, "field 'goTime'", TextView.class);
    goTimeView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue_issue, "method 'issue'");
    issueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.issue();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CarSharingIssueActivity target = this.target;
    // target is cleared before anything else, so a second unbind() call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTitle = null;
    target.rbGroupNeed = null;
    target.rbNeedCar = null;
    target.rbHasCar = null;
    target.editGoAddress = null;
    target.editToAddress = null;
    target.editPhone = null;
    target.description = null;
    target.goTime = null;

    // Detaching the listeners drops the views' references to the handlers that call into the
    // activity.
    goTimeView.setOnClickListener(null);
    goTimeView = null;
    issueView.setOnClickListener(null);
    issueView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
