/*
 * Shows a list of TalkilalkRemarkDTO remarks in a RecyclerView, using one layout and holder for
 * position 0 and another for every later position. getItemViewType picks type 1 or 2, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then hands the
 * remark at that position to the holder's bind, which fills avatar, nickname, time, praise state,
 * count and content. Whole-row clicks on rows after the first reach the OnItemClickListener
 * through the RecyclerView saved on attach, while avatar and praise-icon taps are handled by the
 * holders and posted on the default EventBus.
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
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.msg.PraiseRemarkMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RemarkAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Used to inflate layouts and passed to each holder's bind for image loading and color lookup.
     */
    private Context context;
    /**
     * The caller's own list, not a copy, so whatever it holds is what getItemCount and
     * onBindViewHolder see next.
     */
    private List<TalkilalkRemarkDTO> remarks;
    /**
     * Stays null until setOnItemClickListener is called, and onClick does nothing while it is
     * null.
     */
    private OnItemClickListener listener;

    public RemarkAdapter(List<TalkilalkRemarkDTO> remarks, Context context) {
        this.remarks = remarks;
        this.context = context;
    }

    /**
     * Only type 2 rows deliver clicks here, because onCreateViewHolder registers this adapter only
     * on those item views.
     */
    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onItemClick(recyclerView, v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is the adapter position of the clicked row, so position 0 never arrives here, since
     * the first row has no row listener.
     */
    public interface OnItemClickListener{
        void onItemClick(RecyclerView parent, View v, int position);
    }

    @Override
    public int getItemCount() {
        // A list size is never negative, so this is simply remarks.size(), and an empty list gives
        // 0 rows.
        return remarks.size() > 0 ? remarks.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is type 1. For three remarks the types are 1, 2, 2.
        return position == 0 ? 1 : 2;
    }

    /**
     * Set while the adapter is attached and cleared on detach, so onClick can map a clicked view
     * back to its position.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen by view type in onCreateViewHolder, decides which bind runs.
        // Both receive the remark at the same position.
        if (holder instanceof SecondGradeHolder) {
            ((SecondGradeHolder) holder).bind(context, remarks.get(position));
        } else if (holder instanceof ThridGradeHolder) {
            ((ThridGradeHolder) holder).bind(context, remarks.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // getItemViewType returns only 1 or 2, so one case always runs and holder is never
        // returned as null.
        switch (viewType) {
            case 1 :
                // The type 1 row gets no row click listener, so only its avatar and praise icon
                // react to taps.
                view = LayoutInflater.from(context).inflate(R.layout.item_first_grade_remark, parent, false);
                holder = new SecondGradeHolder(view);
                break;
            case 2 :
                view = LayoutInflater.from(context).inflate(R.layout.item_second_grade_remark, parent, false);
                view.setOnClickListener(this);
                holder = new ThridGradeHolder(view);
                break;
        }

        return holder;
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference stops onClick from reporting positions for a RecyclerView this
        // adapter no longer belongs to.
        this.recyclerView = null;
    }

    /**
     * 一级评论Holder
     * */
    static class SecondGradeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Fields of the type 1 holder are filled by ButterKnife.bind in the constructor from the
         * item_remark_* IDs.
         */
        @BindView(R.id.item_remark_avatas)
        ImageView avatas;

        @BindView(R.id.item_remark_nick)
        TextView nick;

        @BindView(R.id.item_remark_time)
        TextView time;

        @BindView(R.id.item_remark_praise_img)
        ImageView praiseImg;

        @BindView(R.id.item_remark_praise_num)
        TextView praiseNum;

        @BindView(R.id.item_remark_content)
        TextView content;

        /**
         * Holds the last bound remark and context, so onClick acts on whatever item the recycled
         * holder currently shows.
         */
        private TalkilalkRemarkDTO remark;
        private Context context;

        SecondGradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These two child views take their own clicks, and onClick tells them apart by view
            // ID.
            avatas.setOnClickListener(this);
            praiseImg.setOnClickListener(this);
        }

        public void bind(Context context, TalkilalkRemarkDTO remark) {
            this.remark = remark;
            this.context = context;

            // 先绑定用户信息
            UserInfo user = remark.getUserDTO();
            // With no user, the avatar and nickname views are not touched. A user with a null
            // nickname gets an empty nickname.
            if (user != null) {
                String headPortrait = user.getHeadPortrait();

                ImageUtils.loadImage(context, headPortrait, avatas);

                String nickName = user.getNickName();
                if (nickName != null) {
                    nick.setText(nickName);
                } else {
                    nick.setText("");
                }
            }

            String remarkTime = remark.getRemarkTime();
            if(remarkTime != null) {
                time.setText(remarkTime);
            } else {
                time.setText("");
            }

            // 再绑定赞和赞数量
            boolean hasPraise = remark.isHasPraise();
            // Praised remarks show the dianzan image with an appYellow count, and others show
            // weizan with a textColor999 count.
            if (hasPraise) {
                praiseImg.setImageResource(R.mipmap.dianzan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                praiseImg.setImageResource(R.mipmap.weizan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.textColor999));
            }

            int praise = remark.getPraiseNum();
            // Concatenating with an empty string turns the count into text, for example 12 becomes
            // "12".
            praiseNum.setText("" + praise);

            // 最后绑定内容
            String content = remark.getContent();
            if (content != null) {
                this.content.setText(content);
            } else {
                this.content.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Posts the author's UserInfo on the default EventBus, and posts nothing when the
                // remark has no user.
                case R.id.item_remark_avatas:
                    UserInfo user = remark.getUserDTO();
                    if (user != null) {
                        EventBus.getDefault().post(user);
                    }
                    break;
                case R.id.item_remark_praise_img:
                    // Acts only on a remark not yet praised. The icon and color switch to the
                    // praised look, the count shows one more than the stored number, and a
                    // PraiseRemarkMsg carrying the remark is posted for a subscriber.
                    if (!remark.isHasPraise()) {
                        praiseImg.setImageResource(R.mipmap.dianzan);
                        praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));

                        int num = remark.getPraiseNum();
                        // Evaluated left to right, so the numbers are added before the string is
                        // appended: a count of 5 shows "6", not "51".
                        praiseNum.setText(num + 1 + "");

                        EventBus.getDefault().post(new PraiseRemarkMsg(remark));
                    }
                    break;
            }
        }
    }

    /**
     * 二级评论Holder
     * */
    static class ThridGradeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holder for every row after the first. Its fields come from the item_remark_second_* IDs,
         * and its bind matches the type 1 holder except for how content is built.
         */
        @BindView(R.id.item_remark_second_avatas)
        ImageView avatas;

        @BindView(R.id.item_remark_second_nick)
        TextView nick;

        @BindView(R.id.item_remark_second_time)
        TextView time;

        @BindView(R.id.item_remark_second_praise_img)
        ImageView praiseImg;

        @BindView(R.id.item_remark_second_praise_num)
        TextView praiseNum;

        @BindView(R.id.item_remark_second_content)
        TextView content;

        private TalkilalkRemarkDTO remark;
        private Context context;

        ThridGradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avatas.setOnClickListener(this);
            praiseImg.setOnClickListener(this);
        }

        public void bind(Context context, TalkilalkRemarkDTO remark) {

            this.remark = remark;
            this.context = context;

            // 先绑定用户信息
            UserInfo user = remark.getUserDTO();
            if (user != null) {
                String headPortrait = user.getHeadPortrait();

                ImageUtils.loadImage(context, headPortrait, avatas);

                String nickName = user.getNickName();
                if (nickName != null) {
                    nick.setText(nickName);
                } else {
                    nick.setText("");
                }
            }

            String remarkTime = remark.getRemarkTime();
            if(remarkTime != null) {
                time.setText(remarkTime);
            } else {
                time.setText("");
            }

            boolean hasPraise = remark.isHasPraise();
            if (hasPraise) {
                praiseImg.setImageResource(R.mipmap.dianzan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                praiseImg.setImageResource(R.mipmap.weizan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.textColor999));
            }

            int praise = remark.getPraiseNum();
            praiseNum.setText("" + praise);

            // Content is shown as a reply only when the text, the replied-to remark, its user and
            // that user's nickname are all present. If any of these is missing, the plain content
            // is shown, and a null content gives empty text even when a reply exists.
            String content = remark.getContent();
            if (content != null) {
                TalkilalkRemarkDTO replyRemark = remark.getReplyTalkilalkRemark();
                if (replyRemark != null) {
                    UserInfo replyUser = replyRemark.getUserDTO();
                    if (replyUser != null) {
                        String replyNick = replyUser.getNickName();
                        if (replyNick != null) {
                            // Builds "回复 " + nickname + ": " + content and passes it, with the
                            // nickname, to ViewUtils.highlightText. For nickname A and content hi
                            // the text is "回复 A: hi".
                            SpannableStringBuilder highlight = ViewUtils.highlightText
                                    ("回复 " + replyNick + ": " + content, replyNick, context);
                            this.content.setText(highlight);
                        } else {
                            this.content.setText(content);
                        }

                    } else {
                        this.content.setText(content);
                    }
                } else {
                    this.content.setText(content);
                }
            } else {
                this.content.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_remark_second_avatas:
                    UserInfo user = remark.getUserDTO();
                    if (user != null) {
                        EventBus.getDefault().post(user);
                    }
                    break;
                case R.id.item_remark_second_praise_img:
                    // As in the type 1 holder, an already praised remark is left alone; otherwise
                    // the shown count becomes the stored count plus one.
                    if (!remark.isHasPraise()) {
                        praiseImg.setImageResource(R.mipmap.dianzan);
                        praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));

                        int num = remark.getPraiseNum();
                        praiseNum.setText(num + 1 + "");

                        EventBus.getDefault().post(new PraiseRemarkMsg(remark));
                    }
                    break;
            }
        }
    }

}
