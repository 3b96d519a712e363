/*
 * Wires a single-picture holder's three view fields to views found by id in its inflated item
 * layout, and clears them again on unbind. The binding keeps the holder until unbind, which may be
 * called once.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class FavorableAdapter$TextImg1Holder_ViewBinding implements Unbinder {
  private FavorableAdapter.TextImg1Holder holder;

  public FavorableAdapter$TextImg1Holder_ViewBinding(FavorableAdapter.TextImg1Holder holder, View source) {
    this.holder = holder;

    holder.imageContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_favorable_image_container, "field 'imageContainer'", FrameLayout.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image, "field 'image'", ImageView.class);
    holder.imageType = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image_type, "field 'imageType'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavorableAdapter.TextImg1Holder holder = this.holder;
    // Dropping the reference before clearing the fields makes a second unbind call fail here
    // rather than clear twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imageContainer = null;
    holder.image = null;
    holder.imageType = null;
  }
}
