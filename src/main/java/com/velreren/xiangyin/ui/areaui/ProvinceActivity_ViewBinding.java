/*
 * Binds ProvinceActivity's title TextView and area RecyclerView by view id, and clears both
 * references again on unbind.
 */
package com.velreren.xiangyin.ui.areaui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class ProvinceActivity_ViewBinding implements Unbinder {
  private ProvinceActivity target;

  public ProvinceActivity_ViewBinding(ProvinceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name if the id is absent or the view has
    // another type.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'menuTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.area_province_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProvinceActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTitle = null;
    target.mRecyclerView = null;
  }
}
