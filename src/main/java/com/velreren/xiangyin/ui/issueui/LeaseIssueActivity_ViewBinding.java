/*
 * Wires LeaseIssueActivity to its layout. The constructor fills the seven view fields from their
 * ids and makes the publish and cancel controls call issue and cancel. unbind clears the fields
 * and listeners so the views no longer point back at the activity.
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

public class LeaseIssueActivity_ViewBinding implements Unbinder {
  private LeaseIssueActivity target;

  private View issueView;

  private View cancelView;

  /**
   * A missing id or a view of the wrong type throws with the quoted field or method name, so every
   * id here must exist in the layout. Clicks pass through DebouncingOnClickListener, which ignores
   * rapid repeat taps.
   */
  public LeaseIssueActivity_ViewBinding(final LeaseIssueActivity target, View source) {
    this.target = target;

    View view;
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.rbLoan = Utils.findRequiredViewAsType(source, R.id.rb_loan, "field 'rbLoan'", RadioButton.class);
    target.rbBorrow = Utils.findRequiredViewAsType(source, R.id.rb_borrow, "field 'rbBorrow'", RadioButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'title'", EditText.class);
    target.contactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'contactWay'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'description'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lease_recycler, "field 'mRecyclerView'", RecyclerView.class);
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
    LeaseIssueActivity target = this.target;
    // Valid once; after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTitle = null;
    target.rbLoan = null;
    target.rbBorrow = null;
    target.title = null;
    target.contactWay = null;
    target.description = null;
    target.mRecyclerView = null;

    issueView.setOnClickListener(null);
    issueView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
