/*
 * Connects PgcActivity's title, refresh layout and list fields, and its back button, to views in
 * the inflated layout. The constructor finds each view by id and installs a debouncing click
 * listener that calls back(). unbind clears the fields and the listener and refuses to run twice.
 */
package com.velreren.xiangyin.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class PgcActivity_ViewBinding implements Unbinder {
    private PgcActivity target;

    private View backView;
    public PgcActivity_ViewBinding(final PgcActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing.
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.pgc_title, "field 'menuTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pgc_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pgc_recycler, "field 'mRecyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.pgc_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    /**
     * Clearing the target first makes a repeated call throw instead of touching released views.
     */
    @Override
    public void unbind() {
        PgcActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.menuTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
