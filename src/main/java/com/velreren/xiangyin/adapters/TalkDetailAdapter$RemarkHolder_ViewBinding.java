/*
 * Connects the eleven view fields of TalkDetailAdapter.RemarkHolder to their views in a remark
 * row, and clears them again on unbind. The lookup and clearing follow the same order, and a
 * cleared binding refuses a second unbind.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class TalkDetailAdapter$RemarkHolder_ViewBinding implements Unbinder {
  private TalkDetailAdapter.RemarkHolder target;

  public TalkDetailAdapter$RemarkHolder_ViewBinding(TalkDetailAdapter.RemarkHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing under source or
    // has another view class, so every field is non-null once the constructor returns.
    target.avatas = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_photo, "field 'avatas'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_nick, "field 'nick'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_time, "field 'time'", TextView.class);
    target.praiseImg = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_praise_img, "field 'praiseImg'", ImageView.class);
    target.praiseNum = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_praise_num, "field 'praiseNum'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_remark, "field 'content'", TextView.class);
    target.quoteLayout = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_quote_layout, "field 'quoteLayout'", LinearLayout.class);
    target.quote1 = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_quote_1, "field 'quote1'", TextView.class);
    target.quote2 = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_quote_2, "field 'quote2'", TextView.class);
    target.quote3 = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_quote_3, "field 'quote3'", TextView.class);
    target.quoteMore = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_show_more, "field 'quoteMore'", TextView.class);
  }

  @Override
  public void unbind() {
    TalkDetailAdapter.RemarkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the null check above catches any
    // repeated call.
    this.target = null;

    target.avatas = null;
    target.nick = null;
    target.time = null;
    target.praiseImg = null;
    target.praiseNum = null;
    target.content = null;
    target.quoteLayout = null;
    target.quote1 = null;
    target.quote2 = null;
    target.quote3 = null;
    target.quoteMore = null;
  }
}
