/*
 * Binds each view field of a MineFragment to its view in the inflated layout, and clears them
 * again. The constructor fills all fifteen fields from the source view by id and type, so a layout
 * without one of those ids, or with a view of a different class, fails at bind time. unbind may be
 * called only once, and after it the fragment holds no view references.
 */
package com.velreren.xiangyin.ui.mainui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class MineFragment_ViewBinding implements Unbinder {

    /**
     * This field is null after unbind, which is how a second unbind call is detected.
     */
    private MineFragment target;

    /**
     * Each string label names the field in the error message raised when its view is missing or of
     * the wrong class.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {

        this.target = target;

        target.personalData = Utils.findRequiredViewAsType(source, R.id.rl_personal_data, "field 'personalData'", RelativeLayout.class);
        target.avatas = Utils.findRequiredViewAsType(source, R.id.iv_avatas, "field 'avatas'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'point'", TextView.class);

        target.wallet = Utils.findRequiredViewAsType(source, R.id.ll_wallet, "field 'wallet'", LinearLayout.class);
        target.tudi = Utils.findRequiredViewAsType(source, R.id.ll_tudi, "field 'tudi'", LinearLayout.class);
        target.tuiguang = Utils.findRequiredViewAsType(source, R.id.ll_tuiguang, "field 'tuiguang'", LinearLayout.class);

        target.invitation = Utils.findRequiredViewAsType(source, R.id.rl_invitation_layout, "field 'invitation'", RelativeLayout.class);
        target.invitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'invitationCode'", TextView.class);

        target.referrer = Utils.findRequiredViewAsType(source, R.id.rl_referrer, "field 'referrer'", RelativeLayout.class);
        target.referrerNick = Utils.findRequiredViewAsType(source, R.id.tv_referrer_name, "field 'referrerNick'", TextView.class);
        target.referrerBack = Utils.findRequiredViewAsType(source, R.id.iv_referrer_back, "field 'referrerBack'", ImageView.class);

        target.post = Utils.findRequiredViewAsType(source, R.id.rl_post, "field 'post'", RelativeLayout.class);
        target.update = Utils.findRequiredViewAsType(source, R.id.rl_check_update, "field 'update'", RelativeLayout.class);
        target.suggest = Utils.findRequiredViewAsType(source, R.id.rl_suggest, "field 'suggest'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment view = target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so any later call throws at once and
        // nothing is cleared twice.
        target = null;

        // Setting every bound field to null lets the fragment outlive its view tree without
        // keeping those views reachable.
        view.personalData = null;
        view.avatas = null;
        view.nickname = null;
        view.point = null;

        view.wallet = null;
        view.tudi = null;
        view.tuiguang = null;

        view.invitation = null;
        view.invitationCode = null;

        view.referrer = null;
        view.referrerNick = null;
        view.referrerBack = null;
        view.post = null;

        view.update = null;
        view.suggest = null;
    }
}
