/*
 * Connects a RemarkAdapter.ThridGradeHolder to six views of the layout inflated for view type 2.
 * It uses the item_remark_second_* IDs instead of the item_remark_* IDs of the type 1 binding,
 * while filling fields with the same names. The constructor assigns every field, and unbind nulls
 * them and can succeed only once.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class RemarkAdapter$ThridGradeHolder_ViewBinding implements Unbinder {
    private RemarkAdapter.ThridGradeHolder target;

    public RemarkAdapter$ThridGradeHolder_ViewBinding(RemarkAdapter.ThridGradeHolder target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the ID or holds a view of another type, so a layout
        // missing any of these six IDs fails as soon as the holder is created.
        target.avatas = Utils.findRequiredViewAsType(source, R.id.item_remark_second_avatas, "field 'avatas'", ImageView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.item_remark_second_nick, "field 'nick'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_remark_second_time, "field 'time'", TextView.class);
        target.praiseImg = Utils.findRequiredViewAsType(source, R.id.item_remark_second_praise_img, "field 'praiseImg'", ImageView.class);
        target.praiseNum = Utils.findRequiredViewAsType(source, R.id.item_remark_second_praise_num, "field 'praiseNum'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.item_remark_second_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        RemarkAdapter.ThridGradeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before the fields means a repeat call hits the check above
        // and throws.
        this.target = null;

        target.avatas = null;
        target.nick = null;
        target.time = null;
        target.praiseImg = null;
        target.praiseNum = null;
        target.content = null;
    }
}
