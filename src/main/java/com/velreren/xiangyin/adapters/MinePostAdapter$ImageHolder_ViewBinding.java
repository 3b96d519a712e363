/*
 * Connects the four views of an image-post row to the fields of a MinePostAdapter.ImageHolder. The
 * constructor looks each view up by id in the row, and unbind sets the same fields back to null.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MinePostAdapter$ImageHolder_ViewBinding implements Unbinder {
  private MinePostAdapter.ImageHolder target;

  public MinePostAdapter$ImageHolder_ViewBinding(MinePostAdapter.ImageHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the row has no view with this id or the view is not
    // an ImageView.
    target.delete = Utils.findRequiredViewAsType(source, R.id.item_mine_post_image_delete, "field 'delete'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_mine_post_image_cover, "field 'cover'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_mine_post_image_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_mine_post_image_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    MinePostAdapter.ImageHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.cover = null;
    target.content = null;
    target.time = null;
  }
}
