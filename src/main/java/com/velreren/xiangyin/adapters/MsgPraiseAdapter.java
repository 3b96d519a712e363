/*
 * Lists praise messages in a RecyclerView with one row layout. onCreateViewHolder inflates the row
 * and makes the adapter its click listener. onBindViewHolder hands the message at each position to
 * MsgViewHolder.bind, which fills the avatar, nickname, time, own content and a quote of the
 * praised post or comment. Row taps reach the registered OnItemClickListener only while the
 * adapter is attached to a RecyclerView. Avatar taps are handled by the holder, which posts the
 * message's user on the default EventBus.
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
import com.velreren.xiangyin.model.base.Msg_PraiseDTO;
import com.velreren.xiangyin.model.base.Msg_Remark;
import com.velreren.xiangyin.model.base.Msg_Talkilalk;
import com.velreren.xiangyin.model.base.Msg_User;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MsgPraiseAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference. It must not be null, because getItemCount and every bind read it.
     */
    private List<Msg_PraiseDTO> items;
    private OnItemClickListener listener;
    /**
     * Kept between attach and detach so onClick can map a row view to its adapter position.
     */
    private RecyclerView recyclerView;

    public MsgPraiseAdapter(Context context, List<Msg_PraiseDTO> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Same as items.size(); an empty list yields 0.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * The cast holds because onCreateViewHolder creates only MsgViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MsgViewHolder) holder).bind(context, items.get(position));
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && listener != null) {
            // The position is resolved at click time and can be RecyclerView.NO_POSITION if the
            // row has none.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            listener.onItemClick(recyclerView, view, childAdapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_praise, parent, false);
        // Whole-row clicks go to the adapter, while the avatar has its own listener in the holder.
        view.setOnClickListener(this);
        return new MsgViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach, row clicks are ignored.
        this.recyclerView = null;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);

    }

    /**
     * Holds one praise row and the message last bound to it, which the avatar click reads.
     */
    static class MsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_praise_avatas)
        ImageView avatas;
        @BindView(R.id.item_praise_nick)
        TextView nick;
        @BindView(R.id.item_praise_time)
        TextView time;
        @BindView(R.id.item_praise_content)
        TextView content;
        @BindView(R.id.item_praise_quote)
        TextView quote;
        //源数据
        private Msg_PraiseDTO praise;

        MsgViewHolder(View view) {
            super(view);

            // ButterKnife must fill the fields before the avatar listener can be set on them.
            ButterKnife.bind(this, view);
            //添加点击事件
            avatas.setOnClickListener(this);
        }

        public void bind(Context context, Msg_PraiseDTO praise) {
            this.praise = praise;
            String content_ = praise.getContent();
            // A null content hides the view entirely, while an empty string keeps it visible with
            // no text.
            if (content_ != null) {
                content.setVisibility(View.VISIBLE);
                content.setText(content_);
            } else {
                content.setVisibility(View.GONE);
            }

            Msg_User user = praise.getUser();
            // A null or empty nickname gives empty text. Without a user, the avatar loader still
            // gets a null URL and the nickname is cleared, so a recycled row shows nothing from
            // its previous message.
            if (user != null) {
                String headPortrait = user.getHeadPortrait();
                ImageUtils.loadImage(context, headPortrait, avatas);
                //昵称
                String nickName = user.getNickName();
                if (nickName != null && !nickName.isEmpty()) {
                    nick.setText(nickName);
                } else {
                    nick.setText("");
                }
            } else {
                ImageUtils.loadImage(context, null, avatas);
                nick.setText("");
            }
            //设置时间
            String operateTime = praise.getOperateTime();
            if (operateTime != null) {
                time.setText(operateTime);
            } else {
                time.setText("");
            }
            String targetType = praise.getTargetType();
            // Quote example: a target type equal to MatterType.TALKILALK's code, with post author
            // "Ann" and post content "Hi", gives "@ Ann:  Hi". A missing author drops the prefix,
            // and a missing post leaves the quote visible but empty. An empty or unmatched type
            // hides the quote.
            if (targetType != null && !targetType.isEmpty()) {
                quote.setVisibility(View.VISIBLE);
                String str = "";
                if (MatterType.TALKILALK.getCode().equals(targetType)) {
                    //是帖子
                    Msg_Talkilalk talkilalk = praise.getTalkilalk();
                    if (talkilalk != null) {
                        Msg_User user1 = talkilalk.getUser();
                        if (user1 != null) {
                            String nickName1 = user1.getNickName();
                            if (nickName1 != null) {
                                str += "@ " + nickName1 + ":  ";
                            }
                        }
                        String content2 = talkilalk.getContent();
                        if (content2 != null) {
                            str += content2;
                        }
                    }
                    quote.setText(str);
                } else if (MatterType.TALKILALK_REMARK.getCode().equals(targetType)) {
                    //是评论
                    Msg_Remark remark = praise.getRemark();
                    // This is the praised-comment case, using the same "@ nick:  content" format
                    // built from the comment's author and text.
                    if (remark != null) {
                        Msg_User user1 = remark.getUser();
                        if (user1 != null) {
                            String nickName1 = user1.getNickName();
                            if (nickName1 != null) {
                                str += "@ " + nickName1 + ":  ";
                            }
                        }

                        String content3 = remark.getContent();
                        if (content3 != null) {
                            str += content3;
                        }
                    }
                    quote.setText(str);
                } else {
                    // Unrecognised target types hide the quote rather than show it empty.
                    quote.setVisibility(View.GONE);
                }
            } else {
                quote.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_praise_avatas:
                    // Reads the message stored by the last bind. The user is posted only when it
                    // has a non-empty id.
                    Msg_User user1 = praise.getUser();
                    if (user1 != null) {
                        String id = user1.getId();
                        if (id != null && !id.isEmpty()) {
                            EventBus.getDefault().post(user1);
                        }
                    }
                    break;
            }
        }
    }
}
