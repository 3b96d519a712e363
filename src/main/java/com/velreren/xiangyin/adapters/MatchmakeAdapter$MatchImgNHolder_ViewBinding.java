/*
 * Connects a MatchImgNHolder to the eleven views of its inflated row. The constructor looks each
 * view up by id under source and casts it to the declared type: one LinearLayout, four
 * FrameLayouts, five ImageViews and one TextView. unbind nulls the same fields and the stored
 * target, so the holder no longer points at the row's views.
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

public class MatchmakeAdapter$MatchImgNHolder_ViewBinding implements Unbinder {
    private MatchmakeAdapter.MatchImgNHolder target;

    public MatchmakeAdapter$MatchImgNHolder_ViewBinding(MatchmakeAdapter.MatchImgNHolder target, View source) {
        // The target is stored first so that unbind can later reach the holder whose fields were
        // filled here.
        this.target = target;

        // Each lookup names its field in the description string, so a failed lookup in the Butter
        // Knife helper says which field it was for.
        target.l1 = Utils.findRequiredViewAsType(source, R.id.ll_item_match_l1, "field 'l1'", LinearLayout.class);
        target.f1 = Utils.findRequiredViewAsType(source, R.id.fl_item_match_f1, "field 'f1'", FrameLayout.class);
        target.f2 = Utils.findRequiredViewAsType(source, R.id.fl_item_match_f2, "field 'f2'", FrameLayout.class);
        target.f3 = Utils.findRequiredViewAsType(source, R.id.fl_item_match_f3, "field 'f3'", FrameLayout.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image2, "field 'image2'", ImageView.class);
        target.image3 = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image3, "field 'image3'", ImageView.class);
        target.imageType1 = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image_type1, "field 'imageType1'", ImageView.class);
        target.imageType2 = Utils.findRequiredViewAsType(source, R.id.iv_item_match_image_type2, "field 'imageType2'", ImageView.class);
        target.photoNum = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'photoNum'", TextView.class);
        target.photoLayout = Utils.findRequiredViewAsType(source, R.id.fl_photo_num, "field 'photoLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MatchmakeAdapter.MatchImgNHolder target = this.target;
        // Since target is nulled just below, unbind works only once; a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The eleven fields nulled here are the eleven fields the constructor assigned.
        target.l1 = null;
        target.f1 = null;
        target.f2 = null;
        target.f3 = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.imageType1 = null;
        target.imageType2 = null;
        target.photoNum = null;
        target.photoLayout = null;
    }
}
