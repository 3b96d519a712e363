/*
 * Connects MatchmakeIssueActivity's annotated fields and its cancel and post handlers to the views
 * of its layout, and undoes that link in unbind. Every lookup is required, so the layout must
 * already be set and hold each id; unbind may run only once.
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

public class MatchmakeIssueActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second call is detected.
   */
  private MatchmakeIssueActivity target;

  /**
   * Held only so unbind can detach the cancel button's listener.
   */
  private View cancelView;

  private View issueView;

  public MatchmakeIssueActivity_ViewBinding(final MatchmakeIssueActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or one of the wrong type fails here with a message
    // naming the field.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.rbGender = Utils.findRequiredViewAsType(source, R.id.xq_issue_rg_genden, "field 'rbGender'", RadioGroup.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.xq_issue_rb_gender_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.xq_issue_rb_gender_women, "field 'rbWoman'", RadioButton.class);
    target.editAge = Utils.findRequiredViewAsType(source, R.id.xq_issue_edit_age, "field 'editAge'", EditText.class);
    target.rbHW = Utils.findRequiredViewAsType(source, R.id.xq_issue_rg_hunyin, "field 'rbHW'", RadioGroup.class);
    target.rbHYWei = Utils.findRequiredViewAsType(source, R.id.xq_issue_rb_hunyin_wei, "field 'rbHYWei'", RadioButton.class);
    target.rbHYSang = Utils.findRequiredViewAsType(source, R.id.xq_issue_rb_hunyin_sang, "field 'rbHYSang'", RadioButton.class);
    target.rbHYLi = Utils.findRequiredViewAsType(source, R.id.xq_issue_rb_hunyin_li, "field 'rbHYLi'", RadioButton.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.xq_issue_edit_description, "field 'editDescription'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xq_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.find_issue_cancel, "method 'back'");
    cancelView = view;
    // The debouncing listener guards against quick repeated clicks, so a fast double tap does not
    // call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue_issue, "method 'issue'");
    issueView = view;
    // The post button routes to issue() through the same debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issue();
      }
    });
  }

  @Override
  public void unbind() {
    MatchmakeIssueActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object is still
    // referenced.
    target.menuTitle = null;
    target.rbGender = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.editAge = null;
    target.rbHW = null;
    target.rbHYWei = null;
    target.rbHYSang = null;
    target.rbHYLi = null;
    target.editDescription = null;
    target.mRecyclerView = null;

    // Listeners are removed so the buttons no longer reference this binding or the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    issueView.setOnClickListener(null);
    issueView = null;
  }
}
