/*
 * Renders a RecyclerView list of business posts in three layouts: text only, one sized picture, or
 * a row of up to three pictures. getItemViewType maps each item's render type string to 1, 2 or 4,
 * and onCreateViewHolder inflates the matching layout and holder. Every holder extends
 * BaseViewHolder, whose bind fills the shared title, description, share, contact and user views
 * before the subclass adds its pictures. Clicks never call back into the adapter; each holder
 * posts a message (contact, share, big photo, or the UserItem itself) on the default EventBus.
 * Each description's fold state is stored on its BusinessItem, so it survives holder recycling.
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

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserItem;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ContactMessage;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 生意列表适配器
 */

public class BusinessAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list passed in is kept by reference and read on every count and bind, so it must not be
     * null and any change to it needs the usual notify calls.
     */
    private ArrayList<BusinessItem> items;

    public BusinessAdapter(Context context, ArrayList<BusinessItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so nothing is inflated.
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null, empty or unknown render types fall back to the text layout; the two-picture and
        // n-picture types share type 4, so the value 3 is never produced.
        String renderType = items.get(position).getRenderType();
        if (renderType != null && !renderType.isEmpty()) {
            if ("RENDER_TYPE_TEXT".equals(renderType)) {
                return 1;
            } else if ("RENDER_TYPE_IMAGE_1_TEXT".equals(renderType)) {
                return 2;
            } else if ("RENDER_TYPE_IMAGE_2_TEXT".equals(renderType)) {
                return 4;
            } else if ("RENDER_TYPE_IMAGE_N_TEXT".equals(renderType)) {
                return 4;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder is one of the three BaseViewHolder subclasses, so exactly one branch matches
        // and hands it the item at this position.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bind(context, items.get(position));
        } else if (holder instanceof Image1ViewHolder) {
            ((Image1ViewHolder) holder).bind(context, items.get(position));
        } else if (holder instanceof ImageNViewHolder) {
            ((ImageNViewHolder) holder).bind(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 1, 2 or 4, which getItemViewType never
        // returns.
        BaseViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                /** 纯文本样式 */
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_business_text, parent, false);
                holder = new TextViewHolder(view);
                break;
            case 2:
                /** 1张图样式 */
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_business_image1, parent, false);
                holder = new Image1ViewHolder(view);
                break;
            case 4:
                /** n张图样式 */
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_business_imagen, parent, false);
                holder = new ImageNViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * n张图的ViewHolder
     */
    private static class ImageNViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Row holding the three picture slots; it is hidden when the item has no pictures.
         */
        private LinearLayout imageLayout;
        private ImageView image1, image2, image3;
        private ImageView typeIcon1, typeIcon2;
        /**
         * Each frame wraps one picture slot; the first two also hold the long-image icons.
         */
        private FrameLayout frame1, frame2, frame3;

        private TextView photoNumText;
        private FrameLayout photoNumLayout;
        /**
         * Item from the latest bind; onClick reads it, so the listeners set once in the
         * constructor stay correct after recycling.
         */
        private BusinessItem boundItem;

        public ImageNViewHolder(View itemView) {
            super(itemView);
            image1 = (ImageView) itemView.findViewById(R.id.iv_item_business_image1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_item_business_image2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_item_business_image3);
            frame1 = (FrameLayout) itemView.findViewById(R.id.fl_item_business_f1);
            frame2 = (FrameLayout) itemView.findViewById(R.id.fl_item_business_f2);
            frame3 = (FrameLayout) itemView.findViewById(R.id.fl_item_business_f3);
            typeIcon1 = (ImageView) itemView.findViewById(R.id.iv_item_business_image_type1);
            typeIcon2 = (ImageView) itemView.findViewById(R.id.iv_item_business_image_type2);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.ll_business_l1);
            photoNumText = (TextView) itemView.findViewById(R.id.tv_photo_num);
            photoNumLayout = (FrameLayout) itemView.findViewById(R.id.fl_photo_num);
            // avatar, contactLayout, shareLayout and showAll were looked up by the BaseViewHolder
            // constructor, which runs first through super.
            avatar.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            showAll.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, BusinessItem item) {
            super.bind(context, item);
            this.boundItem = item;
            // Everything is hidden first because the holder is reused; without this, a
            // three-picture row's views would linger when it is rebound to a one-picture item.
            imageLayout.setVisibility(View.GONE);
            frame1.setVisibility(View.GONE);
            frame2.setVisibility(View.GONE);
            frame3.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            typeIcon1.setVisibility(View.GONE);
            typeIcon2.setVisibility(View.GONE);
            photoNumLayout.setVisibility(View.GONE);
            List<PictureInfo> pictureInfos = boundItem.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                int size = pictureInfos.size();
                if (size > 0) {
                    imageLayout.setVisibility(View.VISIBLE);
                    // All three frames are shown as soon as one picture exists, so the row keeps
                    // three slots even when only one or two images are visible.
                    frame1.setVisibility(View.VISIBLE);
                    frame2.setVisibility(View.VISIBLE);
                    frame3.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.VISIBLE);
                    // Only the first two slots can show the long-image icon; there is no icon view
                    // for the third.
                    if (pictureInfos.get(0).isLongImage()) {
                        typeIcon1.setVisibility(View.VISIBLE);
                        typeIcon1.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(0).getHandleUrl(),
                            image1);
                }
                if (size > 1) {
                    image2.setVisibility(View.VISIBLE);
                    if (pictureInfos.get(1).isLongImage()) {
                        typeIcon2.setVisibility(View.VISIBLE);
                        typeIcon2.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(1).getHandleUrl(),
                            image2);
                }
                // The count badge appears only past two pictures and shows the total, not the
                // hidden remainder: for five pictures it reads "5 张" while only the first three
                // are loaded.
                if (size > 2) {
                    image3.setVisibility(View.VISIBLE);
                    photoNumLayout.setVisibility(View.VISIBLE);
                    photoNumText.setText(String.format(Locale.CHINA, "%d 张", size));
                    ImageUtils.loadImagePlaceholder(context, pictureInfos.get(2).getHandleUrl(),
                            image3);
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_item_business_image1:
                    // The index is 1-based and the whole picture list is sent, so the subscriber
                    // can open the viewer at the tapped picture.
                    EventBus.getDefault().post(new BigPhotoMsg(1, boundItem.getPictureInfos()));
                    break;
                case R.id.iv_item_business_image2:
                    EventBus.getDefault().post(new BigPhotoMsg(2, boundItem.getPictureInfos()));
                    break;
                case R.id.iv_item_business_image3:
                    EventBus.getDefault().post(new BigPhotoMsg(3, boundItem.getPictureInfos()));
                    break;
                // A missing contact still posts a message, with a null value and false, so the
                // subscriber can react to its absence.
                case R.id.ll_business_contact:
                    String contactWay = boundItem.getContactWay();
                    if (contactWay != null && !contactWay.isEmpty()) {
                        EventBus.getDefault().post(new ContactMessage(contactWay, true));
                    } else {
                        EventBus.getDefault().post(new ContactMessage(null, false));
                    }
                    break;
                case R.id.ll_business_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    // Only states 2 and 3 toggle; in state 1 the button is hidden by bind, and
                    // state 0 is replaced once the pre-draw check runs.
                    if (boundItem.getTextState() == 2) {
                        description.setMaxLines(Integer.MAX_VALUE);
                        showAll.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        description.setMaxLines(3);
                        showAll.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
                case R.id.iv_avatas:
                    // The UserItem itself is the event object; nothing is posted when the item has
                    // no user.
                    if (boundItem.getUserItem() != null) EventBus.getDefault().post(boundItem.getUserItem());
                    break;
            }
        }
    }

    /**
     * 1张图的ViewHolder
     */
    private static class Image1ViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Given the same explicit size as the image, so the row reserves the picture's space
         * before it loads.
         */
        private FrameLayout container;
        private ImageView image;
        private ImageView typeIcon;
        private BusinessItem boundItem;

        public Image1ViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_image_container);
            image = (ImageView) itemView.findViewById(R.id.iv_item_business_image);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_item_business_image_type);
            avatar.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            showAll.setOnClickListener(this);
            // The one picture slot opens the big-photo view at index 1.
            image.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, BusinessItem item) {
            super.bind(context, item);
            this.boundItem = item;
            // 图片处理
            List<PictureInfo> pictureInfos = item.getPictureInfos();
            // With no pictures, the else branch below loads a placeholder into the image instead.
            if (pictureInfos != null && pictureInfos.size() > 0) {
                PictureInfo info = pictureInfos.get(0);
                int height = info.getHeight();
                int width = info.getWidth();
                // If either dimension is 0, both fall back to 780 high by 591 wide, so a partial
                // size is never used. The values are applied as pixels.
                if ((height == 0 || width == 0)) {
                    // 缺少尺寸时使用默认尺寸
                    height = 780;
                    width = 591;
                }

                // A picture wider than the screen is scaled down to the screen width, keeping its
                // aspect ratio.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (maxWidth > 0 && width > maxWidth) {
                    // The product is taken in long so large sizes cannot overflow int; for a 1200
                    // wide by 900 high picture on a 1080 pixel screen, height becomes 900 * 1080 /
                    // 1200 = 810 and width 1080.
                    height = (int) ((long) height * maxWidth / width);
                    width = maxWidth;
                }

                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // Sizes are written into the existing params object and set back, so the container
                // and the image both change size on this pass.
                layoutParams.height = height;
                layoutParams.width = width;
                container.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = image.getLayoutParams();
                layoutParams1.height = height;
                layoutParams1.width = width;
                image.setLayoutParams(layoutParams1);
                // The icon is set both ways because a recycled holder may still show it from an
                // earlier item.
                if (info.isLongImage()) {
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.mipmap.changtu);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }
                // Loads at the computed size so the bitmap matches the laid-out slot.
                ImageUtils.loadImageSized(context, info.getHandleUrl(), image, width, height);
            } else {
                ImageUtils.loadImagePlaceholder(context, null, image);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_item_business_image:
                    EventBus.getDefault().post(new BigPhotoMsg(1, boundItem.getPictureInfos()));
                    break;
                case R.id.ll_business_contact:
                    String contactWay = boundItem.getContactWay();
                    if (contactWay != null && !contactWay.isEmpty()) {
                        EventBus.getDefault().post(new ContactMessage(contactWay, true));
                    } else {
                        EventBus.getDefault().post(new ContactMessage(null, false));
                    }
                    break;
                case R.id.ll_business_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    if (boundItem.getTextState() == 2) {
                        description.setMaxLines(Integer.MAX_VALUE);
                        showAll.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        description.setMaxLines(3);
                        showAll.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
                case R.id.iv_avatas:
                    if (boundItem.getUserItem() != null) EventBus.getDefault().post(boundItem.getUserItem());
                    break;
            }
        }
    }

    /**
     * 纯文本ViewHolder
     */
    private static class TextViewHolder extends BaseViewHolder implements View.OnClickListener {
        private BusinessItem boundItem;

        /**
         * This layout has no picture views, so only the shared views inherited from BaseViewHolder
         * are wired.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            avatar.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            showAll.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, BusinessItem item) {
            super.bind(context, item);
            // Kept for onClick, which reads the item from the latest bind.
            this.boundItem = item;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_business_contact:
                    String contactWay = boundItem.getContactWay();
                    if (contactWay != null && !contactWay.isEmpty()) {
                        EventBus.getDefault().post(new ContactMessage(contactWay, true));
                    } else {
                        EventBus.getDefault().post(new ContactMessage(null, false));
                    }
                    break;
                case R.id.ll_business_share:
                    EventBus.getDefault().post(new ShareWxMsg(boundItem.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    if (boundItem.getTextState() == 2) {
                        description.setMaxLines(Integer.MAX_VALUE);
                        showAll.setText("收起");
                        boundItem.setTextState(3);
                    } else if (boundItem.getTextState() == 3) {
                        description.setMaxLines(3);
                        showAll.setText("全文");
                        boundItem.setTextState(2);
                    }
                    break;
                case R.id.iv_avatas:
                    if (boundItem.getUserItem() != null) EventBus.getDefault().post(boundItem.getUserItem());
                    break;
            }
        }
    }

    /**
     * Looks up and fills the views all three layouts share, and shows the long-press popup on the
     * description.
     */
    private static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        /**
         * Set on each bind and used later by onLongClick to build the popup.
         */
        private Context context;
        protected BusinessItem item;
        protected TextView title;
        protected ImageView avatar;
        protected TextView nickName;
        protected ImageView genderIcon;
        protected TextView releaseTime;
        protected ImageView businessIcon;
        protected TextView contactWay;
        protected TextView description;
        protected TextView showAll;
        protected ImageView shareIcon;
        protected TextView shareText;
        protected LinearLayout contactLayout;
        protected LinearLayout shareLayout;
        protected TextView pvText;

        /**
         * Every item layout must define all these ids; a missing one leaves its field null and
         * bind fails on it.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatas);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender);
            releaseTime = (TextView) itemView.findViewById(R.id.tv_release_time);

            businessIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            contactWay = (TextView) itemView.findViewById(R.id.business_contactway);
            description = (TextView) itemView.findViewById(R.id.tv_business_description);
            showAll = (TextView) itemView.findViewById(R.id.tv_show_all);
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_business_share_icon);
            shareText = (TextView) itemView.findViewById(R.id.business_share_text);
            contactLayout = (LinearLayout) itemView.findViewById(R.id.ll_business_contact);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_business_share);
            pvText = (TextView) itemView.findViewById(R.id.tv_pv);
            // Only the description gets a long-click listener, so onLongClick handles just that
            // id.
            description.setOnLongClickListener(this);
        }

        public void bind(Context context, BusinessItem item) {
            this.context = context;
            this.item = item;
            // 浏览量
            int pv = item.getPv();
            // Locale.CHINA fixes how the digits are formatted, whatever the device locale.
            pvText.setText(String.format(Locale.CHINA, "浏览量: %d", pv));
            // title
            String title1 = item.getTitle();
            // Both null and empty titles hide the title view.
            if (TextUtils.isEmpty(title1)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(title1);
            }
            /* 描述 */
            String descriptionText = item.getDescription();
            if (descriptionText != null && !descriptionText.isEmpty()) {
                description.setVisibility(View.VISIBLE);
                // 0未初始化，1无需折叠，2折叠状态，3展开状态
                if (item.getTextState() == 0) {
                    // Lifting the limit first lets the pre-draw check count every line, even when
                    // a recycled holder was last limited to three.
                    description.setMaxLines(Integer.MAX_VALUE);

                    // The line count is known only after layout, so the check runs just before the
                    // next draw, after setText below has applied the new text.
                    description.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it runs once per bind instead
                            // of on every frame.
                            description.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Text longer than three lines is folded with the expand label;
                            // shorter text hides the button. The result is written to the item, so
                            // later binds take the switch below and skip measuring.
                            if (description.getLineCount() > 3) {
                                description.setMaxLines(3);
                                showAll.setVisibility(View.VISIBLE);
                                showAll.setText("全文");
                                BaseViewHolder.this.item.setTextState(2);
                            } else {
                                showAll.setVisibility(View.GONE);
                                BaseViewHolder.this.item.setTextState(1);
                            }
                            return true;
                        }
                    });
                } else {
                    // Restores the stored state without measuring: state 2 folds to three lines,
                    // state 3 shows all lines with the collapse label.
                    switch (this.item.getTextState()) {
                        case 1:
                            showAll.setVisibility(View.GONE);
                            break;
                        case 2:
                            description.setMaxLines(3);
                            showAll.setVisibility(View.VISIBLE);
                            showAll.setText("全文");
                            break;
                        case 3:
                            description.setMaxLines(Integer.MAX_VALUE);
                            showAll.setVisibility(View.VISIBLE);
                            showAll.setText("收起");
                            break;
                    }
                }
                description.setText(descriptionText);
            } else {
                // With no description, the toggle is hidden too, so it never acts on an empty
                // view.
                description.setVisibility(View.GONE);
                showAll.setVisibility(View.GONE);
            }

            // 发布时间
            String releaseTimeText = item.getReleaseTime();
            if (releaseTimeText != null && !releaseTimeText.isEmpty()) {
                releaseTime.setText(releaseTimeText);
            } else {
                // Set to empty text rather than left alone, so a recycled row drops the previous
                // item's time.
                releaseTime.setText("");
            }
            // 分享信息
            if (item.isFee()) {
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }
            String busnessType = item.getBusnessType();
            // Only "SELL" shows chushou; "BUY", any other value, null and empty all show qiugou.
            if (busnessType != null && !busnessType.isEmpty()) {
                if ("BUY".equals(busnessType)) {
                    businessIcon.setImageResource(R.mipmap.qiugou);
                } else if ("SELL".equals(busnessType)) {
                    businessIcon.setImageResource(R.mipmap.chushou);
                } else {
                    businessIcon.setImageResource(R.mipmap.qiugou);
                }
            } else {
                businessIcon.setImageResource(R.mipmap.qiugou);
            }
            String contactWayText = item.getContactWay();
            if (contactWayText != null && !contactWayText.isEmpty()) {
                contactWay.setText(contactWayText);
            } else {
                contactWay.setText("");
            }
            // 用户信息
            UserItem userItem = item.getUserItem();
            if (userItem != null) {
                ImageUtils.loadImage(context, userItem.getHeadPortrait(), avatar);
                String nickNameText = userItem.getNickName();
                if (nickNameText != null && !nickNameText.isEmpty()) {
                    nickName.setText(nickNameText);
                } else {
                    nickName.setText("");
                }
                String gender = userItem.getGender();
                if (gender != null && !gender.isEmpty()) {
                    // contains, not equals, so any gender string with a "1" in it picks the nv
                    // icon.
                    if (gender.contains("1")) {
                        //说明是女性
                        genderIcon.setImageResource(R.mipmap.nv);
                    } else {
                        genderIcon.setImageResource(R.mipmap.nan);
                    }
                } else {
                    genderIcon.setImageResource(R.mipmap.nan);
                }
            } else {
                // With no user, the avatar load still runs with a null address and the name and
                // gender icon are reset, so nothing lingers from a recycled row.
                ImageUtils.loadImage(context, null, avatar);
                nickName.setText("");
                genderIcon.setImageResource(R.mipmap.nan);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.tv_business_description:
                    String descriptionText = item.getDescription();
                    // An empty description opens no popup, but the long press is still consumed.
                    if (!TextUtils.isEmpty(descriptionText)) {
                        TextLongClickPopupWindow popupWindow = new TextLongClickPopupWindow(context, 2,
                                descriptionText);
                        popupWindow.showAsDropDown(view);
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }
    }
}
