/*
 * Binds the title view and the county recycler view of CountyActivity from a root view, and clears
 * both on unbind.
 */
package com.velreren.xiangyin.ui.areaui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class CountyActivity_ViewBinding implements Unbinder {
    private CountyActivity target;

    /**
     * Each required lookup fails immediately if the id is missing or the view has a different
     * type.
     */
    public CountyActivity_ViewBinding(CountyActivity target, View source) {
        this.target = target;
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'menuTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.area_county_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CountyActivity target = this.target;
        // A second unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.menuTitle = null;
        target.mRecyclerView = null;
    }
}
