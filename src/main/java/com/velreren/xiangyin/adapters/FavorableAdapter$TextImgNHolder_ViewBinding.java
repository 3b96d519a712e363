/*
 * Wires the eleven view fields of a multi-picture holder to views found by id in its inflated
 * layout, and nulls them again on unbind. The fields are three picture slots with their frames,
 * two type badges, a row container, and the picture-count label with its frame. The binding holds
 * the holder between those two calls.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class FavorableAdapter$TextImgNHolder_ViewBinding implements Unbinder {
  private FavorableAdapter.TextImgNHolder holder;

  public FavorableAdapter$TextImgNHolder_ViewBinding(FavorableAdapter.TextImgNHolder holder, View source) {
    // Each lookup carries the field's name in its text, so a layout lacking one of these ids fails
    // with a message naming that field. All fields are set before the holder's constructor
    // attaches listeners to them.
    this.holder = holder;

    holder.l1 = Utils.findRequiredViewAsType(source, R.id.ll_item_favorable_l1, "field 'l1'", LinearLayout.class);
    holder.f1 = Utils.findRequiredViewAsType(source, R.id.fl_item_favorable_f1, "field 'f1'", FrameLayout.class);
    holder.f2 = Utils.findRequiredViewAsType(source, R.id.fl_item_favorable_f2, "field 'f2'", FrameLayout.class);
    holder.f3 = Utils.findRequiredViewAsType(source, R.id.fl_item_favorable_f3, "field 'f3'", FrameLayout.class);
    holder.image1 = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image1, "field 'image1'", ImageView.class);
    holder.image2 = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image2, "field 'image2'", ImageView.class);
    holder.image3 = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image3, "field 'image3'", ImageView.class);
    holder.imageType1 = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image_type1, "field 'imageType1'", ImageView.class);
    holder.imageType2 = Utils.findRequiredViewAsType(source, R.id.iv_item_favorable_image_type2, "field 'imageType2'", ImageView.class);
    holder.photoNum = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'photoNum'", TextView.class);
    holder.photoLayout = Utils.findRequiredViewAsType(source, R.id.fl_photo_num, "field 'photoLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavorableAdapter.TextImgNHolder holder = this.holder;
    // The holder reference is cleared before the fields, so a second unbind throws instead of
    // repeating the work.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.l1 = null;
    holder.f1 = null;
    holder.f2 = null;
    holder.f3 = null;
    holder.image1 = null;
    holder.image2 = null;
    holder.image3 = null;
    holder.imageType1 = null;
    holder.imageType2 = null;
    holder.photoNum = null;
    holder.photoLayout = null;
  }
}
