/*
 * Binds FavorableIssueActivity's title label, its two text fields and its photo grid by id. It
 * routes the publish and cancel clicks to issue() and cancel() through debouncing listeners.
 * unbind() nulls the target first, so a repeated call throws, then clears the fields and detaches
 * both listeners.
 */
package com.velreren.xiangyin.ui.issueui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class FavorableIssueActivity_ViewBinding implements Unbinder {
  private FavorableIssueActivity target;

  /**
   * Kept so unbind() can remove the publish listener; cancelView plays the same role for cancel.
   */
  private View issueView;

  private View cancelView;

  public FavorableIssueActivity_ViewBinding(final FavorableIssueActivity target, View source) {
    this.target = target;

    View view;
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.favorable_issue_title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.favorable_issue_content, "field 'content'", EditText.class);
    // The RecyclerView is only bound here; its adapter and layout manager are set in the
    // activity's onCreate.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorable_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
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
    FavorableIssueActivity target = this.target;
    // A second unbind() fails fast here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTitle = null;
    target.title = null;
    target.content = null;
    target.mRecyclerView = null;

    issueView.setOnClickListener(null);
    issueView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
