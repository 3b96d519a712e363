/*
 * ButterKnife view binding for MsgRemarkActivity. The constructor looks up the recycler and
 * placeholder views by id into the activity's fields and attaches a debounced click listener on
 * the back view that calls back(). unbind clears those fields and detaches the listener.
 */
package com.velreren.xiangyin.ui.msgui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MsgRemarkActivity_ViewBinding implements Unbinder {
  private MsgRemarkActivity target;

  private View backView;

  public MsgRemarkActivity_ViewBinding(final MsgRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.remark_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.noRemark = Utils.findRequiredViewAsType(source, R.id.no_remark, "field 'noRemark'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.remark_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MsgRemarkActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.noRemark = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
