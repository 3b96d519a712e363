/*
 * Shows picture paths as a grid of 328 by 328 thumbnails loaded with Glide; the entry "last"
 * stands for a picker tile showing a fixed resource. The adapter remembers the RecyclerView it is
 * attached to, so the single click handler set on every item view can turn the tapped view into an
 * adapter position and pass it to the OnItemClickListener.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velreren.xiangyin.R;

import java.util.List;

/**
 * 图片网格适配器
 */

public class PhotoGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference; it must not be null, because getItemCount calls size on it.
     */
    private List<String> photoPaths;
    private OnItemClickListener listener;
    /**
     * Non-null only between attach and detach; onClick needs it to find positions.
     */
    private RecyclerView recyclerView;

    public PhotoGridAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    @Override
    public int getItemCount() {
        if (photoPaths.size() > 0) {
            return photoPaths.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;
        String photoPath = photoPaths.get(position);
        if (!TextUtils.isEmpty(photoPath)) {
            // "last" 表示末尾的选择图片按钮
            if ("last".equals(photoPath)) {
                // Integer.valueOf makes Glide load the drawable resource rather than treat the id
                // as a path.
                Glide.with(context)
                        .load(Integer.valueOf(R.mipmap.select_photo))
                        .override(328, 328)
                        .into(gridViewHolder.image);
            } else {
                Glide.with(context)
                        .load(photoPath)
                        .override(328, 328)
                        .error(R.mipmap.place_error)
                        .into(gridViewHolder.image);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issue_grid, parent, false);
        // One listener, the adapter itself, serves every cell; the position is resolved at click
        // time, so it stays right after items move.
        view.setOnClickListener(this);
        return new GridViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && listener != null) {
            // The position comes from the view at click time and may be RecyclerView.NO_POSITION
            // for a view being removed.
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            listener.onItemClick(recyclerView, view, adapterPosition);
        }
    }

    /**
     * 自定义布局ViewHolder
     */
    private static class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        GridViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_issue_img);
        }
    }

    /**
     * Item点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
