/*
 * Shows the user's posts in a RecyclerView with two row layouts: posts with a cover picture get
 * the image row and all others the text row. getItemViewType picks the type from the cover,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from the
 * post at that position. Whole-row taps pass through the adapter's onClick to the registered
 * PostItemClickListener, which needs the RecyclerView kept between attach and detach. Taps on a
 * row's delete icon are handled by the holder, which posts a PostDeleteMsg on the default
 * EventBus.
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
import com.velreren.xiangyin.model.base.PostCatalogDTO;
import com.velreren.xiangyin.model.msg.PostDeleteMsg;
import com.velreren.xiangyin.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * desc : 我的帖子列表adapter
 */

public class MinePostAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to inflate rows and, for image rows, to load the cover.
     */
    private Context context;
    /**
     * Held by reference, not copied, so changes to this list only show once the adapter is
     * notified.
     */
    private List<PostCatalogDTO> postList;
    private PostItemClickListener listener;
    /**
     * Set only while attached, so onClick can turn a row view back into an adapter position.
     */
    private RecyclerView recyclerView;

    public MinePostAdapter(Context context, List<PostCatalogDTO> postList) {
        this.context = context;
        this.postList = postList;
    }

    public void setOnItemClickListener(PostItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Equivalent to postList.size(): an empty list gives 0 rows, and postList must not be
        // null.
        return postList.size() > 0 ? postList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a post whose getCoverPic() returns a PictureInfo gets type 2 (image row), and a
        // post with a null cover gets type 1 (text row). onCreateViewHolder handles exactly these
        // two values.
        PictureInfo coverPic = postList.get(position).getCoverPic();
        if (coverPic != null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, decides which bind runs. Only the image holder
        // needs the context, for loading the cover.
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind(postList.get(position), position);
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(context, postList.get(position), position);
        }
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && listener != null) {
            // The position is looked up at click time and can be RecyclerView.NO_POSITION (-1) if
            // the row has no current adapter position.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            listener.onItemClick(recyclerView, view, childAdapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                //类型1，使用纯文本类型
                view = LayoutInflater.from(context).inflate(R.layout.item_mine_post_text, parent, false);
                // The adapter is the row's click listener. Taps on the delete icon go to the
                // holder's own listener instead.
                view.setOnClickListener(this);
                holder = new TextHolder(view);
                break;
            case 2:
                //类型2，使用带图片类型
                view = LayoutInflater.from(context).inflate(R.layout.item_mine_post_image, parent, false);
                view.setOnClickListener(this);
                holder = new ImageHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference makes later row clicks do nothing until the adapter is attached
        // again.
        this.recyclerView = null;
    }

    /**
     * Receives the RecyclerView, the tapped row view and its adapter position at click time.
     */
    public interface PostItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }


    /**
     * Holds one image-post row. The post and position are stored at bind time so the delete click
     * can report them.
     */
    static class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_mine_post_image_delete)
        ImageView delete;
        @BindView(R.id.item_mine_post_image_content)
        TextView content;
        @BindView(R.id.item_mine_post_image_time)
        TextView time;
        @BindView(R.id.item_mine_post_image_cover)
        ImageView cover;
        private PostCatalogDTO post;
        private int position;


        ImageHolder(View view) {
            super(view);
            // This must run before the fields are used: ButterKnife fills delete, content, time
            // and cover from the row view.
            ButterKnife.bind(this, view);
            delete.setOnClickListener(this);
        }

        public void bind(Context context, PostCatalogDTO post, int position) {
            this.post = post;
            this.position = position;
            // Text choice, for example: the title "Hi" is shown bold; a null or empty title with
            // the digest "abc" shows "abc" in normal weight; if both are empty the text is empty.
            // Every branch sets the bold flag, because a recycled holder keeps the paint setting
            // of its previous post.
            String title = post.getTitle();
            //如果标题为空，就取摘要
            if (title == null || title.isEmpty()) {
                String digest = post.getDigest();
                //如果摘要为空，就设置为空
                if (digest == null || digest.isEmpty()) {
                    content.setText("");
                    content.getPaint().setFakeBoldText(false);
                } else {
                    content.setText(digest);
                    content.getPaint().setFakeBoldText(false);
                }
            } else {
                content.setText(title);
                content.getPaint().setFakeBoldText(true);
            }
            //设置时间
            String time_ = post.getReleaseTime();
            // A missing release time becomes empty text, so a recycled row does not keep the
            // previous post's time.
            if (time_ != null) {
                time.setText(time_);
            } else {
                time.setText("");
            }
            PictureInfo coverPic = post.getCoverPic();
            // Both branches call the loader, so the cover view gets a new request even when the
            // post has no cover.
            if (coverPic != null) {
                String handleUrl = coverPic.getHandleUrl();
                ImageUtils.loadImagePlaceholder(context, handleUrl, cover);
            } else {
                ImageUtils.loadImagePlaceholder(context, null, cover);
            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //删除
                case R.id.item_mine_post_image_delete:
                    // Sends the position stored in bind, not one re-read from the RecyclerView,
                    // together with the bound post.
                    EventBus.getDefault().post(new PostDeleteMsg(position, post));
                    break;
            }
        }
    }


    /**
     * Same as ImageHolder but without a cover view; it is used for posts whose cover is null.
     */
    static class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_mine_post_text_delete)
        ImageView delete;
        @BindView(R.id.item_mine_post_text_content)
        TextView content;
        @BindView(R.id.item_mine_post_text_time)
        TextView time;
        private PostCatalogDTO post;
        private int position;

        TextHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            delete.setOnClickListener(this);
        }

        public void bind(PostCatalogDTO post, int position) {
            this.post = post;
            this.position = position;
            // Same title/digest fallback and bold rule as ImageHolder.bind.
            String title = post.getTitle();
            //如果标题为空，就取摘要
            if (title == null || title.isEmpty()) {
                String digest = post.getDigest();
                //如果摘要为空，就设置为空
                if (digest == null || digest.isEmpty()) {
                    content.setText("");
                    content.getPaint().setFakeBoldText(false);
                } else {
                    content.setText(digest);
                    content.getPaint().setFakeBoldText(false);
                }
            } else {
                content.setText(title);
                content.getPaint().setFakeBoldText(true);
            }
            //设置时间
            String time_ = post.getReleaseTime();
            if (time_ != null) {
                time.setText(time_);
            } else {
                time.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //删除
                case R.id.item_mine_post_text_delete:
                    // Posts the bound post and its bind-time position on the default EventBus; the
                    // PostDeleteMsg subscriber carries out the deletion.
                    EventBus.getDefault().post(new PostDeleteMsg(position, post));
                    break;
            }
        }
    }
}
