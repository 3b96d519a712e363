/*
 * Links TopicIssueActivity's fields and its back and issue methods to views in its layout, and
 * unlinks them on unbind. The constructor fills editTitle, editContent and mRecyclerView by id. It
 * sets debounced click listeners on the cancel and confirm views and keeps those views so unbind
 * can clear the listeners.
 */
package com.velreren.xiangyin.ui.issueui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.widgets.REditText;

public class TopicIssueActivity_ViewBinding implements Unbinder {
    private TopicIssueActivity target;

    private View issueView;
    private View backView;

    public TopicIssueActivity_ViewBinding(final TopicIssueActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all three views.
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.xy_issue_edit_title, "field 'editTitle'", EditText.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.xy_issue_edit_content, "field 'editContent'", REditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xy_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.xy_issue_cancel, "method 'back'");
        backView = view;
        // The debounced listener ignores a click arriving too soon after a handled one, so a
        // double tap does not call issue() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.xy_issue_confirm, "method 'issue'");
        issueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.issue();
            }
        });
    }

    @Override
    public void unbind() {
        TopicIssueActivity target = this.target;
        // Calling unbind twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTitle = null;
        target.editContent = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
        issueView.setOnClickListener(null);
        issueView = null;
    }
}
