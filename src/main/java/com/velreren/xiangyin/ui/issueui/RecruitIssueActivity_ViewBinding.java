/*
 * Connects RecruitIssueActivity's annotated fields and its post and cancel handlers to the views
 * of its layout, and releases them in unbind. Every lookup is required, so the layout must hold
 * each id; unbind may be called only once.
 */
package com.velreren.xiangyin.ui.issueui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class RecruitIssueActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated call be detected.
   */
  private RecruitIssueActivity target;

  /**
   * Held only so unbind can detach the post button's listener.
   */
  private View issueView;

  private View cancelView;

  public RecruitIssueActivity_ViewBinding(final RecruitIssueActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once, naming the field, when a view is missing or of the wrong
    // type.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.rgNeed = Utils.findRequiredViewAsType(source, R.id.zg_issue_rg_need, "field 'rgNeed'", RadioGroup.class);
    target.rbZhaogong = Utils.findRequiredViewAsType(source, R.id.zg_issue_rb_need_zhaogong, "field 'rbZhaogong'", RadioButton.class);
    target.rbZhaohuo = Utils.findRequiredViewAsType(source, R.id.zg_issue_rb_need_zhaohuo, "field 'rbZhaohuo'", RadioButton.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.zg_issue_edit_address, "field 'editAddress'", EditText.class);
    target.editType = Utils.findRequiredViewAsType(source, R.id.zg_issue_edit_type, "field 'editType'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.zg_issue_edit_description, "field 'description'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.zg_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.find_issue_issue, "method 'issue'");
    issueView = view;
    // Debounced so that quick repeated taps on post do not run issue() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issue();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue_cancel, "method 'back'");
    cancelView = view;
    // The cancel button routes to back() through the same debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RecruitIssueActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object may still exist.
    target.menuTitle = null;
    target.rgNeed = null;
    target.rbZhaogong = null;
    target.rbZhaohuo = null;
    target.editAddress = null;
    target.editType = null;
    target.description = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops the buttons' references to this binding and the activity.
    issueView.setOnClickListener(null);
    issueView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
