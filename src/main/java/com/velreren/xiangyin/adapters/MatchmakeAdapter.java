/*
 * Shows a list of MatchmakeItem entries as rows of three kinds: text only, text with one picture
 * sized from its pixel dimensions, and text with up to three thumbnails. getItemViewType turns
 * each item's render-type string into view type 1, 2 or 4, onCreateViewHolder inflates the layout
 * and holder for that type, and onBindViewHolder passes the item to the holder's bindData.
 * MatchBaseHolder fills the shared header, description and poster fields, and each subclass adds
 * its pictures and click handling. Clicks go out as EventBus events. The description's folded or
 * expanded state is kept on the item itself, so it carries over when a holder is recycled for
 * another position.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.velreren.xiangyin.model.classify.MatchmakeItem;
import com.velreren.xiangyin.model.emus.MarriageStatus;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class MatchmakeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor keeps the caller's list reference, so every count, type and bind call reads
     * that list as it stands at that moment.
     */
    private List<MatchmakeItem> items;

    public MatchmakeAdapter(Context context, List<MatchmakeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Returns items.size() in every case, because a size is never negative; items must not be
        // null.
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty render type, or one matching none of the branches, falls through to type
        // 1, the text-only row. The image-2 and image-N types both map to 4, so a two-picture item
        // is drawn by MatchImgNHolder, and the number 3 is never produced.
        String renderType = items.get(position).getRenderType();
        if (renderType != null && !renderType.isEmpty()) {
            if ("RENDER_TYPE_TEXT".equals(renderType)) {
                return 1;
            } else if ("RENDER_TYPE_IMAGE_1_TEXT".equals(renderType)) {
                return 2;
            } else if ("RENDER_TYPE_IMAGE_2_TEXT".equals(renderType)) {
                return 4;
            } else if ("RENDER_TYPE_IMAGE_N_TEXT".endsWith(renderType)) {
                return 4;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The three holder classes are siblings under MatchBaseHolder, so at most one instanceof
        // test can match and their order does not matter.
        if (holder instanceof TextMatchHolder) {
            ((TextMatchHolder) holder).bindData(context, items.get(position));
        } else if (holder instanceof MatchImg1Holder) {
            ((MatchImg1Holder) holder).bindData(context, items.get(position));
        } else if (holder instanceof MatchImgNHolder) {
            ((MatchImgNHolder) holder).bindData(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // The cases match the three values getItemViewType can return, and each one inflates with
        // attachToRoot false because RecyclerView attaches the row itself.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_match_text, parent, false);
                viewHolder = new MatchmakeAdapter.TextMatchHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_match_textimg1, parent, false);
                viewHolder = new MatchmakeAdapter.MatchImg1Holder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_match_textimgn, parent, false);
                viewHolder = new MatchmakeAdapter.MatchImgNHolder(view);
                break;
            // getItemViewType never yields any other value, so this null result is not reached
            // through this adapter.
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for rows with up to three thumbnails and a picture count, laid out as frames f1 to f3
     * inside l1.
     */
    static class MatchImgNHolder extends MatchBaseHolder implements View.OnClickListener {
        @BindView(R.id.ll_item_match_l1)
        LinearLayout l1;
        @BindView(R.id.fl_item_match_f1)
        FrameLayout f1;
        @BindView(R.id.fl_item_match_f2)
        FrameLayout f2;
        @BindView(R.id.fl_item_match_f3)
        FrameLayout f3;
        @BindView(R.id.iv_item_match_image1)
        ImageView image1;
        @BindView(R.id.iv_item_match_image2)
        ImageView image2;
        @BindView(R.id.iv_item_match_image3)
        ImageView image3;
        @BindView(R.id.iv_item_match_image_type1)
        ImageView imageType1;
        @BindView(R.id.iv_item_match_image_type2)
        ImageView imageType2;
        @BindView(R.id.tv_photo_num)
        TextView photoNum;
        @BindView(R.id.fl_photo_num)
        FrameLayout photoLayout;
        /**
         * The item from the last bindData call; onClick reads it when the click happens, so it
         * must be bound before any click.
         */
        private MatchmakeItem boundItem;

        MatchImgNHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            showAllText.setOnClickListener(this);
        }

        @Override
        public void bindData(Context context, MatchmakeItem item) {
            super.bindData(context, item);
            boundItem = item;

            // Holders are recycled, so every picture view is hidden first; otherwise views shown
            // for an earlier item with more pictures would stay visible.
            l1.setVisibility(View.GONE);
            f1.setVisibility(View.GONE);
            f2.setVisibility(View.GONE);
            f3.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            imageType1.setVisibility(View.GONE);
            imageType2.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);

            // With a null or empty picture list, everything stays hidden from the reset above.
            List<PictureInfo> pictureInfos = item.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                int size = pictureInfos.size();
                if (size > 0) {
                    // The row and all three frames appear as soon as there is one picture, while
                    // each ImageView appears only if its own picture exists.
                    l1.setVisibility(View.VISIBLE);
                    f1.setVisibility(View.VISIBLE);
                    f2.setVisibility(View.VISIBLE);
                    f3.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.VISIBLE);
                    // Only the first two slots have a long-image badge; the third slot never shows
                    // one.
                    if (pictureInfos.get(0).isLongImage()) {
                        imageType1.setVisibility(View.VISIBLE);
                        imageType1.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(0).getHandleUrl(), image1);
                }
                // For example, with two pictures image1 and image2 are loaded, while frame f3 is
                // visible but image3 stays hidden.
                if (size > 1) {
                    image2.setVisibility(View.VISIBLE);
                    if (pictureInfos.get(1).isLongImage()) {
                        imageType2.setVisibility(View.VISIBLE);
                        imageType2.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(1).getHandleUrl(), image2);
                }
                // With three or more pictures only the first three are drawn, and the count badge
                // shows the full total, so seven pictures show "7 张".
                if (size > 2) {
                    image3.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.VISIBLE);
                    photoNum.setText(String.format(Locale.CHINA, "%d 张", size));
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(2).getHandleUrl(), image3);
                }
            }
        }

        /**
         * The chat and share events are posted without a null check on the user or share data;
         * only the avatar branch checks first.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_post_chat:
                    EventBus.getDefault().post(new ChatMsg(boundItem.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.post_avatas:
                    if (boundItem.getUserDTO() != null) EventBus.getDefault().post(boundItem.getUserDTO());
                    break;
                case R.id.tv_show_all:
                    // Only states 2 (folded to three lines) and 3 (expanded) toggle; in states 0
                    // and 1 the tap does nothing. The new state is written to the item, so the
                    // next bind of that item restores it.
                    if (boundItem.getTextState() == 2) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
                case R.id.iv_item_match_image1:
                    // The index passed with the full picture list is 1-based: 1, 2 or 3 for the
                    // tapped slot.
                    EventBus.getDefault().post(new BigPhotoMsg(1, boundItem.getPictureInfos()));
                    break;
                case R.id.iv_item_match_image2:
                    EventBus.getDefault().post(new BigPhotoMsg(2, boundItem.getPictureInfos()));
                    break;
                case R.id.iv_item_match_image3:
                    EventBus.getDefault().post(new BigPhotoMsg(3, boundItem.getPictureInfos()));
                    break;
            }
        }
    }

    /**
     * Holder for rows with one picture whose container is sized from the picture's recorded width
     * and height.
     */
    static class MatchImg1Holder extends MatchBaseHolder implements View.OnClickListener {
        @BindView(R.id.iv_item_match_image)
        ImageView image;
        @BindView(R.id.iv_item_lease_image_type)
        ImageView imageType;
        @BindView(R.id.fl_image_container)
        FrameLayout imageContainer;
        private MatchmakeItem boundItem;

        MatchImg1Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            image.setOnClickListener(this);
            showAllText.setOnClickListener(this);
        }

        @Override
        public void bindData(Context context, MatchmakeItem item) {
            // boundItem is set before the shared bind, but neither step depends on the other.
            boundItem = item;
            super.bindData(context, item);
            List<PictureInfo> pictureInfos = item.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                PictureInfo pictureInfo = pictureInfos.get(0);
                int width = pictureInfo.getWidth();
                int height = pictureInfo.getHeight();
                // If either dimension is zero, the fixed 591 by 780 size replaces both values, so
                // the aspect ratio always comes from one pair.
                if (width == 0 || height == 0) {
                    width = 591;
                    height = 780;
                }

                // A picture wider than the screen is scaled down to the screen width, keeping its
                // aspect ratio.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (maxWidth > 0 && width > maxWidth) {
                    // The multiplication is done in long to avoid int overflow. For example, 1440
                    // by 1080 on a 1080-pixel-wide screen gives height 1080*1080/1440 = 810 and
                    // width 1080. A picture narrower than the screen keeps its own size.
                    height = (int) ((long) height * maxWidth / width);
                    width = maxWidth;
                }

                // The container and the image get the same pixel size.
                ViewGroup.LayoutParams params1 = imageContainer.getLayoutParams();
                params1.height = height;
                params1.width = width;
                imageContainer.setLayoutParams(params1);

                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.height = height;
                params.width = width;
                image.setLayoutParams(params);

                // Unlike the multi-image holder, the badge is set explicitly in both branches, so
                // a recycled holder never keeps a stale badge when it has a picture.
                if (pictureInfo.isLongImage()) {
                    imageType.setVisibility(View.VISIBLE);
                    imageType.setImageResource(R.mipmap.changtu);
                } else {
                    imageType.setVisibility(View.GONE);
                }
                // The same width and height used for the layout params are passed to the loader,
                // so the request matches the view's size.
                ImageUtils.loadImageSized(context, pictureInfo.getHandleUrl(), image, width, height);
            } else {
                ImageUtils.loadImagePlaceholder(context, null, image);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_post_chat:
                    EventBus.getDefault().post(new ChatMsg(boundItem.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.post_avatas:
                    if (boundItem.getUserDTO() != null) EventBus.getDefault().post(boundItem.getUserDTO());
                    break;
                case R.id.tv_show_all:
                    if (boundItem.getTextState() == 2) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
                case R.id.iv_item_match_image:
                    EventBus.getDefault().post(new BigPhotoMsg(1, boundItem.getPictureInfos()));
                    break;
            }
        }
    }

    /**
     * Holder for text-only rows; it adds only the click handling to the shared header and
     * description.
     */
    static class TextMatchHolder extends MatchBaseHolder implements View.OnClickListener {
        private MatchmakeItem boundItem;

        TextMatchHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            showAllText.setOnClickListener(this);
        }

        /**
         * All visible content comes from the shared bind; this override only records the item for
         * onClick.
         */
        @Override
        public void bindData(Context context, MatchmakeItem item) {
            boundItem = item;
            super.bindData(context, item);

        }

        @Override
        public void onClick(View v) {
            // The same chat, share, avatar and fold handling as the picture holders, without any
            // picture cases.
            switch (v.getId()) {
                case R.id.find_post_chat:
                    EventBus.getDefault().post(new ChatMsg(boundItem.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.post_avatas:
                    if (boundItem.getUserDTO() != null) EventBus.getDefault().post(boundItem.getUserDTO());
                    break;
                case R.id.tv_show_all:
                    if (boundItem.getTextState() == 2) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
            }
        }
    }

    /**
     * Base holder for all three row types. It finds the shared header, location, description and
     * action views by id, and bindData fills them from a MatchmakeItem. Subclasses rely on these
     * protected fields in their own constructors and click handlers.
     */
    static class MatchBaseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        protected ImageView avatar;
        protected TextView nickText;
        protected ImageView genderIcon;
        protected TextView releaseTimeText;
        protected RelativeLayout homeLayout;
        protected TextView homeNameText;
        protected RelativeLayout workLayout;
        protected TextView hometownText;
        protected TextView workplaceText;
        protected ImageView shareIcon;
        protected TextView shareText;
        protected TextView descriptionText;
        protected TextView showAllText;
        protected LinearLayout chatLayout;
        protected LinearLayout shareLayout;
        protected TextView genderText;
        protected TextView ageText;
        protected TextView marriageText;
        protected TextView pvText;

        /**
         * The item and context set by the latest bindData; the pre-draw listener and onLongClick
         * read them, so they are valid only after a bind.
         */
        protected MatchmakeItem item;
        private Context context;

        /**
         * These lookups run before a subclass calls ButterKnife.bind, so the subclass constructor
         * can already register listeners on avatar, chatLayout, shareLayout and showAllText.
         */
        public MatchBaseHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.post_avatas);
            nickText = (TextView) view.findViewById(R.id.post_nick);
            genderIcon = (ImageView) view.findViewById(R.id.post_gender);
            releaseTimeText = (TextView) view.findViewById(R.id.post_release_time);
            homeLayout = (RelativeLayout) view.findViewById(R.id.post_address_home);
            homeNameText = (TextView) view.findViewById(R.id.post_home_name);
            workLayout = (RelativeLayout) view.findViewById(R.id.post_address_homwwork);
            hometownText = (TextView) view.findViewById(R.id.post_homework_home);
            workplaceText = (TextView) view.findViewById(R.id.post_homework_work);
            shareIcon = (ImageView) view.findViewById(R.id.find_share_icon);
            shareText = (TextView) view.findViewById(R.id.find_share_text);
            descriptionText = (TextView) view.findViewById(R.id.match_description);
            showAllText = (TextView) view.findViewById(R.id.tv_show_all);
            chatLayout = (LinearLayout) view.findViewById(R.id.find_post_chat);
            shareLayout = (LinearLayout) view.findViewById(R.id.find_post_share);
            genderText = (TextView) view.findViewById(R.id.match_gender);
            ageText = (TextView) view.findViewById(R.id.match_age);
            marriageText = (TextView) view.findViewById(R.id.match_hunyin);
            pvText = (TextView) view.findViewById(R.id.tv_pv);
            // Only the description gets a long-click handler, and onLongClick depends on that.
            descriptionText.setOnLongClickListener(this);
        }

        /**
         * Each setter runs on every bind, so values from a previously bound item are replaced. The
         * exceptions are the marriage text when no status code matches and every poster field when
         * the user is null.
         */
        protected void bindData(Context context, MatchmakeItem item) {
            this.context = context;
            this.item = item;
            int pv = item.getPv();
            pvText.setText(String.format(Locale.CHINA, "浏览量: %d", pv));

            String releaseTime = item.getReleaseTime();
            // An empty string is written for a missing time as well, so a recycled row never shows
            // the previous item's time.
            if (releaseTime == null || releaseTime.isEmpty()) {
                releaseTimeText.setText("");
            } else {
                releaseTimeText.setText(releaseTime);
            }

            // Paid items get the yellow share icon and colour, and all other items get the grey
            // ones. Both branches set both views, so no state from a recycled row is left over.
            if (item.isFee()) {
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }
            // The tests run in order on substrings, so a value containing both "0" and "1" shows
            // 男. Empty, null and unmatched values also show 男.
            String gender = item.getGender();
            if (gender == null || gender.isEmpty()) {
                genderText.setText("男");
            } else {
                if (gender.contains("0")) {
                    genderText.setText("男");
                } else if (gender.contains("1")) {
                    genderText.setText("女");
                } else {
                    genderText.setText("男");
                }
            }
            // The age is boxed, so null is a possible value, and it shows the unknown-age text
            // instead of a number.
            Integer age = item.getAge();
            if (age != null) {
                ageText.setText(age + "岁");
            } else {
                ageText.setText("年龄未知");
            }
            // Empty or null status shows the unmarried title. A non-empty code that matches none
            // of the three tests leaves the previous text in place.
            String marriageStatus = item.getMarriageStatus();
            if (marriageStatus == null || marriageStatus.isEmpty()) {
                marriageText.setText(MarriageStatus.UNMARRIED.getTitle());
            } else {
                if (MarriageStatus.UNMARRIED.getCode().equals(marriageStatus)) {
                    marriageText.setText(MarriageStatus.UNMARRIED.getTitle());
                } else if (MarriageStatus.DIVORCED.getCode().equals(marriageStatus)) {
                    marriageText.setText(MarriageStatus.DIVORCED.getTitle());
                } else if (MarriageStatus.WIDOWED.getCode().contains(marriageStatus)) {
                    marriageText.setText(MarriageStatus.WIDOWED.getTitle());
                }
            }

            String description = item.getDescription(); // description text
            // With no description, both the text and the toggle are hidden, and the item's text
            // state is not touched.
            if (description == null || description.isEmpty()) {
                descriptionText.setVisibility(View.GONE);
                showAllText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                // State 0 means the line count has not been measured yet. The text is opened to
                // unlimited lines so that the measurement counts every line before the decision is
                // made.
                if (this.item.getTextState() == 0) {
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    // measure once before drawing to decide whether to collapse to three lines
                    descriptionText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself on the first pre-draw, so the
                            // measurement and state change happen once for each bind in state 0.
                            descriptionText.getViewTreeObserver().removeOnPreDrawListener(this);
                            // For example, five measured lines fold the text to three, show "全文"
                            // and store state 2, while two lines hide the toggle and store state
                            // 1.
                            if (descriptionText.getLineCount() > 3) {
                                descriptionText.setMaxLines(3);
                                showAllText.setVisibility(View.VISIBLE);
                                showAllText.setText("全文");
                                MatchBaseHolder.this.item.setTextState(2);
                            } else {
                                showAllText.setVisibility(View.GONE);
                                MatchBaseHolder.this.item.setTextState(1);
                            }
                            // Returning true lets the pending draw go ahead with the max-lines
                            // value just chosen.
                            return true;
                        }
                    });
                } else {
                    // States 1 to 3 are already measured, so they are restored directly without
                    // another pre-draw pass: 1 fits without folding, 2 is folded and 3 is
                    // expanded.
                    switch (this.item.getTextState()) {
                        case 1:
                            showAllText.setVisibility(View.GONE);
                            break;
                        case 2:
                            descriptionText.setMaxLines(3);
                            showAllText.setVisibility(View.VISIBLE);
                            showAllText.setText("全文");
                            break;
                        case 3:
                            descriptionText.setMaxLines(Integer.MAX_VALUE);
                            showAllText.setVisibility(View.VISIBLE);
                            showAllText.setText("收起");
                            break;
                    }
                }
                // The text is set after the listener is registered but before the next draw, so
                // onPreDraw measures this item's description.
                descriptionText.setText(description);
            }

            // When the item has no user, the avatar, nickname, gender icon and location views keep
            // whatever they showed before.
            UserInfo userDTO = item.getUserDTO();
            if (userDTO != null) {
                ImageUtils.loadImage(context, userDTO.getHeadPortrait(), avatar);
                String nickName = userDTO.getNickName();
                if (nickName != null) {
                    nickText.setText(nickName);
                } else {
                    nickText.setText("");
                }
                String gender1 = userDTO.getGender();
                // gender1 is non-empty here, so "0".contains(gender1) holds only when it is
                // exactly "0", and the same applies to "1". Anything else gets the default male
                // icon.
                if (gender1 != null && !gender1.isEmpty()) {
                    if ("0".contains(gender1)) {
                        genderIcon.setImageResource(R.mipmap.nan);
                    } else if ("1".contains(gender1)) {
                        genderIcon.setImageResource(R.mipmap.nv);
                    } else {
                        genderIcon.setImageResource(R.mipmap.nan);
                    }
                } else {
                    genderIcon.setImageResource(R.mipmap.nan);
                }

                // A workplace with a name selects the two-field layout showing workplace and
                // hometown. Otherwise the single home layout shows only the hometown, with an
                // empty string when it is missing.
                AreaData workplace = userDTO.getWorkplace();
                if (workplace != null && workplace.getName() != null) {
                    homeLayout.setVisibility(View.GONE);
                    workLayout.setVisibility(View.VISIBLE);
                    String name = workplace.getName();
                    if (name != null) {
                        workplaceText.setText(name);
                    } else {
                        workplaceText.setText("");
                    }
                    AreaData hometown = userDTO.getHometown();
                    if (hometown != null) {
                        String name1 = hometown.getName();
                        if (name1 != null) {
                            hometownText.setText(name1);
                        } else {
                            hometownText.setText("");
                        }
                    } else {
                        hometownText.setText("");
                    }
                } else {
                    // Both layouts get their visibility set in each branch, so only one of them is
                    // ever shown.
                    homeLayout.setVisibility(View.VISIBLE);
                    workLayout.setVisibility(View.GONE);
                    AreaData hometown = userDTO.getHometown();
                    if (hometown != null) {
                        String name = hometown.getName();
                        if (name != null) {
                            homeNameText.setText(name);
                        } else {
                            homeNameText.setText("");
                        }
                    } else {
                        homeNameText.setText("");
                    }
                }
            }
        }

        /**
         * The popup uses the item's full description, not the possibly folded text on screen, and
         * appears only when it is non-empty.
         */
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.match_description:
                    String description = item.getDescription();
                    if (!TextUtils.isEmpty(description)) {
                        new TextLongClickPopupWindow(context, 2, description).showAsDropDown(v);
                    }
                    break;
            }
            // Returning true consumes the long press for every view, so no other long-click
            // handling follows.
            return true;
        }
    }
}
