/*
 * Looks up the cover, title and read-count views of a PgcAdapter.PgcHolder by id and assigns them
 * to its fields; unbind reverses this, once.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class PgcAdapter$PgcHolder_ViewBinding implements Unbinder {
  private PgcAdapter.PgcHolder target;

  public PgcAdapter$PgcHolder_ViewBinding(PgcAdapter.PgcHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.item_pgc_image, "field 'coverImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_pgc_title, "field 'title'", TextView.class);
    target.readNum = Utils.findRequiredViewAsType(source, R.id.item_pgc_read_num, "field 'readNum'", TextView.class);
  }

  @Override
  public void unbind() {
    PgcAdapter.PgcHolder target = this.target;
    // Clearing target first makes a repeat unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.title = null;
    target.readNum = null;
  }
}
