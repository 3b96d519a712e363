/*
 * Connects the view fields of a CarSharingAdapter.CarShareHolder to the views of one inflated row,
 * and later clears them. The constructor looks up each view by id under the given root and assigns
 * it with its expected type. unbind then nulls every field the constructor set. Calls must go
 * constructor first and unbind at most once, because a second unbind throws.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class CarSharingAdapter$CarShareHolder_ViewBinding implements Unbinder {
    private CarSharingAdapter.CarShareHolder target;

    /**
     * Each lookup is required: if an id is missing from source, or its view is not of the named
     * class, Utils throws and quotes the field description in the message, so a binding is built
     * only when all sixteen views exist.
     */
    public CarSharingAdapter$CarShareHolder_ViewBinding(CarSharingAdapter.CarShareHolder target, View source) {
        this.target = target;

        target.avatas = Utils.findRequiredViewAsType(source, R.id.carsharing_avatas, "field 'avatas'", ImageView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.carsharing_gender, "field 'gender'", ImageView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.carsharing_nick, "field 'nick'", TextView.class);
        target.releaseTime = Utils.findRequiredViewAsType(source, R.id.carsharing_release_time, "field 'releaseTime'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.item_carsharing_type_icon, "field 'icon'", ImageView.class);
        target.go = Utils.findRequiredViewAsType(source, R.id.carsharing_go, "field 'go'", TextView.class);
        target.to = Utils.findRequiredViewAsType(source, R.id.carsharing_to, "field 'to'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.carsharing_time, "field 'goTime'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.carsharing_phone, "field 'phone'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.carsharing_description, "field 'description'", TextView.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.ll_carsharing_chat_layout, "field 'chat'", LinearLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.ll_carsharing_share_layout, "field 'share'", LinearLayout.class);
        target.shareIcon = Utils.findRequiredViewAsType(source, R.id.carsharing_share_icon, "field 'shareIcon'", ImageView.class);
        target.shareText = Utils.findRequiredViewAsType(source, R.id.carsharing_share_text, "field 'shareText'", TextView.class);
        target.showAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'showAll'", TextView.class);
        target.pv = Utils.findRequiredViewAsType(source, R.id.tv_pv, "field 'pv'", TextView.class);
    }

    @Override
    public void unbind() {
        CarSharingAdapter.CarShareHolder target = this.target;
        // Clearing this.target before the fields makes the binding single-use, because a repeated
        // unbind finds null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same sixteen fields the constructor filled, so the holder keeps no references
        // to the row's views after unbinding.
        target.avatas = null;
        target.gender = null;
        target.nick = null;
        target.releaseTime = null;
        target.icon = null;
        target.go = null;
        target.to = null;
        target.goTime = null;
        target.phone = null;
        target.description = null;
        target.chat = null;
        target.share = null;
        target.shareIcon = null;
        target.shareText = null;
        target.showAll = null;
        target.pv = null;
    }
}
