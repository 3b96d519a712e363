/*
 * Connects TalkIssueActivity's annotated fields and click methods to the views in its layout, and
 * undoes that on unbind. The constructor looks up each view by id and stores it in the matching
 * field. For clickable views it also sets a DebouncingOnClickListener that calls selectTopic, back
 * or issue. unbind clears those fields and listeners.
 */
package com.velreren.xiangyin.ui.issueui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.widgets.REditText;

public class TalkIssueActivity_ViewBinding implements Unbinder {
    private TalkIssueActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View issueView;
    private View backView;
    private View selectTopicView;

    public TalkIssueActivity_ViewBinding(final TalkIssueActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted field name appears in the error message.
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_issue_title, "field 'menuTitle'", TextView.class);
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.xy_issue_edit_title, "field 'editTitle'", EditText.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.xy_issue_edit_content, "field 'editContent'", REditText.class);
        // The topic view is both a bound field and a click target. It is found once and then cast,
        // so one reference serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.xy_issue_select_topic, "field 'topic' and method 'selectTopic'");
        target.topic = Utils.castView(view, R.id.xy_issue_select_topic, "field 'topic'", TextView.class);
        selectTopicView = view;
        // DebouncingOnClickListener ignores a click that follows too quickly after a handled one.
        // This keeps a double tap from running the target method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTopic();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xy_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.find_issue_cancel, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_issue_issue, "method 'issue'");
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
        TalkIssueActivity target = this.target;
        // A second unbind call fails fast, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuTitle = null;
        target.editTitle = null;
        target.editContent = null;
        target.topic = null;
        target.mRecyclerView = null;

        selectTopicView.setOnClickListener(null);
        selectTopicView = null;
        backView.setOnClickListener(null);
        backView = null;
        issueView.setOnClickListener(null);
        issueView = null;
    }
}
