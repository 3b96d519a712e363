/*
 * Connects the delete icon, content text and time text of a text-only post row to a
 * MinePostAdapter.TextHolder, and unbind releases them again.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MinePostAdapter$TextHolder_ViewBinding implements Unbinder {
  private MinePostAdapter.TextHolder target;

  public MinePostAdapter$TextHolder_ViewBinding(MinePostAdapter.TextHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row lacks the id or the view has another type.
    target.delete = Utils.findRequiredViewAsType(source, R.id.item_mine_post_text_delete, "field 'delete'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_mine_post_text_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_mine_post_text_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    MinePostAdapter.TextHolder target = this.target;
    // A binding can be released only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.content = null;
    target.time = null;
  }
}
