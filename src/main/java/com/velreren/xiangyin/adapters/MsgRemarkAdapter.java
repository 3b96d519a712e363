/*
 * Lists comment messages in a RecyclerView with one row layout. onCreateViewHolder inflates the
 * row with the adapter as its click listener. onBindViewHolder passes the message at each position
 * to MsgViewHolder.bind, which fills the author, time and comment text, plus a quote of the
 * commented post or comment with the quoted author's nickname highlighted. Row taps reach the
 * OnItemClickListener through the RecyclerView kept between attach and detach. Inside a row, the
 * avatar posts the author on the default EventBus, and the reply view posts a MsgReplyMsg that
 * wraps the bound message.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.Msg_Remark;
import com.velreren.xiangyin.model.base.Msg_RemarkDTO;
import com.velreren.xiangyin.model.base.Msg_Talkilalk;
import com.velreren.xiangyin.model.base.Msg_User;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.MsgReplyMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MsgRemarkAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    /**
     * Held by reference and read on every bind and count; it must not be null.
     */
    private List<Msg_RemarkDTO> items;
    private OnItemClickListener listener;
    /**
     * Non-null only while attached; onClick needs it to find a row's adapter position.
     */
    private RecyclerView recyclerView;

    public MsgRemarkAdapter(Context context, List<Msg_RemarkDTO> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Same as items.size(); an empty list gives no rows.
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
            // Resolved at click time, so it may be RecyclerView.NO_POSITION if the row has no
            // current position.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            listener.onItemClick(recyclerView, view, childAdapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remark, parent, false);
        // Row taps go to the adapter, while avatar and reply taps are taken by the holder's own
        // listener.
        view.setOnClickListener(this);
        return new MsgViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Once detached, row clicks are dropped until the adapter is attached again.
        this.recyclerView = null;
    }

    /**
     * Called with the RecyclerView, the tapped row and its adapter position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);

    }

    /**
     * Holds one comment row and the message last bound to it, which both click handlers read.
     */
    static class MsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_remark_avatas)
        ImageView avatas;
        @BindView(R.id.item_remark_nick)
        TextView nick;
        @BindView(R.id.item_remark_time)
        TextView time;
        @BindView(R.id.item_remark_content)
        TextView content;
        @BindView(R.id.item_remark_quote)
        TextView quote;
        @BindView(R.id.item_remark_reply)
        TextView reply;
        //源数据
        private Msg_RemarkDTO remark;

        MsgViewHolder(View view) {
            super(view);

            // This fills the fields, so the listener calls below depend on running after it.
            ButterKnife.bind(this, view);
            //设置点击事件
            avatas.setOnClickListener(this);
            reply.setOnClickListener(this);

        }

        public void bind(Context context, Msg_RemarkDTO remark) {
            this.remark = remark;
           String content_=remark.getContent();
            // Null content hides the view, while an empty string keeps it visible with no text.
            if(content_!=null){
                content.setVisibility(View.VISIBLE);
                content.setText(content_);
            }else{
                content.setVisibility(View.GONE);
            }
            Msg_User user = remark.getUser();
            if (user != null) {
                String headPortrait = user.getHeadPortrait();
                ImageUtils.loadImage(context, headPortrait, avatas);
                //昵称
                String nickName = user.getNickName();
                // A null nickname becomes empty text, so a recycled row does not keep the previous
                // author.
                if (nickName != null) {
                    nick.setText(nickName);
                } else {
                    nick.setText("");
                }
            } else {
                // Without a user, the avatar loader still receives a null URL and the nickname is
                // cleared.
                ImageUtils.loadImage(context, null, avatas);
                nick.setText("");
            }
            //设置时间
            String operateTime = remark.getOperateTime();
            if (operateTime != null) {
                time.setText(operateTime);
            } else {
                time.setText("");
            }

            //设置引用内容
            String targetType = remark.getTargetType();
            // Quote example: a type equal to MatterType.TALKILALK's code, with post author "Ann"
            // and content "Hi", gives "@ Ann的帖子: Hi", and "Ann" is passed to
            // ViewUtils.highlightText. With no author, the quote is just "Hi" without
            // highlighting. An empty or unmatched type hides the quote.
            if (targetType != null && !targetType.isEmpty()) {
                quote.setVisibility(View.VISIBLE);
                String str = "";
                if (MatterType.TALKILALK.getCode().equals(targetType)) {
                    //是帖子
                    Msg_Talkilalk talkilalk = remark.getTalkilalk();
                    if (talkilalk != null) {
                        Msg_User user1 = talkilalk.getUser();
                        // nickName is declared outside the user check so the highlight step below
                        // knows whether a prefix was added.
                        String nickName = null;
                        if (user1 != null) {
                            nickName = user1.getNickName();
                            if (nickName != null) {
                                str += "@ " + nickName + "的帖子: ";
                            }
                        }
                        String content1 = talkilalk.getContent();
                        if (content1 != null) {
                            str += content1;
                        }
                        if (nickName != null) {
                            SpannableStringBuilder spannableStringBuilder = ViewUtils.highlightText(str, nickName, context);
                            quote.setText(spannableStringBuilder);

                        } else {
                            quote.setText(str);
                        }
                    } else {
                        // A missing post leaves the quote visible but empty.
                        quote.setText("");
                    }

                } else if (MatterType.TALKILALK_REMARK.getCode().equals(targetType)) {
                    //是评论
                    Msg_Remark remark1 = remark.getRemark();
                    // This is the commented-comment case: the same build with the 的评论 suffix,
                    // taken from the original comment's author and text.
                    if (remark1 != null) {
                        Msg_User user1 = remark1.getUser();
                        String nickName = null;
                        if (user1 != null) {
                            nickName = user1.getNickName();
                            if (nickName != null) {
                                str += "@ " + nickName + "的评论: ";
                            }
                        }
                        String content1 = remark1.getContent();
                        if (content1 != null) {
                            str += content1;
                        }
                        if (nickName != null) {
                            SpannableStringBuilder spannableStringBuilder = ViewUtils.highlightText(str, nickName, context);
                            quote.setText(spannableStringBuilder);

                        } else {
                            quote.setText(str);
                        }
                    } else {
                        quote.setText("");
                    }
                } else {
                    // Unrecognised target types hide the quote.
                    quote.setVisibility(View.GONE);
                }
            } else {
                quote.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.item_remark_avatas:
                    // Posts the author only if it has a non-empty id.
                    Msg_User user = remark.getUser();
                    if (user != null) {
                        String id = user.getId();
                        if (id != null && !id.isEmpty()) {
                            EventBus.getDefault().post(user);
                        }
                    }
                    break;
                case R.id.item_remark_reply:
                    // Wraps the whole bound message, not just its id, for whoever handles
                    // MsgReplyMsg.
                    EventBus.getDefault().post(new MsgReplyMsg(remark));
                    break;
            }
        }
    }
}
