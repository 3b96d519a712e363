/*
 * Feeds a RecyclerView that shows one talk post followed by its remarks. Adapter position 0 is
 * drawn by HeaderHolder from the talk set through setTalk, and every other position by
 * RemarkHolder from the remark list entry at that same index. Holders bind their views in bind and
 * turn taps into EventBus posts (user profiles, sharing, praising, quoting, login), so the hosting
 * screen reacts by subscribing rather than through callbacks. Only remark rows also route
 * root-view taps through the adapter's onClick to an OnItemClickListener, which needs the
 * RecyclerView reference kept between attach and detach.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.Point;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.msg.PraiseRemarkMsg;
import com.velreren.xiangyin.model.msg.QuoteRemarkMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class TalkDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value would leave onCreateViewHolder returning null.
     */
    private static final int DETAIL_HEADER = 0x01;
    private static final int DETAIL_REMARK = 0x02;
    /**
     * Set only while attached, by onAttachedToRecyclerView and onDetachedFromRecyclerView; onClick
     * uses it to turn a clicked row view into its adapter position.
     */
    private RecyclerView recyclerView;

    /**
     * The caller's list is stored as is, not copied, so later changes the caller makes to it are
     * what getItemCount and binding read.
     */
    private List<TalkilalkRemarkDTO> remarks;
    /**
     * Header data. It must be set with setTalk before position 0 is bound, because
     * HeaderHolder.bind dereferences it without a null check.
     */
    private TalkilalkDTO talk;

    private OnItemClickListener itemClickListener;
    private Context context;

    public TalkDetailAdapter(Context context, List<TalkilalkRemarkDTO> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    public TalkilalkDTO getTalk() {
        return talk;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTalk(TalkilalkDTO talk) {
        this.talk = talk;
    }

    /**
     * 计算帖子item的总数
     */
    @Override
    public int getItemCount() {
        // Returns the list size itself, never size plus one. Since position 0 is given to the
        // header, list entry 0 is never bound as a remark row, and an empty list shows no header
        // either.
        return remarks.size() > 0 ? remarks.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // 第0项显示帖子头部
        if (position == 0)
            viewType = DETAIL_HEADER;
        else {
            // Every position other than 0 maps to DETAIL_REMARK whatever the remark type,
            // including a null type; the lookup still requires position to be a valid list index.
            String type = remarks.get(position).getRemarkType();
            if (type != null)
                viewType = "T".equals(type) ? DETAIL_REMARK : DETAIL_REMARK;
            else viewType = DETAIL_REMARK;
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can resolve positions; cleared again in onDetachedFromRecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by position, so the header holder always
        // receives the talk and never a list entry.
        if (holder instanceof RemarkHolder) {
            ((RemarkHolder) holder).bind(context, remarks.get(position));
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(context, getTalk());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while detached, or with no listener set, are dropped.
        if (recyclerView != null && itemClickListener != null) {
            // Yields the row's current adapter position, or RecyclerView.NO_POSITION (-1) if the
            // view is no longer tied to one; that value is passed on unchecked.
            int position = recyclerView.getChildAdapterPosition(v);
            itemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case DETAIL_HEADER:
                // Inflated with the parent for layout params but not attached, because the
                // RecyclerView attaches the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_talk_detail_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            case DETAIL_REMARK:
                view = LayoutInflater.from(context).inflate(R.layout.item_talk_detail_remark, parent, false);
                // Only remark rows get the adapter as their root click listener; the header
                // handles clicks on its own child views.
                view.setOnClickListener(this);
                holder = new RemarkHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Binds the talk's author, location, title, body, images, time and read count. Taps on the
     * author and share icons, and long presses on title and body, become actions.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.post_avatas)
        ImageView avatar;
        @BindView(R.id.post_nick)
        TextView nick;
        @BindView(R.id.post_gender)
        ImageView gender;
        @BindView(R.id.post_caifu_text)
        TextView point;
        @BindView(R.id.post_address_home)
        RelativeLayout justHome;
        @BindView(R.id.post_home_name)
        TextView justHomeName;
        @BindView(R.id.post_address_homwwork)
        RelativeLayout homeAndWork;
        @BindView(R.id.post_homework_home)
        TextView homeAndWorkHome;
        @BindView(R.id.post_homework_work)
        TextView homeAndWorkWork;
        @BindView(R.id.item_xy_detail_title)
        TextView postTitle;
        @BindView(R.id.item_xy_detail_content)
        TextView postContent;
        @BindView(R.id.item_xy_header_container)
        LinearLayout container;
        @BindView(R.id.item_xy_header_time_text)
        TextView time;
        @BindView(R.id.item_xy_header_read_num)
        TextView readNum;

        @BindView(R.id.item_xy_detail_share_wfriends)
        ImageView wxFriends;
        @BindView(R.id.item_xy_header_share_timeline)
        ImageView wxTimeLine;

        /**
         * Last talk passed to bind; the click handlers read it, so they assume bind has already
         * run.
         */
        private TalkilalkDTO talk;
        private Context context;

        /**
         * Listeners are set once per holder. Because they read the talk field, a recycled holder
         * acts on whatever talk it was last bound to.
         */
        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avatar.setOnClickListener(this);
            nick.setOnClickListener(this);
            wxFriends.setOnClickListener(this);
            wxTimeLine.setOnClickListener(this);
            postTitle.setOnLongClickListener(this);
            postContent.setOnLongClickListener(this);
        }

        public void bind(Context context, TalkilalkDTO talk) {
            this.context = context;
            this.talk = talk;

            // If the talk has no user, all author views (avatar, nick, gender, point and both
            // location blocks) keep their previous content.
            UserInfo userInfo = talk.getUserDTO();
            if (userInfo != null) {

                ImageUtils.loadImage(context, userInfo.getHeadPortrait(), avatar);

                String nickStr = userInfo.getNickName();
                if (nickStr != null)
                    nick.setText(nickStr);
                else nick.setText("");

                // The icon is chosen by substring. A value containing "1", such as "10", shows
                // R.mipmap.nv; any other value, or null, shows R.mipmap.nan.
                String isgender = userInfo.getGender();
                if (isgender != null) {
                    if (isgender.contains("1")) {
                        gender.setImageResource(R.mipmap.nv);
                    } else if (isgender.contains("0")) {
                        gender.setImageResource(R.mipmap.nan);
                    } else
                        gender.setImageResource(R.mipmap.nan);
                } else gender.setImageResource(R.mipmap.nan);

                Point mPoint = userInfo.getPoint();
                if (mPoint != null) {
                    // Locale.CHINA fixes how %d formats the digits; a missing Point shows 0.
                    point.setText(String.format(Locale.CHINA, "%d", mPoint.getTotal()));
                } else point.setText(String.format(Locale.CHINA, "%d", 0));

                AreaData work = userInfo.getWorkplace();

                // A named workplace switches to the two-field home/work block; otherwise only the
                // hometown block shows. Either way the other block is GONE, and a missing hometown
                // name becomes empty text rather than stale text.
                if (work != null && work.getName() != null) {
                    justHome.setVisibility(View.GONE);
                    homeAndWork.setVisibility(View.VISIBLE);

                    homeAndWorkWork.setText(work.getName());

                    AreaData home = userInfo.getHometown();
                    if (home != null && home.getName() != null) {
                        homeAndWorkHome.setText(home.getName());
                    } else homeAndWorkHome.setText("");
                } else {
                    justHome.setVisibility(View.VISIBLE);
                    homeAndWork.setVisibility(View.GONE);

                    AreaData home = userInfo.getHometown();
                    if (home != null && home.getName() != null) {
                        justHomeName.setText(home.getName());
                    } else justHomeName.setText("");
                }
            }

            String title = talk.getTitle();
            // A null or empty title or body is hidden with GONE, so it takes no space.
            if (title != null && !title.isEmpty()) {
                postTitle.setVisibility(View.VISIBLE);
                postTitle.setText(title);
            } else postTitle.setVisibility(View.GONE);

            String content = talk.getContent();
            if (content != null && !content.isEmpty()) {
                postContent.setVisibility(View.VISIBLE);
                postContent.setText(content);
            } else postContent.setVisibility(View.GONE);

            List<PictureInfo> pictureInfos = talk.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                // Old images are removed only on this branch. When the list is empty the container
                // is just hidden, and its old children stay inside it unseen.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                for (int i = 0; i < pictureInfos.size(); i ++) {
                    String url = pictureInfos.get(i).getHandleUrl();
                    // Entries with a null URL are skipped, so the container can hold fewer images
                    // than the list; for example, three infos with one null URL give two images.
                    if (url != null) {
                        // Inflated with no parent, so the XML root's layout params are not applied
                        // and addView gives the view the container's default params.
                        LinearLayout imgLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xy_detail_image_container, null);
                        ImageView image = (ImageView) imgLayout.findViewById(R.id.xy_detail_container_image);
                        ImageUtils.loadImagePlaceholder(context, url, image);
                        container.addView(imgLayout);
                    }
                }
            } else container.setVisibility(View.GONE);

            String timeStr = talk.getReleaseTime();
            if (timeStr != null && !timeStr.isEmpty()) {
                time.setText(timeStr);
            } else time.setText("");

            // A null view count shows 0.
            Integer nums = talk.getPv();
            if (nums != null)
                readNum.setText(String.format(Locale.CHINA, "%d", nums));
            else readNum.setText(String.format(Locale.CHINA, "%d", 0));
        }

        @Override
        public void onClick(View v) {
            // Avatar and nick both post the talk's UserInfo when present. The share icons post a
            // ShareWxMsg whose flag is true for item_xy_detail_share_wfriends and false for
            // item_xy_header_share_timeline, with the share data passed exactly as returned.
            switch (v.getId()) {
                case R.id.post_avatas:
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_nick:
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.item_xy_detail_share_wfriends:
                    EventBus.getDefault().post(new ShareWxMsg(true, talk.getShareDTO()));
                    break;
                case R.id.item_xy_header_share_timeline:
                    EventBus.getDefault().post(new ShareWxMsg(false, talk.getShareDTO()));
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.item_xy_detail_title:
                    // The popup shows the talk's current title, read at press time.
                    new TextLongClickPopupWindow(context, 2, talk.getTitle()).showAsDropDown(v);
                    break;
                case R.id.item_xy_detail_content:
                    new TextLongClickPopupWindow(context, 2, talk.getContent()).showAsDropDown(v);
                    break;
            }
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        }
    }

    /**
     * Binds one remark row: author, time, text, praise state, and up to three quoted replies with
     * a "more" entry. Taps in the row are turned into EventBus messages.
     */
    static class RemarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_xy_detail_photo)
        ImageView avatas;
        @BindView(R.id.item_xy_detail_nick)
        TextView nick;
        @BindView(R.id.item_xy_detail_time)
        TextView time;
        @BindView(R.id.item_xy_detail_praise_img)
        ImageView praiseImg;
        @BindView(R.id.item_xy_detail_praise_num)
        TextView praiseNum;
        @BindView(R.id.item_xy_detail_remark)
        TextView content;

        @BindView(R.id.item_xy_detail_quote_layout)
        LinearLayout quoteLayout;
        @BindView(R.id.item_xy_detail_quote_1)
        TextView quote1;
        @BindView(R.id.item_xy_detail_quote_2)
        TextView quote2;
        @BindView(R.id.item_xy_detail_quote_3)
        TextView quote3;
        @BindView(R.id.item_xy_detail_show_more)
        TextView quoteMore;

        private Context context;
        /**
         * Last bound remark; onClick reads it and its quote list, so bind must have run first.
         */
        private TalkilalkRemarkDTO remark;

        RemarkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avatas.setOnClickListener(this);
            nick.setOnClickListener(this);
            quote1.setOnClickListener(this);
            quote2.setOnClickListener(this);
            quote3.setOnClickListener(this);
            quoteMore.setOnClickListener(this);
            praiseImg.setOnClickListener(this);
        }

        /**
         * When the remark has no user, the avatar and nickname are cleared and the rest of the row
         * is still bound.
         */
        public void bind(Context context, TalkilalkRemarkDTO remark) {
            this.remark = remark;
            this.context = context;
            UserInfo userInfo = remark.getUserDTO();
            if (userInfo != null) {
                ImageUtils.loadImage(context, userInfo.getHeadPortrait(), avatas);
                String nickStr = userInfo.getNickName();
                if (nickStr != null)
                    nick.setText(nickStr);
                else nick.setText("");
            } else {
                avatas.setImageDrawable(null);
                nick.setText("");
            }

            // Both branches show the same count and differ only in icon and count colour.
            if (remark.isHasPraise()) {
                praiseImg.setImageResource(R.mipmap.dianzan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));
                praiseNum.setText(String.format(Locale.CHINA, "%d", remark.getPraiseNum()));
            } else {
                praiseImg.setImageResource(R.mipmap.weizan);
                praiseNum.setTextColor(context.getResources().getColor(R.color.textColor999));
                praiseNum.setText(String.format(Locale.CHINA, "%d", remark.getPraiseNum()));
            }

            String comment = remark.getContent();
            // A null content or time leaves the text from this recycled holder's previous bind.
            if (comment != null) {
                content.setText(comment);
            }

            String timeStr = remark.getRemarkTime();
            if (timeStr != null) {
                time.setText(timeStr);
            }

            List<TalkilalkRemarkDTO> quoteList = remark.getTalkilalkRemarkDTOs();
            // When there are quotes, all three quote lines are first hidden and then re-shown for
            // each existing entry, so a recycled row never keeps an extra line. A line whose quote
            // has no user is shown but keeps its old text.
            if (quoteList != null && quoteList.size() > 0) {
                quoteLayout.setVisibility(View.VISIBLE);
                quote1.setVisibility(View.GONE);
                quote2.setVisibility(View.GONE);
                quote3.setVisibility(View.GONE);

                if (quoteList.size() > 3) {
                    quoteMore.setVisibility(View.VISIBLE);
                }else {
                    quoteMore.setVisibility(View.GONE);
                }
                // The loop can reach i == 3, which matches no branch, so at most three lines are
                // filled.
                for (int i = 0; i < quoteList.size() && i <= 3; i++) {
                    TalkilalkRemarkDTO quote = quoteList.get(i);
                    String q = quote.getContent();
                    // Each of the three branches repeats the same steps, for quote1, quote2 and
                    // quote3 in turn.
                    if (i == 0) {
                        quote1.setVisibility(View.VISIBLE);
                        UserInfo userInfo1 = quote.getUserDTO();
                        if (userInfo1 != null) {
                            String nick = userInfo1.getNickName();
                            if (nick == null) nick = "";

                            TalkilalkRemarkDTO origin = quote.getReplyTalkilalkRemark();
                            if (origin != null) {
                                // A reply is rendered as "nick回复orgNick: text". A replied-to
                                // remark without a user shows an empty nickname.
                                String orgNick = nickOf(origin) + ": ";

                                // setText followed by append keeps two separate spans. The first
                                // highlights nick within nick plus 回复, and the second highlights
                                // orgNick within the appended part, so both names are marked but
                                // neither the word 回复 nor the quoted text.
                                SpannableStringBuilder ssb = ViewUtils.highlightText(nick + "回复", nick, context);
                                quote1.setText(ssb);
                                SpannableStringBuilder qssb = ViewUtils.highlightText(orgNick + q, orgNick, context);
                                quote1.append(qssb);
                            } else {
                                // Without a replied-to remark, the line is the nick, a colon and
                                // the text, with only that nick-and-colon prefix highlighted.
                                String q1 = nick + ": ";
                                SpannableStringBuilder ssb1 = ViewUtils.highlightText(q1 + q, q1, context);
                                quote1.setText(ssb1);
                            }
                        }
                    } else if (i == 1) {
                        quote2.setVisibility(View.VISIBLE);
                        UserInfo userInfo1 = quote.getUserDTO();
                        if (userInfo1 != null) {
                            String nick = userInfo1.getNickName();

                            if (nick == null) nick = "";

                            TalkilalkRemarkDTO origin = quote.getReplyTalkilalkRemark();
                            if (origin != null) {
                                String orgNick = nickOf(origin) + ": ";

                                SpannableStringBuilder ssb = ViewUtils.highlightText(nick + "回复", nick, context);
                                quote2.setText(ssb);
                                SpannableStringBuilder qssb = ViewUtils.highlightText(orgNick + q, orgNick, context);
                                quote2.append(qssb);
                            } else {
                                String q1 = nick + ": ";
                                SpannableStringBuilder ssb1 = ViewUtils.highlightText(q1 + q, q1, context);
                                quote2.setText(ssb1);
                            }
                        }
                    } else if (i == 2) {
                        quote3.setVisibility(View.VISIBLE);
                        UserInfo userInfo1 = quote.getUserDTO();
                        if (userInfo1 != null) {
                            String nick = userInfo1.getNickName();

                            if (nick == null) nick = "";

                            TalkilalkRemarkDTO origin = quote.getReplyTalkilalkRemark();
                            if (origin != null) {
                                String orgNick = nickOf(origin) + ": ";

                                SpannableStringBuilder ssb = ViewUtils.highlightText(nick + "回复", nick, context);
                                quote3.setText(ssb);
                                SpannableStringBuilder qssb = ViewUtils.highlightText(orgNick + q, orgNick, context);
                                quote3.append(qssb);
                            } else {
                                String q1 = nick + ": ";
                                SpannableStringBuilder ssb1 = ViewUtils.highlightText(q1 + q, q1, context);
                                quote3.setText(ssb1);
                            }
                        }
                    }
                }
            } else {
                quoteLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the nickname as stored, which may itself be null; only a missing user gives an
         * empty string.
         */
        private static String nickOf(TalkilalkRemarkDTO r) {
            UserInfo u = r.getUserDTO();
            return u != null ? u.getNickName() : "";
        }

        @Override
        public void onClick(View v) {
            // Read before the switch for the quote cases. The indexes used below exist because
            // each quote line, and the "more" entry, is visible only when the list holds that many
            // entries.
            List<TalkilalkRemarkDTO> quote = remark.getTalkilalkRemarkDTOs();
            switch (v.getId()) {
                case R.id.item_xy_detail_photo:
                    if (remark.getUserDTO() != null) EventBus.getDefault().post(remark.getUserDTO());
                    break;
                case R.id.item_xy_detail_nick:
                    if (remark.getUserDTO() != null) EventBus.getDefault().post(remark.getUserDTO());
                    break;
                case R.id.item_xy_detail_praise_img:
                    // When not logged in, LoginMsg is posted instead; a remark that is already
                    // praised ignores the tap.
                    if (PrefsUtils.getInstance().isLogin()) {
                        if (!remark.isHasPraise()) {
                            praiseImg.setImageResource(R.mipmap.dianzan);
                            praiseNum.setTextColor(context.getResources().getColor(R.color.appYellow));
                            // The icon and count are updated locally before PraiseRemarkMsg is
                            // posted. The sum is taken before the string is joined, so a count of
                            // 4 shows "5". The remark's own flag and count are not changed here,
                            // so the next bind shows what the remark object holds.
                            praiseNum.setText(remark.getPraiseNum() +1 + "");
                            EventBus.getDefault().post(new PraiseRemarkMsg(remark));
                        }
                    } else {
                        EventBus.getDefault().post(new LoginMsg());
                    }
                    break;
                case R.id.item_xy_detail_quote_1:
                    // The first argument is 1 to 3 for the quote lines and 4 for the "more" entry.
                    // It is paired with the parent remark id and the chosen quote's id and
                    // nickname; "more" uses list entry 3, the fourth quote.
                    EventBus.getDefault().post(new QuoteRemarkMsg(1, remark.getId(), quote.get(0).getId(), nickOf(quote.get(0))));
                    break;
                case R.id.item_xy_detail_quote_2:
                    EventBus.getDefault().post(new QuoteRemarkMsg(2, remark.getId(), quote.get(1).getId(), nickOf(quote.get(1))));
                    break;
                case R.id.item_xy_detail_quote_3:
                    EventBus.getDefault().post(new QuoteRemarkMsg(3, remark.getId(), quote.get(2).getId(), nickOf(quote.get(2))));
                    break;
                case R.id.item_xy_detail_show_more:
                    EventBus.getDefault().post(new QuoteRemarkMsg(4, remark.getId(), quote.get(3).getId(), nickOf(quote.get(3))));
                    break;
            }
        }
    }

    /**
     * position is whatever getChildAdapterPosition returned, which can be NO_POSITION.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View v, int position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference stops onClick from resolving positions against a RecyclerView the
        // adapter has left.
        this.recyclerView = null;
    }
}
