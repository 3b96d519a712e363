/*
 * Connects a RemarkAdapter.SecondGradeHolder to six views in its row. The constructor looks up
 * each view by its item_remark_* ID and stores it in the matching holder field, and unbind clears
 * those fields again. The holder's ButterKnife.bind call creates this object, so the fields are
 * filled before that constructor attaches click listeners.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class RemarkAdapter$SecondGradeHolder_ViewBinding implements Unbinder {
    private RemarkAdapter.SecondGradeHolder target;

    public RemarkAdapter$SecondGradeHolder_ViewBinding(RemarkAdapter.SecondGradeHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this ID or the view has another
        // type, and the quoted field name goes into the error message.
        target.avatas = Utils.findRequiredViewAsType(source, R.id.item_remark_avatas, "field 'avatas'", ImageView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.item_remark_nick, "field 'nick'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_remark_time, "field 'time'", TextView.class);
        target.praiseImg = Utils.findRequiredViewAsType(source, R.id.item_remark_praise_img, "field 'praiseImg'", ImageView.class);
        target.praiseNum = Utils.findRequiredViewAsType(source, R.id.item_remark_praise_num, "field 'praiseNum'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.item_remark_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        RemarkAdapter.SecondGradeHolder target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatas = null;
        target.nick = null;
        target.time = null;
        target.praiseImg = null;
        target.praiseNum = null;
        target.content = null;
    }
}
