/*
 * Looks up the one-picture row's container, picture and long-image marker in its item view and
 * assigns them to a RecuritImg1Holder, failing if any id is missing or has another view type;
 * unbind sets the same three fields back to null.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class RecruitAdapter$RecuritImg1Holder_ViewBinding implements Unbinder {
  private RecruitAdapter.RecuritImg1Holder target;

  public RecruitAdapter$RecuritImg1Holder_ViewBinding(RecruitAdapter.RecuritImg1Holder target,
      View source) {
    this.target = target;

    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.fl_image_container, "field 'imageContainer'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_item_recruit_image, "field 'image'", ImageView.class);
    target.imageType = Utils.findRequiredViewAsType(source, R.id.iv_item_recruit_image_type, "field 'imageType'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecruitAdapter.RecuritImg1Holder target = this.target;
    // Only one unbind is allowed per binding: the first call clears the target, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageContainer = null;
    target.image = null;
    target.imageType = null;
  }
}
