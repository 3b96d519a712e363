/*
 * Connects MsgFragment to its layout: the constructor looks up the four badge TextViews and stores
 * them in the fragment's fields, then finds the four entry views and routes each click to the
 * matching fragment method. The entry views are kept in fields only so unbind can detach their
 * listeners. unbind releases everything and may run once per binding.
 */
package com.velreren.xiangyin.ui.msgui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  private View remarkView;

  private View praiseView;

  private View notifyView;

  private View chatView;

  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not a
    // TextView; the quoted string names the field in that error.
    target.remarkRemind = Utils.findRequiredViewAsType(source, R.id.msg_remark_remind, "field 'remarkRemind'", TextView.class);
    target.praiseRemind = Utils.findRequiredViewAsType(source, R.id.msg_praise_remind, "field 'praiseRemind'", TextView.class);
    target.notifyRemind = Utils.findRequiredViewAsType(source, R.id.msg_notify_remind, "field 'notifyRemind'", TextView.class);
    target.chatRemind = Utils.findRequiredViewAsType(source, R.id.msg_chat_remind, "field 'chatRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_remark, "method 'remarkClick'");
    remarkView = view;
    // DebouncingOnClickListener drops a click arriving before the previous one's reset is posted,
    // so a fast double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remarkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_praise, "method 'praiseClick'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.praiseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_notify, "method 'notifyClick'");
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_chat, "method 'chatClick'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatClick();
      }
    });
  }

  @Override
  public void unbind() {
    MsgFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkRemind = null;
    target.praiseRemind = null;
    target.notifyRemind = null;
    target.chatRemind = null;

    // Listeners are removed so the entry views no longer call into the fragment.
    remarkView.setOnClickListener(null);
    remarkView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
