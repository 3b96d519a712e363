/*
 * Connects TopicRecommendActivity's title and recycler fields and its back click to the views
 * under the given root, and clears them again in unbind.
 */
package com.velreren.xiangyin.ui.topicui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class TopicRecommendActivity_ViewBinding implements Unbinder {
    private TopicRecommendActivity target;

    private View backView;

    public TopicRecommendActivity_ViewBinding(final TopicRecommendActivity target, View source) {
        this.target = target;

        View view;
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.topic_recm_title, "field 'menuTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recm_recycler, "field 'mRecyclerView'", RecyclerView.class);
        // The back view is kept in a field so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.topic_recm_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        TopicRecommendActivity target = this.target;
        // Guards against a second unbind, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.menuTitle = null;
        target.mRecyclerView = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
