/*
 * Callback for a click on a RecyclerView item, given its position.
 */
package com.velreren.xiangyin.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(RecyclerView parent, View view, int position);
}
