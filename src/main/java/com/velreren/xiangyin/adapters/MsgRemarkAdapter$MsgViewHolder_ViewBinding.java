/*
 * Connects the avatar, nickname, time, content, quote and reply views of a comment-message row to
 * a MsgRemarkAdapter.MsgViewHolder. unbind nulls the same six fields so the holder no longer
 * references the views.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MsgRemarkAdapter$MsgViewHolder_ViewBinding implements Unbinder {
  private MsgRemarkAdapter.MsgViewHolder target;

  public MsgRemarkAdapter$MsgViewHolder_ViewBinding(MsgRemarkAdapter.MsgViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row lacks the id or the view type differs, so
    // the item layout must contain all six.
    target.avatas = Utils.findRequiredViewAsType(source, R.id.item_remark_avatas, "field 'avatas'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.item_remark_nick, "field 'nick'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_remark_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_remark_content, "field 'content'", TextView.class);
    target.quote = Utils.findRequiredViewAsType(source, R.id.item_remark_quote, "field 'quote'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.item_remark_reply, "field 'reply'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgRemarkAdapter.MsgViewHolder target = this.target;
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatas = null;
    target.nick = null;
    target.time = null;
    target.content = null;
    target.quote = null;
    target.reply = null;
  }
}
