/*
 * Connects the avatar, nickname, time, content and quote views of a praise-message row to a
 * MsgPraiseAdapter.MsgViewHolder; unbind sets all five fields back to null.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MsgPraiseAdapter$MsgViewHolder_ViewBinding implements Unbinder {
  private MsgPraiseAdapter.MsgViewHolder target;

  public MsgPraiseAdapter$MsgViewHolder_ViewBinding(MsgPraiseAdapter.MsgViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the row lacks the id or the view has
    // another type, so the item layout must contain all five.
    target.avatas = Utils.findRequiredViewAsType(source, R.id.item_praise_avatas, "field 'avatas'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.item_praise_nick, "field 'nick'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_praise_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_praise_content, "field 'content'", TextView.class);
    target.quote = Utils.findRequiredViewAsType(source, R.id.item_praise_quote, "field 'quote'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgPraiseAdapter.MsgViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatas = null;
    target.nick = null;
    target.time = null;
    target.content = null;
    target.quote = null;
  }
}
