/*
 * Wires TalkDetailActivity's views and click handlers: the constructor looks up each view by id in
 * source, assigns the activity's bound fields and attaches DebouncingOnClickListener instances
 * that call the matching activity method. The view references kept in fields let unbind remove
 * those listeners later. unbind clears the activity's fields and the listeners, and a second call
 * throws IllegalStateException.
 */
package com.velreren.xiangyin.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class TalkDetailActivity_ViewBinding implements Unbinder {
  private TalkDetailActivity target;

  private View viewPraiseImg;

  private View viewSend;

  private View viewBottomText;

  private View viewRemarkImg;

  private View viewBack;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, so the
   * layout must contain every id listed here.
   */
  public TalkDetailActivity_ViewBinding(final TalkDetailActivity target, View source) {
    this.target = target;

    View view;
    // praiseImg and send are both fields and click targets, so each is looked up once, cast to its
    // type and given a listener; the other fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.xy_detail_bottom_praise_img, "field 'praiseImg' and method 'bottomPraise'");
    target.praiseImg = Utils.castView(view, R.id.xy_detail_bottom_praise_img, "field 'praiseImg'", ImageView.class);
    viewPraiseImg = view;
    // DebouncingOnClickListener ignores a repeat click that arrives in quick succession, so a
    // double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomPraise();
      }
    });
    target.praiseNum = Utils.findRequiredViewAsType(source, R.id.xy_detail_bottom_praise_num, "field 'praiseNum'", TextView.class);
    target.remarkNum = Utils.findRequiredViewAsType(source, R.id.xy_detail_bottom_remark_num, "field 'remarkNum'", TextView.class);
    target.bottomShow1 = Utils.findRequiredViewAsType(source, R.id.xy_detail_bottom_show1, "field 'bottomShow1'", LinearLayout.class);
    target.bottomShow2 = Utils.findRequiredViewAsType(source, R.id.xy_detail_bottom_show2, "field 'bottomShow2'", RelativeLayout.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.xy_detail_input_edit, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.xy_detail_input_send, "field 'send' and method 'sendRemark'");
    target.send = Utils.castView(view, R.id.xy_detail_input_send, "field 'send'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRemark();
      }
    });
    // Two separate views both lead to bottomTextClick, each with its own listener.
    view = Utils.findRequiredView(source, R.id.xy_detail_bottom_text, "method 'bottomTextClick'");
    viewBottomText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.xy_detail_bottom_remark_img, "method 'bottomTextClick'");
    viewRemarkImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.xy_detail_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    TalkDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of dereferencing views that
    // were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.praiseImg = null;
    target.praiseNum = null;
    target.remarkNum = null;
    target.bottomShow1 = null;
    target.bottomShow2 = null;
    target.edit = null;
    target.send = null;

    viewPraiseImg.setOnClickListener(null);
    viewPraiseImg = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBottomText.setOnClickListener(null);
    viewBottomText = null;
    viewRemarkImg.setOnClickListener(null);
    viewRemarkImg = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
