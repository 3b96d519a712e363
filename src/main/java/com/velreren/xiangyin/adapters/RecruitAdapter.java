/*
 * Shows a list of recruit posts in a RecyclerView, choosing one of three row layouts per item:
 * text only, one sized picture, or a grid of up to three pictures. getItemViewType maps each
 * item's render type to a view type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder hands the item to that holder's bind. Every holder extends BaseHolder,
 * whose bind fills the shared header, description and footer views before the subclass adds its
 * pictures. Clicks are not handled here but posted to the default EventBus as user, chat, share or
 * big-photo messages, and each description's collapse state is stored back on its RecruitItem.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.RecruitItem;
import com.velreren.xiangyin.model.emus.RecuritType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class RecruitAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference, not copied, and must be non-null because counting and binding
     * read it directly; later changes to it appear only after the adapter is notified.
     */
    private List<RecruitItem> items;
    private Context context;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMG_1 = 2;
    private static final int TYPE_IMG_N = 4;

    public RecruitAdapter(List<RecruitItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Two-picture and N-picture render types share the grid holder, and an empty or
        // unrecognised render type falls back to the text layout; for example,
        // "RENDER_TYPE_IMAGE_2_TEXT" gives TYPE_IMG_N.
        RecruitItem item = items.get(position);
        String renderType = item.getRenderType();
        if (!TextUtils.isEmpty(renderType)) {
            if ("RENDER_TYPE_TEXT".equals(renderType)) return TYPE_TEXT;
            if ("RENDER_TYPE_IMAGE_1_TEXT".equals(renderType)) return TYPE_IMG_1;
            if ("RENDER_TYPE_IMAGE_2_TEXT".equals(renderType)) return TYPE_IMG_N;
            if ("RENDER_TYPE_IMAGE_N_TEXT".equals(renderType)) return TYPE_IMG_N;
        }
        return TYPE_TEXT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type; the holder was built for this
        // position's view type, so its class matches the item's render type.
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.bind(context, items.get(position));
        } else if (holder instanceof RecuritImg1Holder) {
            RecuritImg1Holder img1Holder = (RecuritImg1Holder) holder;
            img1Holder.bind(context, items.get(position));
        } else if (holder instanceof RecuritImgNHolder) {
            RecuritImgNHolder imgNHolder = (RecuritImgNHolder) holder;
            imgNHolder.bind(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only these three codes, so each call here gets one of the three
        // holders; rows are inflated with attachToRoot false because RecyclerView attaches them
        // itself.
        switch (viewType) {
            case TYPE_TEXT:
                View view = LayoutInflater.from(context).inflate(R.layout.item_recurit_text, parent, false);
                viewHolder = new TextHolder(view);
                break;
            case TYPE_IMG_1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_recurit_textimg1, parent, false);
                viewHolder = new RecuritImg1Holder(view1);
                break;
            case TYPE_IMG_N:
                View viewn = LayoutInflater.from(context).inflate(R.layout.item_recurit_textimgn, parent, false);
                viewHolder = new RecuritImgNHolder(viewn);
                break;
        }
        return viewHolder;
    }

    /**
     * Row for items without pictures; it has no views of its own beyond those in BaseHolder.
     */
    static class TextHolder extends BaseHolder implements View.OnClickListener {
        /**
         * Item from the last bind, read by onClick; a click before the first bind would find it
         * null.
         */
        private RecruitItem item4;

        TextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avatarView.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            showAllView.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, RecruitItem item) {
            super.bind(context, item);
            item4 = item;
        }

        @Override
        public void onClick(View v) {
            // Avatar clicks post the UserInfo itself, and only when it is present, while chat and
            // share post their wrapper messages even when the user or share data is null.
            switch (v.getId()) {
                case R.id.recruit_avatas: {
                    if (item4.getUserDTO() != null) EventBus.getDefault().post(item4.getUserDTO());
                    break;
                }
                case R.id.find_post_chat: {//聊聊；
                    EventBus.getDefault().post(new ChatMsg(item4.getUserDTO()));
                    break;
                }
                case R.id.find_post_share: {//分享
                    EventBus.getDefault().post(new ShareWxMsg(item4.getShareDTO()));
                    break;
                }
                case R.id.tv_show_all: {
                    // Toggles only between collapsed (2) and expanded (3); a click on an item
                    // measured as fitting in three lines (1) or not yet measured (0) does nothing.
                    // The new state is saved on the item, so a later rebind of the row restores
                    // it.
                    if (item4.getTextState() == 2) {
                        descriptionView.setMaxLines(Integer.MAX_VALUE);
                        showAllView.setText("收起");
                        item4.setTextState(3);
                    } else if (item4.getTextState() == 3) {
                        descriptionView.setMaxLines(3);
                        showAllView.setText("全文");
                        item4.setTextState(2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Row with a single picture, whose frame is sized from that picture's own width and height.
     */
    static class RecuritImg1Holder extends BaseHolder implements View.OnClickListener {
        @BindView(R.id.fl_image_container)
        FrameLayout imageContainer;

        @BindView(R.id.iv_item_recruit_image)
        ImageView image;

        @BindView(R.id.iv_item_recruit_image_type)
        ImageView imageType;

        private RecruitItem item2;

        RecuritImg1Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            avatarView.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            image.setOnClickListener(this);

            showAllView.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, RecruitItem item) {
            super.bind(context, item);
            item2 = item;
            List<PictureInfo> pictureInfos = item.getPictureInfos();
            // Only the first picture is shown; a null or empty list skips sizing.
            if (pictureInfos != null && pictureInfos.size() > 0) {
                PictureInfo pictureInfo = pictureInfos.get(0);
                int height = pictureInfo.getHeight();
                int width = pictureInfo.getWidth();
                // If either dimension is missing, both are replaced with fixed defaults, so no
                // zero size reaches the layout or the scaling division below.
                if (height == 0 || width == 0) {
                    height = 780;
                    width = 591;
                }

                // A picture wider than the screen is scaled down to the screen width, keeping its
                // aspect ratio.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Scaling example: on a 1080-pixel-wide screen a 2000x1500 picture becomes
                // 1080x810 (1500*1080/2000); the long multiply keeps height*maxWidth from
                // overflowing int.
                if (maxWidth > 0 && width > maxWidth) {
                    height = (int) ((long) height * maxWidth / width);
                    width = maxWidth;
                }

                // The container and the image get the same explicit pixel size, replacing any size
                // left over from an earlier bind of this recycled row.
                ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                params.height = height;
                params.width = width;
                imageContainer.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = image.getLayoutParams();
                params1.height = height;
                params1.width = width;
                image.setLayoutParams(params1);

                // The long-image marker is set visible or gone on every bind that has a picture,
                // so a recycled row does not keep another item's marker.
                boolean longImage = pictureInfo.isLongImage();
                if (longImage) {
                    imageType.setVisibility(View.VISIBLE);
                    imageType.setImageResource(R.mipmap.changtu);
                } else {
                    imageType.setVisibility(View.GONE);
                }
                ImageUtils.loadImageSized(context, pictureInfo.getHandleUrl(), image, width, height);
            } else {
                ImageUtils.loadImage(context, null, image);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recruit_avatas: {
                    if (item2.getUserDTO() != null) EventBus.getDefault().post(item2.getUserDTO());
                    break;
                }
                case R.id.iv_item_recruit_image: {
                    // BigPhotoMsg positions count from one; the single image opens as position 1
                    // of the item's full picture list.
                    EventBus.getDefault().post(new BigPhotoMsg(1, item2.getPictureInfos()));
                    break;
                }
                case R.id.find_post_chat: {//聊聊；
                    EventBus.getDefault().post(new ChatMsg(item2.getUserDTO()));
                    break;
                }
                case R.id.find_post_share: {//分享
                    EventBus.getDefault().post(new ShareWxMsg(item2.getShareDTO()));
                    break;
                }
                case R.id.tv_show_all: {
                    if (item2.getTextState() == 2) {
                        descriptionView.setMaxLines(Integer.MAX_VALUE);
                        showAllView.setText("收起");
                        item2.setTextState(3);
                    } else if (item2.getTextState() == 3) {
                        descriptionView.setMaxLines(3);
                        showAllView.setText("全文");
                        item2.setTextState(2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Row for two or more pictures that shows at most three thumbnails; when there are more than
     * two pictures, the third slot also shows the total count.
     */
    static class RecuritImgNHolder extends BaseHolder implements View.OnClickListener {
        @BindView(R.id.ll_item_recriut_l1)
        LinearLayout l1;//图片容器

        @BindView(R.id.fl_item_recriut_f1)
        FrameLayout f1;
        @BindView(R.id.fl_item_recriut_f2)
        FrameLayout f2;
        @BindView(R.id.fl_item_recriut_f3)
        FrameLayout f3;

        @BindView(R.id.iv_item_recriut_image1)
        ImageView image1;
        @BindView(R.id.iv_item_recriut_image2)
        ImageView image2;
        @BindView(R.id.iv_item_recriut_image3)
        ImageView image3;

        @BindView(R.id.iv_item_recruit_image_type_1)//长图标记
        ImageView imageType1;
        @BindView(R.id.iv_item_recruit_image_type_2)
        ImageView imageType2;

        @BindView(R.id.tv_photo_num)
        TextView photoNum;
        @BindView(R.id.fl_photo_num)
        FrameLayout photoLayout;

        private RecruitItem item3;

        RecuritImgNHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            avatarView.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);

            showAllView.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, RecruitItem item) {
            super.bind(context, item);
            item3 = item;

            // Everything is hidden first because rows are recycled; without this, a row reused for
            // an item with fewer pictures would still show the earlier item's images and markers.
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

            List<PictureInfo> pictureInfos = item.getPictureInfos();
            // A null or empty picture list leaves the whole picture area hidden.
            if (pictureInfos == null || pictureInfos.size() <= 0) {//没有就不显示了；
                return;
            }
            int size = pictureInfos.size();
            if (size > 0) {
                // All three frames become visible once there is one picture, so the row keeps its
                // three slots and only the ImageViews inside are toggled; for example, two
                // pictures show image1 and image2 next to an empty third frame.
                l1.setVisibility(View.VISIBLE);
                f1.setVisibility(View.VISIBLE);
                f2.setVisibility(View.VISIBLE);
                f3.setVisibility(View.VISIBLE);

                image1.setVisibility(View.VISIBLE);

                // Only the first two slots have a long-image marker; the third slot shows the
                // count overlay instead.
                if (pictureInfos.get(0).isLongImage()) {
                    imageType1.setVisibility(View.VISIBLE);
                    imageType1.setImageResource(R.mipmap.changtu);
                }
                ImageUtils.loadImage(context, pictureInfos.get(0).getHandleUrl(), image1);
            }
            if (size > 1) {
                image2.setVisibility(View.VISIBLE);
                if (pictureInfos.get(1).isLongImage()) {
                    imageType2.setVisibility(View.VISIBLE);
                    imageType2.setImageResource(R.mipmap.changtu);
                }
                ImageUtils.loadImage(context, pictureInfos.get(1).getHandleUrl(), image2);
            }
            if (size > 2) {
                image3.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.VISIBLE);
                // Shows the total count, not the number of hidden pictures: five pictures display
                // three thumbnails with "5 张".
                String format = String.format(Locale.CHINA, "%d 张", size);
                photoNum.setText(format);
                ImageUtils.loadImage(context, pictureInfos.get(2).getHandleUrl(), image3);
            }
        }

        @Override
        public void onClick(View v) {
            // Each thumbnail opens the big-photo view at its own position, from 1 to 3, in the
            // full picture list.
            switch (v.getId()) {
                case R.id.iv_item_recriut_image1: {
                    EventBus.getDefault().post(new BigPhotoMsg(1, item3.getPictureInfos()));
                    break;
                }
                case R.id.iv_item_recriut_image2: {
                    EventBus.getDefault().post(new BigPhotoMsg(2, item3.getPictureInfos()));
                    break;
                }
                case R.id.iv_item_recriut_image3: {
                    EventBus.getDefault().post(new BigPhotoMsg(3, item3.getPictureInfos()));
                    break;
                }
                case R.id.recruit_avatas: {
                    if (item3.getUserDTO() != null) EventBus.getDefault().post(item3.getUserDTO());
                    break;
                }
                case R.id.find_post_chat: {//聊聊；
                    EventBus.getDefault().post(new ChatMsg(item3.getUserDTO()));
                    break;
                }
                case R.id.find_post_share: {//分享
                    EventBus.getDefault().post(new ShareWxMsg(item3.getShareDTO()));
                    break;
                }
                case R.id.tv_show_all: {
                    if (item3.getTextState() == 2) {
                        descriptionView.setMaxLines(Integer.MAX_VALUE);
                        showAllView.setText("收起");
                        item3.setTextState(3);
                    } else if (item3.getTextState() == 3) {
                        descriptionView.setMaxLines(3);
                        showAllView.setText("全文");
                        item3.setTextState(2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shared base for all three rows: the constructor looks up the header, description and footer
     * views by id, and bind fills them from a RecruitItem; each subclass calls super.bind before
     * doing its own work.
     */
    static class BaseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        protected ImageView avatarView;//头像

        protected TextView nickView;//昵称

        protected ImageView genderIcon;//性别

        protected TextView releaseTimeView;//发布时间

        protected ImageView typeIcon;//类型图标

        protected TextView addressView;//地址

        protected TextView workTypeView;//工种

        protected TextView descriptionView;//描述

        protected ImageView shareIcon;//分享图标

        protected TextView shareText;//分享内容

        protected LinearLayout chatLayout;//聊聊

        protected LinearLayout shareLayout;//分享

        /**
         * Toggle link for the description, labelled 全文 when collapsed and 收起 when expanded.
         */
        protected TextView showAllView;

        protected TextView pvView;

        /**
         * Item from the last bind, also read by the pre-draw measurement and by onLongClick.
         */
        protected RecruitItem item;

        /**
         * Context from the last bind, needed to build the long-press popup.
         */
        private Context context;

        public BaseHolder(View itemView) {
            super(itemView);
            // Every row layout must contain all of these ids; a missing one leaves its field null,
            // and descriptionView is used right away below.
            avatarView = (ImageView) itemView.findViewById(R.id.recruit_avatas);
            nickView = (TextView) itemView.findViewById(R.id.recruit_nick);
            genderIcon = (ImageView) itemView.findViewById(R.id.recruit_gender);
            releaseTimeView = (TextView) itemView.findViewById(R.id.recruit_release_time);
            typeIcon = (ImageView) itemView.findViewById(R.id.item_recruit_type_icon);
            addressView = (TextView) itemView.findViewById(R.id.item_recruit_address);
            workTypeView = (TextView) itemView.findViewById(R.id.item_recruit_worktype);
            descriptionView = (TextView) itemView.findViewById(R.id.item_recurit_description);
            shareIcon = (ImageView) itemView.findViewById(R.id.find_share_icon);
            shareText = (TextView) itemView.findViewById(R.id.find_share_text);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.find_post_chat);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.find_post_share);
            showAllView = (TextView) itemView.findViewById(R.id.tv_show_all);
            pvView = (TextView) itemView.findViewById(R.id.tv_pv);

            // Only the description responds to a long press; onLongClick switches on the view id.
            descriptionView.setOnLongClickListener(this);
        }

        protected void bind(Context context, RecruitItem item) {
            // Stored before anything else so that onLongClick and the pre-draw listener see the
            // current item.
            this.context = context;
            this.item = item;


            int pv = item.getPv();
            // For example, pv 12 gives "浏览量: 12"; Locale.CHINA keeps the number format fixed
            // whatever the device locale.
            pvView.setText(String.format(Locale.CHINA, "浏览量: %d", pv));
            String releaseTime = item.getReleaseTime();
            // A null or empty value sets empty text instead of being skipped, so a recycled row
            // drops the previous item's text; the address and work type below follow the same
            // rule.
            if (releaseTime != null && !releaseTime.isEmpty()) {
                releaseTimeView.setText(releaseTime);
            } else {
                releaseTimeView.setText("");
            }

            // Paid posts get the pay_share icon and yellow share text; all others get the zhufa
            // icon and grey text.
            if (item.isFee()) {
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }

            String typeCode = item.getTypeCode();
            if (null != typeCode && !typeCode.isEmpty()) {
                // The code is compared against the RecuritType constants; an unknown or missing
                // code hides the icon with INVISIBLE, which keeps its space in the layout.
                if (RecuritType.GETJOB.getCode().equals(typeCode)) {//找活干
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.mipmap.zhaohuo);
                } else if (RecuritType.HIRING.getCode().equals(typeCode)) {//找工人
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.mipmap.zhaogongzuo);
                } else {
                    typeIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                typeIcon.setVisibility(View.INVISIBLE);
            }

            String workSpace = item.getWorkSpace();
            if (workSpace != null && !workSpace.isEmpty()) {
                addressView.setText(workSpace);
            } else {
                addressView.setText("");
            }

            String workType = item.getWorkType();
            if (workType != null && !workType.isEmpty()) {
                workTypeView.setText(workType);
            } else {
                workTypeView.setText("");
            }

            String description = item.getDescription();
            if (description != null && !description.isEmpty()) {
                descriptionView.setVisibility(View.VISIBLE);

                // text state: 0 not measured yet, 1 fits in three lines, 2 collapsed, 3 expanded
                if (BaseHolder.this.item.getTextState() == 0) {
                    descriptionView.setMaxLines(Integer.MAX_VALUE);
                    // The listener runs after the setText below has laid out this text, so
                    // getLineCount is valid inside it; it removes itself so it measures only once
                    // per bind.
                    descriptionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // More than three lines collapses the text to three and shows 全文
                            // (state 2); otherwise the toggle is hidden (state 1). Saving the
                            // result on the item lets the next bind take the switch below and skip
                            // measuring.
                            if (descriptionView.getLineCount() > 3) {
                                descriptionView.setMaxLines(3);
                                showAllView.setVisibility(View.VISIBLE);
                                showAllView.setText("全文");
                                BaseHolder.this.item.setTextState(2);
                            } else {
                                showAllView.setVisibility(View.GONE);
                                BaseHolder.this.item.setTextState(1);
                            }
                            return true;
                        }
                    });
                } else {
                    // Reapplies the saved state without measuring; state 1 only hides the toggle.
                    switch (BaseHolder.this.item.getTextState()) {
                        case 1:
                            showAllView.setVisibility(View.GONE);
                            break;
                        case 2:
                            descriptionView.setMaxLines(3);
                            showAllView.setVisibility(View.VISIBLE);
                            showAllView.setText("全文");
                            break;
                        case 3:
                            descriptionView.setMaxLines(Integer.MAX_VALUE);
                            showAllView.setVisibility(View.VISIBLE);
                            showAllView.setText("收起");
                            break;
                    }
                }

                // The text is set after the line limit and the listener so that the measurement
                // sees this item's description.
                descriptionView.setText(description);
            } else {
                // With no description, both the text and its toggle are hidden.
                descriptionView.setVisibility(View.GONE);
                showAllView.setVisibility(View.GONE);
            }

            UserInfo userDTO = item.getUserDTO();
            // Without a UserInfo, the avatar, nickname and gender views are not touched.
            if (userDTO != null) {
                ImageUtils.loadAvatar(context, userDTO.getHeadPortrait(), avatarView);

                String nickName = userDTO.getNickName();
                if (nickName != null) {
                    nickView.setText(nickName);
                } else {
                    nickView.setText("");
                }

                String gender = userDTO.getGender();
                if (gender != null && !gender.isEmpty()) {
                    // For a non-empty gender, "1".contains matches only "1", which gets the nv
                    // icon; every other value, including "0", gets the nan icon.
                    if ("1".contains(gender)) {
                        genderIcon.setImageResource(R.mipmap.nv);
                    } else if ("0".contains(gender)) {
                        genderIcon.setImageResource(R.mipmap.nan);
                    } else {
                        genderIcon.setImageResource(R.mipmap.nan);
                    }
                } else {
                    genderIcon.setImageResource(R.mipmap.nan);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.item_recurit_description: {//长按描述弹出菜单
                    String des = item.getDescription();
                    if (!TextUtils.isEmpty(des)) {
                        // The popup is anchored below the description and gets its full text; an
                        // empty description shows no popup.
                        TextLongClickPopupWindow window = new TextLongClickPopupWindow(context, 2, des);
                        window.showAsDropDown(v);
                    }
                    break;
                }
                default:
                    break;
            }
            // Returns true in every case, so the long press is consumed and no click follows it.
            return true;
        }
    }
}
