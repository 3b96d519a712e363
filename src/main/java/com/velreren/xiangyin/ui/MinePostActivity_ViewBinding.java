/*
 * Connects MinePostActivity's annotated fields and back button to views in the inflated layout,
 * and undoes that connection. The constructor finds each required view by id, cast to the field's
 * type, and installs a debouncing click listener that calls back(). unbind clears those fields,
 * detaches the listener and refuses to run a second time.
 */
package com.velreren.xiangyin.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class MinePostActivity_ViewBinding implements Unbinder {
    private MinePostActivity target;

    private View backView;

    public MinePostActivity_ViewBinding(final MinePostActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field or method name if the id is missing from the
        // layout.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_post_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_post_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.mine_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    /**
     * The target is cleared first, so a second call finds null and throws instead of touching
     * released views.
     */
    @Override
    public void unbind() {
        MinePostActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.noPost = null;
        target.noInternet = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
