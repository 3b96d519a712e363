/*
 * Binds MsgPraiseActivity's RecyclerView and empty placeholder into its fields and routes clicks
 * on praise_back through a debouncing listener to back(). unbind clears the fields and the
 * listener, and a second call throws because target is already null.
 */
package com.velreren.xiangyin.ui.msgui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MsgPraiseActivity_ViewBinding implements Unbinder {
  private MsgPraiseActivity target;

  private View backView;

  public MsgPraiseActivity_ViewBinding(final MsgPraiseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, naming the
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.praise_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.noPraise = Utils.findRequiredViewAsType(source, R.id.no_praise, "field 'noPraise'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.praise_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MsgPraiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.noPraise = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
