/*
 * Connects TopicHotActivity's title, refresh layout and recycler fields to the views under a root
 * view and routes clicks on the back view to back(). unbind undoes all of this, and it can run
 * only once.
 */
package com.velreren.xiangyin.ui.topicui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class TopicHotActivity_ViewBinding implements Unbinder {
    private TopicHotActivity target;

    private View backView;

    public TopicHotActivity_ViewBinding(final TopicHotActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception that names the quoted field when the id is
        // missing or the view has a different type.
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'menuTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topic_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.topic_back, "method 'back'");
        backView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not call back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        TopicHotActivity target = this.target;
        // A second unbind throws because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.menuTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
