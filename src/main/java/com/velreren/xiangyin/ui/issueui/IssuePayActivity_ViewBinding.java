/*
 * Wires IssuePayActivity to its layout. The constructor looks up the count field and the price
 * label and sets click listeners on the free, pay and cancel controls, which call noPay, pay and
 * cancel. unbind undoes all of this so the views no longer reach the activity.
 */
package com.velreren.xiangyin.ui.issueui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class IssuePayActivity_ViewBinding implements Unbinder {
  private IssuePayActivity target;

  private View noPayView;

  private View payView;

  private View cancelView;

  /**
   * Each lookup throws, naming the quoted field or method, when its id is missing or its view has
   * the wrong type, so the layout must contain all five ids. Clicks go through
   * DebouncingOnClickListener, which ignores rapid repeat taps.
   */
  public IssuePayActivity_ViewBinding(final IssuePayActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_pay_number, "field 'mEditText'", EditText.class);
    target.showPrice = Utils.findRequiredViewAsType(source, R.id.tv_show_price, "field 'showPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_nopay, "method 'noPay'");
    noPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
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
    IssuePayActivity target = this.target;
    // Works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.showPrice = null;

    noPayView.setOnClickListener(null);
    noPayView = null;
    payView.setOnClickListener(null);
    payView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
