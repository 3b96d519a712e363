/*
 * Binds the title view and the recycler view of CityActivity from a root view, and clears them
 * again on unbind.
 */
package com.velreren.xiangyin.ui.areaui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class CityActivity_ViewBinding implements Unbinder {
    private CityActivity target;

    /**
     * Each lookup is required: a missing view or a view of another type fails here rather than
     * leaving the field null.
     */
    public CityActivity_ViewBinding(CityActivity target, View source) {
        this.target = target;
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'menuTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.area_city_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CityActivity target = this.target;
        // unbind works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.menuTitle = null;
        target.mRecyclerView = null;
    }
}
