/*
 * Connects a MatchImg1Holder to the views of its inflated row. The constructor looks up the frame,
 * the picture ImageView and the badge ImageView by id under source and stores them in the holder's
 * fields. unbind hands them back to null.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MatchmakeAdapter$MatchImg1Holder_ViewBinding implements Unbinder {
    private MatchmakeAdapter.MatchImg1Holder target;

    public MatchmakeAdapter$MatchImg1Holder_ViewBinding(MatchmakeAdapter.MatchImg1Holder target, View source) {
        this.target = target;

        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.fl_image_container, "field 'imageContainer'", FrameLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image, "field 'image'", ImageView.class);
        target.imageType = Utils.findRequiredViewAsType(source, R.id.iv_item_lease_image_type, "field 'imageType'", ImageView.class);
    }

    @Override
    public void unbind() {
        MatchmakeAdapter.MatchImg1Holder target = this.target;
        // The target is cleared before the fields, so a second unbind call reaches this check and
        // throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageContainer = null;
        target.image = null;
        target.imageType = null;
    }
}
