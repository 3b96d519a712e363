/*
 * Wires the row views of a PeopleAdapter.UserHolder from an inflated item layout by resource id,
 * and later releases them; binding happens once in the constructor, and unbind may be called only
 * once after that.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class PeopleAdapter$UserHolder_ViewBinding implements Unbinder {
  private PeopleAdapter.UserHolder target;

  /**
   * Each lookup throws if source has no view with that id or the view is not of the requested
   * class; the quoted field name goes into that error.
   */
  public PeopleAdapter$UserHolder_ViewBinding(PeopleAdapter.UserHolder target, View source) {
    this.target = target;

    target.avatas = Utils.findRequiredViewAsType(source, R.id.item_tx_avatas, "field 'avatas'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.item_tx_nick, "field 'nick'", TextView.class);
    target.caifuLayout = Utils.findRequiredViewAsType(source, R.id.item_tx_caifu_layout, "field 'caifuLayout'", LinearLayout.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.item_tx_gender, "field 'gender'", ImageView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.item_tx_point, "field 'point'", TextView.class);
    target.hoLayout = Utils.findRequiredViewAsType(source, R.id.item_tx_address_home, "field 'hoLayout'", RelativeLayout.class);
    target.hoName = Utils.findRequiredViewAsType(source, R.id.item_tx_home_name, "field 'hoName'", TextView.class);
    target.hwLayout = Utils.findRequiredViewAsType(source, R.id.item_tx_address_homwwork, "field 'hwLayout'", RelativeLayout.class);
    target.hwHomeName = Utils.findRequiredViewAsType(source, R.id.item_tx_homework_home, "field 'hwHomeName'", TextView.class);
    target.hwWorkName = Utils.findRequiredViewAsType(source, R.id.item_tx_homework_work, "field 'hwWorkName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before nulling any views, so a second unbind
    // call finds null and throws IllegalStateException instead of running twice.
    PeopleAdapter.UserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all ten view fields leaves the holder with no references into the bound layout.
    target.avatas = null;
    target.nick = null;
    target.caifuLayout = null;
    target.gender = null;
    target.point = null;
    target.hoLayout = null;
    target.hoName = null;
    target.hwLayout = null;
    target.hwHomeName = null;
    target.hwWorkName = null;
  }
}
