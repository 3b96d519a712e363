package com.velreren.xiangyin.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager the paged lists are laid out with.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    /**
     * Adds nothing to LinearLayoutManager; orientation and reverseLayout are passed through
     * unchanged.
     */
    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
