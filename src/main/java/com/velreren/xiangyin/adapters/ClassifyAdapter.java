/*
 * Shows a list of LocalInfoItem entries as cover images in a RecyclerView, one item_classify row
 * per entry. Each row created gets this adapter as its click listener, and onClick passes the
 * tapped row's view on to notifyItemClicked in BaseClickAdapter. Binding only loads the entry's
 * image URL into the row's cover view.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.LocalInfoItem;
import com.velreren.xiangyin.utils.ImageUtils;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseClickAdapter implements View.OnClickListener{

    private Context context;
    /**
     * Holds the caller's own list object, not a copy, so entries the caller adds later appear once
     * the adapter is notified.
     */
    private ArrayList<LocalInfoItem> items;

    public ClassifyAdapter(Context context, ArrayList<LocalInfoItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size()>0?items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ClassifyViewHolder){
            ((ClassifyViewHolder) holder).bind(context,items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        super.notifyItemClicked(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify,parent,false);
        // One listener instance serves every row, so the tapped view is the only thing that tells
        // rows apart.
        view.setOnClickListener(this);
        return new ClassifyViewHolder(view);
    }

    private static class ClassifyViewHolder extends RecyclerView.ViewHolder{

        private final ImageView coverImage;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
        }

        public void bind(Context context, LocalInfoItem localInfoItem){
            ImageUtils.loadImageFallback(context,localInfoItem.getImageUrl(),coverImage);
        }
    }
}
