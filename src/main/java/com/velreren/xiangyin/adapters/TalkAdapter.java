/*
 * Shows a list of TalkilalkDTO posts in a RecyclerView, picking one of four row layouts from each
 * post's render type. getItemViewType turns the render type into a code from 1 to 4.
 * onCreateViewHolder inflates the matching layout, makes the adapter the row's click listener and
 * wraps the row in a holder. onBindViewHolder hands the Context and the post to that holder's
 * bind. The shared base holder fills the author, counts, title and topic-linked content. Each
 * subclass adds its own images and turns taps on the avatar, nickname, praise icon and images into
 * events posted on the default EventBus, while a tap on the row itself reaches OnItemClickListener
 * only while the adapter is attached.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.Point;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.Topic;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.TopicClickableSpan;
import com.velreren.xiangyin.widgets.LinkTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Also acts as the click listener for every inflated row, so one onClick method serves all rows
 * and works out the tapped row from the RecyclerView.
 */
public class TalkAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes to it show up
     * here on the next count or bind.
     */
    private List<TalkilalkDTO> talks;
    private Context context;

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; onClick needs
     * it to turn a row view into an adapter position.
     */
    private RecyclerView recyclerView;

    /**
     * Optional receiver of row taps; while null, onClick does nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The context is kept for inflating rows and is handed to every holder's bind, which uses it
     * for images and colour lookups.
     */
    public TalkAdapter(List<TalkilalkDTO> talks, Context context) {
        this.talks = talks;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the ternary only ever yields that same size, so an empty list
        // gives 0 rows.
        return talks.size() > 0 ? talks.size() : 0;
    }

    /**
     * Maps the post's render type to a view-type code that onCreateViewHolder switches on, for
     * example "RENDER_TYPE_IMAGE_2_TEXT" gives 3 and so a TwoImageViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at 1, so null, empty, "RENDER_TYPE_TEXT" and any render type not listed below all
        // fall back to the text-only layout.
        int result = 1;

        String renderType = talks.get(position).getRenderType();

        if (renderType == null || renderType.isEmpty()) {
            result = 1;
        } else if ("RENDER_TYPE_TEXT".equals(renderType)) {
            result = 1;
        } else if ("RENDER_TYPE_IMAGE_1_TEXT".equals(renderType)) {
            result = 2;
        } else if ("RENDER_TYPE_IMAGE_2_TEXT".equals(renderType)) {
            result = 3;
        } else if ("RENDER_TYPE_IMAGE_N_TEXT".equals(renderType)) {
            result = 4;
        }

        return result;
    }

    /**
     * Keeps the RecyclerView so that onClick can look up a child's adapter position later.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Sends the post at this position to the bind of whichever holder class onCreateViewHolder
     * built; none of the four holder classes extends another, so the order of the instanceof
     * checks does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {      //纯文字
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.bind(context, talks.get(position));
        } else if (holder instanceof SingleImageViewHolder) { //一张图和文本
            SingleImageViewHolder singleImageViewHolder = (SingleImageViewHolder) holder;
            singleImageViewHolder.bind(context, talks.get(position));
        } else if (holder instanceof TwoImageViewHolder) {   //两张图和文本
            TwoImageViewHolder twoImageViewHolder = (TwoImageViewHolder) holder;
            twoImageViewHolder.bind(context, talks.get(position));
        } else if (holder instanceof MultiImageViewHolder) {   //多张图和文本
            MultiImageViewHolder gridImageViewHolder = (MultiImageViewHolder) holder;
            gridImageViewHolder.bind(context, talks.get(position));
        }
    }

    /**
     * Runs for a tap on a whole row, because onCreateViewHolder registers the adapter on every row
     * view; taps on the avatar, nickname, praise icon or images are caught first by the holders'
     * own listeners.
     */
    @Override
    public void onClick(View v) {

        if (recyclerView != null && onItemClickListener != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION when the view's position is
            // not known, and that value is passed on to the listener unchanged.
            int position = recyclerView.getChildAdapterPosition(v); //获得子类的位置
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Inflates the layout that matches the code from getItemViewType, attaching it to the parent
     * only through layout params (attachToRoot false), as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View textView = LayoutInflater.from(context).inflate(R.layout.item_talk_text, parent, false);
                // Routes taps on the whole row to the adapter's onClick; the same is done for each
                // of the four layouts.
                textView.setOnClickListener(this);
                holder = new TextViewHolder(textView);
                break;
            case 2:
                View singleView = LayoutInflater.from(context).inflate(R.layout.item_talk_textimage1, parent, false);
                singleView.setOnClickListener(this);
                holder = new SingleImageViewHolder(singleView);
                break;
            case 3:
                View twoView = LayoutInflater.from(context).inflate(R.layout.item_talk_textimage2, parent, false);
                twoView.setOnClickListener(this);
                holder = new TwoImageViewHolder(twoView);
                break;
            case 4:

                View multiView = LayoutInflater.from(context).inflate(R.layout.item_talk_textimagen, parent, false);
                multiView.setOnClickListener(this);
                holder = new MultiImageViewHolder(multiView);
                break;
            // getItemViewType only ever returns 1 to 4, so each view type it yields is caught by
            // one of the cases above.
            default:
                break;
        }

        return holder;
    }

    /**
     * Drops the reference so a detached adapter stops forwarding row clicks and no longer holds
     * the RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }


    /**
     * Receives the RecyclerView, the tapped row view and that row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }


    /**
     * Holds the views that every post layout shares and fills them in bind; all four layouts must
     * contain these ids, because bind uses every one of these fields without a null check.
     */
    private static class BaseTalkViewHolder extends RecyclerView.ViewHolder {

        protected ImageView avatar;               //头像
        protected TextView nickName;            //昵称
        protected ImageView genderIcon;                //性别
        protected TextView wealthText;            //财富
        protected RelativeLayout hometownLayout;

        protected TextView hometownName;         //家乡名称
        protected RelativeLayout workplaceLayout;
        protected TextView hometownText;         //家乡前缀
        protected TextView workplaceText;          //工作地点
        protected TextView releaseTime;          //发布时间

        protected ImageView praiseIcon;        //赞图标
        protected TextView praiseCount;           //赞数量
        protected TextView remarkCount;           //评论数量

        protected TextView title;                 //标题
        protected LinkTextView content; //内容

        /**
         * Looks up each shared view once, when the holder is created, so that later binds of
         * recycled rows only set values.
         */
        public BaseTalkViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.post_avatas);
            nickName = itemView.findViewById(R.id.post_nick);
            genderIcon = itemView.findViewById(R.id.post_gender);
            wealthText = itemView.findViewById(R.id.post_caifu_text);
            hometownLayout = itemView.findViewById(R.id.post_address_home);
            hometownName = itemView.findViewById(R.id.post_home_name);
            workplaceLayout = itemView.findViewById(R.id.post_address_homwwork);
            hometownText = itemView.findViewById(R.id.post_homework_home);
            workplaceText = itemView.findViewById(R.id.post_homework_work);
            releaseTime = itemView.findViewById(R.id.post_time_value);

            praiseIcon = itemView.findViewById(R.id.post_praise_img);
            praiseCount = itemView.findViewById(R.id.post_praise_num);
            remarkCount = itemView.findViewById(R.id.post_remark_num);

            title = itemView.findViewById(R.id.post_text_title);
            content = itemView.findViewById(R.id.post_text_content);
        }

        /**
         * Each branch below sets every shared view, including the empty and zero cases, because a
         * recycled holder would otherwise keep text, icons or visibility from the post it showed
         * before.
         */
        protected void bind(Context context, TalkilalkDTO dto) {
            UserInfo userInfo = dto.getUserDTO();
            // With no author, the else branch at the end clears the avatar, name, wealth and place
            // views instead.
            if (null != userInfo) {
                String headUrl = userInfo.getHeadPortrait();
                ImageUtils.loadImage(context, headUrl, avatar);
                String nick = userInfo.getNickName();  //昵称
                if (nick == null || nick.isEmpty())
                    this.nickName.setText("");
                else
                    this.nickName.setText(nick);

                // Only the two literal codes pick a specific icon; any other value, and a null
                // gender, falls back to R.mipmap.nan.
                String genderString = userInfo.getGender();
                if (genderString != null) {  //性别
                    if ("1".contains(genderString)) {      //女
                        genderIcon.setImageResource(R.mipmap.nv);
                    } else if ("0".contains(genderString)) {   //男
                        genderIcon.setImageResource(R.mipmap.nan);
                    } else {
                        genderIcon.setImageResource(R.mipmap.nan);
                    }
                } else {
                    genderIcon.setImageResource(R.mipmap.nan);
                }


                // With no Point object the wealth shows 0 rather than the previous row's value.
                Point point = userInfo.getPoint();                  //财富值
                if (point != null) {
                    wealthText.setText(String.format(Locale.CHINA, "%d", point.getTotal()));
                } else {
                    wealthText.setText(String.format(Locale.CHINA, "%d", 0));
                }

                // A workplace with a name switches the row to the workplace layout, which shows
                // the workplace together with the hometown; otherwise only the hometown layout is
                // shown. For example, a workplace of "A" and a hometown of "B" fill workplaceText
                // with "A" and hometownText with "B", and hometownLayout is hidden.
                AreaData workplace = userInfo.getWorkplace();
                if (workplace != null && workplace.getName() != null) {
                    hometownLayout.setVisibility(View.GONE);
                    workplaceLayout.setVisibility(View.VISIBLE);
                    String workplaceStr = workplace.getName();
                    if (workplaceStr == null || workplaceStr.isEmpty())
                        workplaceText.setText("");
                    else
                        workplaceText.setText(workplaceStr);
                    // The hometown text inside the workplace layout is a separate view from
                    // hometownName, so each branch has to fill its own view.
                    AreaData hometownArea = userInfo.getHometown();
                    if (hometownArea != null && hometownArea.getName() != null) {
                        hometownText.setText(hometownArea.getName());
                    } else {
                        hometownText.setText("");
                    }
                } else {
                    // Without a named workplace the hometown layout is shown and the workplace
                    // layout hidden, and an unnamed hometown leaves the name blank.
                    hometownLayout.setVisibility(View.VISIBLE);
                    workplaceLayout.setVisibility(View.GONE);
                    AreaData hometownArea = userInfo.getHometown();  //家乡
                    if (hometownArea != null && hometownArea.getName() != null) {
                        hometownName.setText(hometownArea.getName());
                    } else {
                        hometownName.setText("");
                    }
                }
            } else {
                // Passes a null URL so the avatar view is reset rather than keeping the previous
                // author's picture.
                ImageUtils.loadImage(context, null, avatar);
                nickName.setText("");
                genderIcon.setImageResource(R.mipmap.nan);
                wealthText.setText(String.format(Locale.CHINA, "%d", 0));
                hometownLayout.setVisibility(View.VISIBLE);
                workplaceLayout.setVisibility(View.GONE);
                hometownName.setText("");
            }

            // The release time is shown as the DTO gives it; this code does no formatting of it.
            String time = dto.getReleaseTime();     //发送时间
            if (time != null && !time.isEmpty())
                releaseTime.setText(time);
            else
                releaseTime.setText("");

            // A null comment count is shown as 0.
            Integer remark = dto.getRemarkNum();    //评论数
            if (null != remark) {
                remarkCount.setText(String.format(Locale.CHINA, "%d", remark));
            } else {
                remarkCount.setText(String.format(Locale.CHINA, "%d", 0));
            }

            // The icon and text colour follow the post's hasPraise flag, and a null count is shown
            // as 0 with the not-yet-praised look.
            Integer praiseNum = dto.getPraiseNum();      //赞数量
            if (null != praiseNum) {
                // These same icon and colour values are what the holders' praise taps switch to,
                // so the look after a tap matches a freshly bound praised post.
                if (dto.isHasPraise()) {   //已点赞
                    praiseIcon.setImageResource(R.mipmap.dianzan);
                    praiseCount.setTextColor(context.getResources().getColor(R.color.appYellow));
                    praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));
                } else {                  //未点赞
                    praiseIcon.setImageResource(R.mipmap.weizan);
                    praiseCount.setTextColor(context.getResources().getColor(R.color.textColor999));
                    praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));
                }
            } else {
                praiseIcon.setImageResource(R.mipmap.weizan);
                praiseCount.setTextColor(context.getResources().getColor(R.color.textColor999));
                praiseCount.setText(String.format(Locale.CHINA, "%d", 0));
            }


            // The title view is hidden, not left blank, when there is no title, so it takes no
            // space in the row.
            String titleString = dto.getTitle();
            if (titleString != null && !titleString.isEmpty()) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleString);
            } else {
                title.setVisibility(View.GONE);
            }

            // When content is present and the post has a named topic that occurs in the content,
            // the first occurrence of the topic name becomes a clickable span; otherwise the
            // content is shown as plain text.
            String contentString = dto.getContent();
            if (contentString != null && !contentString.isEmpty()) {
                content.setVisibility(View.VISIBLE);
                Topic topicDTO = dto.getTopic();
                if (topicDTO != null && topicDTO.getName() != null) {
                    String topicTitle = topicDTO.getName();
                    // indexOf finds only the first occurrence, so later repeats of the topic name
                    // stay plain text.
                    int index = contentString.indexOf(topicTitle);
                    SpannableString spanString = new SpannableString(topicTitle);
                    TopicClickableSpan clickableSpan = new TopicClickableSpan(context, topicTitle, topicDTO);
                    // The span covers the whole topic string and is exclusive at both ends, so
                    // text appended after it does not become part of the link.
                    spanString.setSpan(clickableSpan, 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (index != -1) {
                        // Covers the topic at the very end, which also includes content that is
                        // exactly the topic name: with index 0 and equal lengths this branch runs,
                        // the prefix is "" and only the span is shown.
                        if (topicTitle.length() + index == contentString.length()) {      //话题在内容末尾
                            String part = contentString.substring(0, index);
                            content.setText(part);
                            content.append(spanString);
                        } else {                    //话题不在内容末尾
                            // Topic at the start but not the end: for content "Tea time" and topic
                            // "Tea", the span "Tea" is followed by " time".
                            if (index == 0) {        //话题出现在内容开始
                                String endPart = contentString.substring(topicTitle.length());
                                content.setText(spanString);
                                content.append(endPart);
                            } else {                  //话题出现在内容中间
                                String headPart = contentString.substring(0, index);
                                String endPart = contentString.substring(index + topicTitle.length());
                                content.setText(headPart); //设置前半部分文本
                                content.append(spanString); //设置可点击话题文本
                                content.append(endPart); //设置余下文本
                            }
                        }
                        // Set only when a span was built, so that taps on the span can reach its
                        // click handler; the plain-text branches below leave the movement method
                        // as it was.
                        content.setMovementMethod(LinkTextView.LocalLinkMovementMethod.getInstance());
                    } else {
                        // The topic name is not in the content, so the span built above goes
                        // unused and the content is shown unchanged.
                        content.setText(contentString);
                    }
                } else {
                    content.setText(contentString);
                }
            } else {
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for text-only posts; it adds tap handling for the avatar, nickname and praise icon to
     * the shared views.
     */
    private static class TextViewHolder extends BaseTalkViewHolder implements View.OnClickListener {

        /**
         * Both are kept from the last bind so that onClick, which runs later, knows which post was
         * tapped and has a context for colour lookups.
         */
        private Context context;
        private TalkilalkDTO talk;

        TextViewHolder(View itemView) {
            super(itemView);
            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            praiseIcon.setOnClickListener(this);
            // Returning true marks the long press as handled, so the content view does not go on
            // to any default long-press action of its own.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });
        }

        /**
         * Stores the post before the shared bind, so talk always refers to the post currently on
         * screen when a tap arrives.
         */
        @Override
        public void bind(Context context, TalkilalkDTO dto) {
            talk = dto;
            this.context = context;
            super.bind(context, dto);
        }

        /**
         * Each tap case below reads the talk field from the latest bind.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:                      //头像
                    // Posts the author object itself as the event; nothing is posted when the post
                    // has no author.
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_nick:                       //昵称
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_praise_img: //点赞
                    // Praising needs a logged-in user; otherwise a LoginMsg is posted and the row
                    // is left as it is.
                    boolean isLogin = PrefsUtils.getInstance().isLogin();
                    if (isLogin) {
                        // A post already praised ignores further taps, so the count can rise at
                        // most once from this row.
                        if (!talk.isHasPraise()) { //未点赞
                            praiseIcon.setImageResource(R.mipmap.dianzan);
                            praiseCount.setTextColor(context.getResources().getColor(R.color.appYellow));

                            // The new count comes from the number on screen, not from the DTO: a
                            // shown "12" becomes "13". Because bind wrote it with %d, the text is
                            // plain digits that parseInt reads.
                            String praiseStr = praiseCount.getText().toString();
                            try {
                                int praiseNum = Integer.parseInt(praiseStr) + 1;         //点赞数加1
                                praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));

                                // The updated post is posted as the event only after the count
                                // text has been changed.
                                EventBus.getDefault().post(talk);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Set after the attempt whether or not parsing worked, so the next tap
                            // takes no action.
                            talk.setHasPraise(true);
                        }
                    } else {
                        // The login event carries no data of its own.
                        EventBus.getDefault().post(new LoginMsg());
                    }
                    break;
            }
        }
    }

    /**
     * Holder for posts with a single picture; the picture's container and view are sized from the
     * picture's own dimensions.
     */
    private static class SingleImageViewHolder extends BaseTalkViewHolder implements View.OnClickListener {
        private Context context;
        private TalkilalkDTO talk;

        private FrameLayout imageContainer;
        private ImageView image;
        /**
         * Shown only when the first picture reports itself as a long image.
         */
        private ImageView longImageMark;               //长图标记

        SingleImageViewHolder(View itemView) {
            super(itemView);

            imageContainer = itemView.findViewById(R.id.fl_image_container);
            image = itemView.findViewById(R.id.iv_item_talk_image);
            longImageMark = itemView.findViewById(R.id.iv_item_talk_image_type);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            praiseIcon.setOnClickListener(this);
            image.setOnClickListener(this);
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        @Override
        public void bind(Context context, TalkilalkDTO dto) {
            // Runs the shared bind first; the talk field is set right after and before any tap can
            // be handled, so onClick still sees the current post.
            super.bind(context, dto);

            talk = dto;
            this.context = context;

            // Only the first picture in the list is shown, even when the list holds more.
            List<PictureInfo> pictures = talk.getPictureInfos();

            if (pictures != null && pictures.size() > 0) {

                PictureInfo picture = pictures.get(0);

                // The mark's visibility is set in both branches so a recycled row does not keep
                // the mark from a previous post.
                if (picture.isLongImage()) {
                    longImageMark.setVisibility(View.VISIBLE);
                    longImageMark.setImageResource(R.mipmap.changtu);
                } else {
                    longImageMark.setVisibility(View.GONE);
                }

                int finalHeight = picture.getHeight();                     //图片高度
                int finalWidth = picture.getWidth();                       //图片宽度

                // A missing width or height uses a fixed 591 by 780 size, so the container never
                // gets a zero size.
                if (finalHeight == 0 || finalWidth == 0) {  //默认尺寸
                    finalHeight = 780;
                    finalWidth = 591;
                }

                // A picture wider than the screen is scaled down to the screen width, keeping its
                // aspect ratio.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (maxWidth > 0 && finalWidth > maxWidth) {
                    // The product is worked out in long so that a large height times the screen
                    // width cannot overflow int before the division. For example, the default 591
                    // by 780 on a screen 540 pixels wide gives 780 × 540 / 591 = 712 (truncated),
                    // so the picture becomes 540 by 712.
                    finalHeight = (int) ((long) finalHeight * maxWidth / finalWidth);
                    finalWidth = maxWidth;
                }

                // The container and the image view are both given the same computed size, so the
                // frame holding the long-image mark matches the picture exactly.
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();  //布局高
                layoutParams.height = finalHeight;
                layoutParams.width = finalWidth;

                imageContainer.setLayoutParams(layoutParams);

                layoutParams = image.getLayoutParams();
                layoutParams.height = finalHeight;
                layoutParams.width = finalWidth;
                image.setLayoutParams(layoutParams);

                // The picture is loaded at the computed size, so it matches the size of the view
                // that shows it.
                ImageUtils.loadImageSized(context, picture.getHandleUrl(), image, finalWidth, finalHeight);
            } else {
                // With no pictures, a null URL makes the view show the placeholder instead of a
                // stale image.
                ImageUtils.loadImagePlaceholder(context, null, image);   //显示默认图片
                longImageMark.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:                          //头像
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_nick:                           //昵称
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.iv_item_talk_image:                  //点击第一张图片
                    List<PictureInfo> pictures = talk.getPictureInfos();
                    if (pictures != null && pictures.size() > 0) {
                        // The index passed to BigPhotoMsg is the 1-based slot that was tapped,
                        // together with the whole picture list.
                        final int index = 1;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.post_praise_img:     //点赞
                    // Same praise rules as in the text holder: login required, one rise from the
                    // shown count, event posted, flag set afterwards.
                    boolean isLogin = PrefsUtils.getInstance().isLogin();
                    if (isLogin) {
                        if (!talk.isHasPraise()) { //未点赞
                            praiseIcon.setImageResource(R.mipmap.dianzan);
                            praiseCount.setTextColor(context.getResources().getColor(R.color.appYellow));

                            String praiseStr = praiseCount.getText().toString();
                            try {
                                int praiseNum = Integer.parseInt(praiseStr) + 1;         //点赞数加1
                                praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));
                                EventBus.getDefault().post(talk);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            talk.setHasPraise(true);
                        }
                    } else {
                        EventBus.getDefault().post(new LoginMsg());
                    }
                    break;
            }
        }
    }

    /**
     * Holder for two-picture posts; the first two pictures go into fixed slots, each with its own
     * long-image mark, and no sizing is done in code.
     */
    private static class TwoImageViewHolder extends BaseTalkViewHolder implements View.OnClickListener {
        private Context context;
        private TalkilalkDTO talk;

        private ImageView image1;
        private ImageView image2;
        private ImageView longImageMark1;
        private ImageView longImageMark2;

        TwoImageViewHolder(View itemView) {
            super(itemView);

            image1 = itemView.findViewById(R.id.iv_item_talk_image1);
            image2 = itemView.findViewById(R.id.iv_item_talk_image2);
            longImageMark1 = itemView.findViewById(R.id.iv_item_talk_image1_type);
            longImageMark2 = itemView.findViewById(R.id.iv_item_talk_image2_type);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            praiseIcon.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);

            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        @Override
        public void bind(Context context, TalkilalkDTO dto) {
            talk = dto;
            this.context = context;

            // The shared bind runs after talk and context are stored, the same order as the text
            // holder.
            super.bind(context, dto);

            List<PictureInfo> pictures = talk.getPictureInfos();

            // Each slot is filled on its own: a list with one picture fills the first slot and
            // gives the second a null URL and a hidden mark.
            if (pictures != null) {
                if (pictures.size() > 0) {
                    if (pictures.get(0).isLongImage()) {
                        longImageMark1.setVisibility(View.VISIBLE);
                        longImageMark1.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark1.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(0).getHandleUrl(), image1);
                } else {
                    longImageMark1.setVisibility(View.GONE);
                    ImageUtils.loadImagePlaceholder(context, null, image1);
                }

                // Pictures beyond the second are not shown by this holder.
                if (pictures.size() > 1) {
                    if (pictures.get(1).isLongImage()) {
                        longImageMark2.setVisibility(View.VISIBLE);
                        longImageMark2.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark2.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(1).getHandleUrl(), image2);
                } else {
                    longImageMark2.setVisibility(View.GONE);
                    ImageUtils.loadImagePlaceholder(context, null, image2);
                }
            } else {
                longImageMark1.setVisibility(View.GONE);
                longImageMark2.setVisibility(View.GONE);
                ImageUtils.loadImagePlaceholder(context, null, image1);
                ImageUtils.loadImagePlaceholder(context, null, image2);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:                          //头像
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_nick:                           //昵称
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.iv_item_talk_image1:
                    List<PictureInfo> pictures = talk.getPictureInfos();
                    if (pictures != null && pictures.size() > 0) {
                        // Slot numbers are 1-based and sent with the whole list so the viewer can
                        // start at the tapped picture.
                        final int index = 1;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image2:
                    List<PictureInfo> pictures2 = talk.getPictureInfos();
                    // The check here is only that the list is not empty, the same check as for the
                    // first slot.
                    if (pictures2 != null && pictures2.size() > 0) {
                        final int index = 2;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures2);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                // Same praise handling as the other holders.
                case R.id.post_praise_img:         //点赞
                    boolean isLogin = PrefsUtils.getInstance().isLogin();
                    if (isLogin) {
                        if (!talk.isHasPraise()) { //未点赞
                            praiseIcon.setImageResource(R.mipmap.dianzan);
                            praiseCount.setTextColor(context.getResources().getColor(R.color.appYellow));

                            String praiseStr = praiseCount.getText().toString();
                            try {
                                int praiseNum = Integer.parseInt(praiseStr) + 1;         //点赞数加1
                                praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));
                                EventBus.getDefault().post(talk);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            talk.setHasPraise(true);
                        }
                    } else {
                        EventBus.getDefault().post(new LoginMsg());
                    }
                    break;
            }
        }
    }

    /**
     * Holder for posts with many pictures, laid out as a three-by-three grid of fixed slots; at
     * most the first nine pictures are shown.
     */
    private static class MultiImageViewHolder extends BaseTalkViewHolder implements View.OnClickListener {

        private Context context;
        private TalkilalkDTO talk;
        /**
         * Each row holds three slots; rows 1, 2 and 3 hold pictures 1–3, 4–6 and 7–9.
         */
        private LinearLayout imageRow1;
        private LinearLayout imageRow2;
        private LinearLayout imageRow3;
        /**
         * Container n wraps pictureImage n and longImageMark n; containers are shown a whole row
         * at a time.
         */
        private FrameLayout imageContainer1;
        private FrameLayout imageContainer2;
        private FrameLayout imageContainer3;
        private FrameLayout imageContainer4;
        private FrameLayout imageContainer5;
        private FrameLayout imageContainer6;
        private FrameLayout imageContainer7;
        private FrameLayout imageContainer8;
        private FrameLayout imageContainer9;
        /**
         * Each picture view posts its own slot number, from 1 to 9, when tapped.
         */
        private ImageView pictureImage1;
        private ImageView pictureImage2;
        private ImageView pictureImage3;
        private ImageView pictureImage4;
        private ImageView pictureImage5;
        private ImageView pictureImage6;
        private ImageView pictureImage7;
        private ImageView pictureImage8;
        private ImageView pictureImage9;

        /**
         * Mark n is shown only when picture n exists and reports itself as a long image.
         */
        private ImageView longImageMark1;
        private ImageView longImageMark2;
        private ImageView longImageMark3;
        private ImageView longImageMark4;
        private ImageView longImageMark5;
        private ImageView longImageMark6;
        private ImageView longImageMark7;
        private ImageView longImageMark8;
        private ImageView longImageMark9;

        /**
         * All 27 slot views and three rows are looked up once here, and every picture view gets
         * this holder as its click listener.
         */
        MultiImageViewHolder(View itemView) {
            super(itemView);
            imageRow1 = itemView.findViewById(R.id.ll_item_talk1);
            imageRow2 = itemView.findViewById(R.id.ll_item_talk2);
            imageRow3 = itemView.findViewById(R.id.ll_item_talk3);

            imageContainer1 = itemView.findViewById(R.id.fl_item_talk_container1);
            imageContainer2 = itemView.findViewById(R.id.fl_item_talk_container2);
            imageContainer3 = itemView.findViewById(R.id.fl_item_talk_container3);
            imageContainer4 = itemView.findViewById(R.id.fl_item_talk_container4);
            imageContainer5 = itemView.findViewById(R.id.fl_item_talk_container5);
            imageContainer6 = itemView.findViewById(R.id.fl_item_talk_container6);
            imageContainer7 = itemView.findViewById(R.id.fl_item_talk_container7);
            imageContainer8 = itemView.findViewById(R.id.fl_item_talk_container8);
            imageContainer9 = itemView.findViewById(R.id.fl_item_talk_container9);
            pictureImage1 = itemView.findViewById(R.id.iv_item_talk_image1);
            pictureImage2 = itemView.findViewById(R.id.iv_item_talk_image2);
            pictureImage3 = itemView.findViewById(R.id.iv_item_talk_image3);
            pictureImage4 = itemView.findViewById(R.id.iv_item_talk_image4);
            pictureImage5 = itemView.findViewById(R.id.iv_item_talk_image5);
            pictureImage6 = itemView.findViewById(R.id.iv_item_talk_image6);
            pictureImage7 = itemView.findViewById(R.id.iv_item_talk_image7);
            pictureImage8 = itemView.findViewById(R.id.iv_item_talk_image8);
            pictureImage9 = itemView.findViewById(R.id.iv_item_talk_image9);


            longImageMark1 = itemView.findViewById(R.id.iv_item_talk_image1_type);
            longImageMark2 = itemView.findViewById(R.id.iv_item_talk_image2_type);
            longImageMark3 = itemView.findViewById(R.id.iv_item_talk_image3_type);
            longImageMark4 = itemView.findViewById(R.id.iv_item_talk_image4_type);
            longImageMark5 = itemView.findViewById(R.id.iv_item_talk_image5_type);
            longImageMark6 = itemView.findViewById(R.id.iv_item_talk_image6_type);
            longImageMark7 = itemView.findViewById(R.id.iv_item_talk_image7_type);
            longImageMark8 = itemView.findViewById(R.id.iv_item_talk_image8_type);
            longImageMark9 = itemView.findViewById(R.id.iv_item_talk_image9_type);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            praiseIcon.setOnClickListener(this);
            pictureImage1.setOnClickListener(this);
            pictureImage2.setOnClickListener(this);
            pictureImage3.setOnClickListener(this);
            pictureImage4.setOnClickListener(this);
            pictureImage5.setOnClickListener(this);
            pictureImage6.setOnClickListener(this);
            pictureImage7.setOnClickListener(this);
            pictureImage8.setOnClickListener(this);
            pictureImage9.setOnClickListener(this);

            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        @Override
        public void bind(Context context, TalkilalkDTO dto) {
            // Runs the shared bind first; talk is stored right after, before any tap can reach
            // onClick.
            super.bind(context, dto);

            talk = dto;
            this.context = context;

            // Hides every row, container, picture and mark first, so a recycled row that showed
            // more pictures before does not keep them; the checks below only switch views back on.
            imageRow1.setVisibility(View.GONE);
            imageRow2.setVisibility(View.GONE);
            imageRow3.setVisibility(View.GONE);
            imageContainer1.setVisibility(View.GONE);
            imageContainer2.setVisibility(View.GONE);
            imageContainer3.setVisibility(View.GONE);
            imageContainer4.setVisibility(View.GONE);
            imageContainer5.setVisibility(View.GONE);
            imageContainer6.setVisibility(View.GONE);
            imageContainer7.setVisibility(View.GONE);
            imageContainer8.setVisibility(View.GONE);
            imageContainer9.setVisibility(View.GONE);
            pictureImage1.setVisibility(View.GONE);
            pictureImage2.setVisibility(View.GONE);
            pictureImage3.setVisibility(View.GONE);
            pictureImage4.setVisibility(View.GONE);
            pictureImage5.setVisibility(View.GONE);
            pictureImage6.setVisibility(View.GONE);
            pictureImage7.setVisibility(View.GONE);
            pictureImage8.setVisibility(View.GONE);
            pictureImage9.setVisibility(View.GONE);

            longImageMark1.setVisibility(View.GONE);
            longImageMark2.setVisibility(View.GONE);
            longImageMark3.setVisibility(View.GONE);
            longImageMark4.setVisibility(View.GONE);
            longImageMark5.setVisibility(View.GONE);
            longImageMark6.setVisibility(View.GONE);
            longImageMark7.setVisibility(View.GONE);
            longImageMark8.setVisibility(View.GONE);
            longImageMark9.setVisibility(View.GONE);

            // A null or empty list leaves the whole grid hidden.
            List<PictureInfo> pictures = talk.getPictureInfos();

            if (pictures != null && pictures.size() > 0) {
                int pictureNum = pictures.size();
                if (pictureNum > 0) {
                    // A row's first picture opens the whole row with all three containers, while
                    // its second and third pictures are shown only if they exist. For example, 5
                    // pictures show rows 1 and 2 and containers 1 to 6, but picture view 6 stays
                    // hidden inside its shown container and row 3 stays hidden.
                    imageRow1.setVisibility(View.VISIBLE);
                    imageContainer1.setVisibility(View.VISIBLE);
                    imageContainer2.setVisibility(View.VISIBLE);
                    imageContainer3.setVisibility(View.VISIBLE);
                    pictureImage1.setVisibility(View.VISIBLE);
                    if (pictures.get(0).isLongImage()) {
                        longImageMark1.setVisibility(View.VISIBLE);
                        longImageMark1.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark1.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(0).getHandleUrl(), pictureImage1);
                }
                // Each further check shows one more picture in an already opened row, using the
                // list index one below the slot number.
                if (pictureNum > 1) {
                    pictureImage2.setVisibility(View.VISIBLE);
                    if (pictures.get(1).isLongImage()) {
                        longImageMark2.setVisibility(View.VISIBLE);
                        longImageMark2.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark2.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(1).getHandleUrl(), pictureImage2);
                }
                if (pictureNum > 2) {
                    pictureImage3.setVisibility(View.VISIBLE);
                    if (pictures.get(2).isLongImage()) {
                        longImageMark3.setVisibility(View.VISIBLE);
                        longImageMark3.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark3.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(2).getHandleUrl(), pictureImage3);
                }

                // A fourth picture opens the second row with its three containers.
                if (pictureNum > 3) {
                    imageRow2.setVisibility(View.VISIBLE);
                    imageContainer4.setVisibility(View.VISIBLE);
                    imageContainer5.setVisibility(View.VISIBLE);
                    imageContainer6.setVisibility(View.VISIBLE);
                    pictureImage4.setVisibility(View.VISIBLE);
                    if (pictures.get(3).isLongImage()) {
                        longImageMark4.setVisibility(View.VISIBLE);
                        longImageMark4.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark4.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(3).getHandleUrl(), pictureImage4);
                }

                // Pictures five and six fill the rest of the second row.
                if (pictureNum > 4) {
                    pictureImage5.setVisibility(View.VISIBLE);
                    if (pictures.get(4).isLongImage()) {
                        longImageMark5.setVisibility(View.VISIBLE);
                        longImageMark5.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark5.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(4).getHandleUrl(), pictureImage5);
                }

                if (pictureNum > 5) {
                    pictureImage6.setVisibility(View.VISIBLE);
                    if (pictures.get(5).isLongImage()) {
                        longImageMark6.setVisibility(View.VISIBLE);
                        longImageMark6.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark6.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(5).getHandleUrl(), pictureImage6);
                }

                // A seventh picture opens the third row with its three containers.
                if (pictureNum > 6) {
                    imageRow3.setVisibility(View.VISIBLE);
                    imageContainer7.setVisibility(View.VISIBLE);
                    imageContainer8.setVisibility(View.VISIBLE);
                    imageContainer9.setVisibility(View.VISIBLE);
                    pictureImage7.setVisibility(View.VISIBLE);
                    if (pictures.get(6).isLongImage()) {
                        longImageMark7.setVisibility(View.VISIBLE);
                        longImageMark7.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark7.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(6).getHandleUrl(), pictureImage7);
                }

                if (pictureNum > 7) {
                    pictureImage8.setVisibility(View.VISIBLE);
                    if (pictures.get(7).isLongImage()) {
                        longImageMark8.setVisibility(View.VISIBLE);
                        longImageMark8.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark8.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(7).getHandleUrl(), pictureImage8);
                }

                // The ninth picture is the last slot; list entries beyond index 8 are never shown.
                if (pictureNum > 8) {
                    pictureImage9.setVisibility(View.VISIBLE);
                    if (pictures.get(8).isLongImage()) {
                        longImageMark9.setVisibility(View.VISIBLE);
                        longImageMark9.setImageResource(R.mipmap.changtu);
                    } else {
                        longImageMark9.setVisibility(View.GONE);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(8).getHandleUrl(), pictureImage9);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The list is read once before the switch and is only used by the picture cases.
            List<PictureInfo> pictures = talk.getPictureInfos();
            int index;
            switch (v.getId()) {
                case R.id.post_avatas:
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                case R.id.post_nick:
                    if (talk.getUserDTO() != null) EventBus.getDefault().post(talk.getUserDTO());
                    break;
                // Each picture case sends its 1-based slot number with the whole list; the only
                // check is that the list is not empty.
                case R.id.iv_item_talk_image1:
                    if (pictures != null && pictures.size() > 0) {
                        index = 1;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image2:
                    if (pictures != null && pictures.size() > 0) {
                        index = 2;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image3:
                    if (pictures != null && pictures.size() > 0) {
                        index = 3;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image4:
                    if (pictures != null && pictures.size() > 0) {
                        index = 4;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image5:
                    if (pictures != null && pictures.size() > 0) {
                        index = 5;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image6:
                    if (pictures != null && pictures.size() > 0) {
                        index = 6;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image7:
                    if (pictures != null && pictures.size() > 0) {
                        index = 7;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image8:
                    if (pictures != null && pictures.size() > 0) {
                        index = 8;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                case R.id.iv_item_talk_image9:
                    if (pictures != null && pictures.size() > 0) {
                        index = 9;
                        BigPhotoMsg msg = new BigPhotoMsg(index, pictures);
                        EventBus.getDefault().post(msg);
                    }
                    break;
                // Same praise handling as the other holders: login check, one rise from the shown
                // count, event posted, flag set afterwards.
                case R.id.post_praise_img:
                    boolean isLogin = PrefsUtils.getInstance().isLogin();
                    if (isLogin) {
                        if (!talk.isHasPraise()) { //未点赞
                            praiseIcon.setImageResource(R.mipmap.dianzan);
                            praiseCount.setTextColor(context.getResources().getColor(R.color.appYellow));

                            String praiseStr = praiseCount.getText().toString();
                            try {
                                int praiseNum = Integer.parseInt(praiseStr) + 1;         //点赞数加1
                                praiseCount.setText(String.format(Locale.CHINA, "%d", praiseNum));
                                EventBus.getDefault().post(talk);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            talk.setHasPraise(true);
                        }
                    } else {
                        EventBus.getDefault().post(new LoginMsg());
                    }
                    break;
            }
        }
    }
}
