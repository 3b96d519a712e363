/*
 * Base for adapters that report row taps. It remembers the RecyclerView while attached and,
 * through notifyItemClicked, turns a clicked view into an adapter position for the registered
 * ItemClickListener.
 */
package com.velreren.xiangyin.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseClickAdapter extends RecyclerView.Adapter {

    public interface ItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    private RecyclerView recyclerView;
    private ItemClickListener listener;

    /**
     * Package-private, so subclasses in this package can call it from their own click handlers; it
     * does nothing when detached or when no listener is set.
     */
    void notifyItemClicked(View clickedView) {
        if (recyclerView != null && listener != null) {
            final int position = recyclerView.getChildAdapterPosition(clickedView);
            listener.onItemClick(recyclerView, clickedView, position);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
