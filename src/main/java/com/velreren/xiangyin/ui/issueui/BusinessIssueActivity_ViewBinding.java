/*
 * Assigns BusinessIssueActivity's seven view fields from views found under source, and routes
 * clicks on find_issue_issue and find_issue_cancel to its issue and cancel methods through
 * debouncing listeners. The two clickable views are kept so unbind can detach their listeners;
 * unbind also nulls every field and throws IllegalStateException if called again.
 */
package com.velreren.xiangyin.ui.issueui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class BusinessIssueActivity_ViewBinding implements Unbinder {
  private BusinessIssueActivity target;

  private View viewIssue;

  private View viewCancel;

  /**
   * A missing id or a view of another class makes the Utils lookup throw, naming the field or
   * method from the quoted string.
   */
  public BusinessIssueActivity_ViewBinding(final BusinessIssueActivity target, View source) {
    this.target = target;

    View view;
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.rbBuy = Utils.findRequiredViewAsType(source, R.id.rb_buy, "field 'rbBuy'", RadioButton.class);
    target.rbSell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rbSell'", RadioButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'title'", EditText.class);
    target.contactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'contactWay'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'description'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_business_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // find_issue_issue has a click handler but no field, so it is found as a plain View.
    view = Utils.findRequiredView(source, R.id.find_issue_issue, "method 'issue'");
    viewIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.issue();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_issue_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessIssueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails at the check above.
    this.target = null;

    target.menuTitle = null;
    target.rbBuy = null;
    target.rbSell = null;
    target.title = null;
    target.contactWay = null;
    target.description = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewIssue.setOnClickListener(null);
    viewIssue = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
