/*
 * Shows recommended topics in a RecyclerView with one row layout, filling each row with the
 * topic's cover image, name, description, view count and remark count. Every inflated row
 * registers the adapter as its click listener. onClick turns the clicked view into an adapter
 * position through the RecyclerView saved on attach and reports it to the OnItemClickListener, if
 * one is set.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.utils.ImageUtils;

import java.util.List;
import java.util.Locale;

public class TopicRecmAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The caller's own list, read directly by getItemCount and onBindViewHolder.
     */
    private List<TopicDTO> topics;

    private OnItemClickListener listener;

    public TopicRecmAdapter(List<TopicDTO> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(RecyclerView parent, View view, int position);
    }

    @Override
    public int getItemCount() {
        // Returns the list size unchanged, so an empty list gives 0.
        return topics.size() > 0 ? topics.size() : 0;
    }

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).bind(context, topics.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses item_topic_recm.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_recm, parent, false);
        view.setOnClickListener(this);
        return new TopicViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach so onClick stops reporting while the adapter is not attached.
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        // Without an attached RecyclerView or a listener, the click is dropped.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onItemClick(recyclerView, v, position);
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topic_image)
        ImageView image;

        @BindView(R.id.topic_name)
        TextView name;

        @BindView(R.id.topic_content)
        TextView content;

        @BindView(R.id.topic_read_num)
        TextView read;

        @BindView(R.id.topic_discuss_num)
        TextView discuss;

        TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, TopicDTO topic) {
            PictureInfo pictureInfo = topic.getCoverPic();
            // A topic without a cover still goes through loadImageFallback, with a null URL.
            if (pictureInfo != null) {
                String url = pictureInfo.getHandleUrl();
                ImageUtils.loadImageFallback(context, url, image);
            } else {
                ImageUtils.loadImageFallback(context, null, image);
            }

            String topicName = topic.getName();
            // A null name or description leaves that view's current text untouched.
            if (topicName != null) {
                name.setText(topicName);
            }

            String des = topic.getDescription();
            if (des != null){
                content.setText(des);
            }

            int readNum = topic.getPv();
            // Locale.CHINA fixes the number format whatever the device locale, so a pv of 120
            // shows "浏览量: 120".
            read.setText(String.format(Locale.CHINA, "浏览量: %d", readNum));

            int discussNum = topic.getRemarkNum();
            discuss.setText(String.format(Locale.CHINA, "讨论量: %d", discussNum));
        }
    }

}
