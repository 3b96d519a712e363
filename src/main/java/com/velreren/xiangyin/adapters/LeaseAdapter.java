/*
 * Renders lease posts in a RecyclerView with three row layouts chosen from each item's render
 * type: text only, one image sized to the picture, or up to three image slots with a picture
 * count. All three holders extend a shared base holder. The base holder binds the common fields
 * (title, author, time, views, contact, share styling) and runs the collapsible description. The
 * description's collapse state is kept on the LeaseItem as textState, so it survives view
 * recycling. Each holder turns taps on avatar, chat, share and images into EventBus events, and a
 * long press on the description opens a TextLongClickPopupWindow.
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
import com.velreren.xiangyin.model.classify.LeaseItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ContactMessage;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeaseAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The caller's list object itself, not a copy; positions passed to getItemViewType and
     * onBindViewHolder index straight into it.
     */
    private ArrayList<LeaseItem> items;

    //只有文字
    private final static int ITEM_TYPE_LEASE_ONLY_TEXT = 1;
    //只有一张图片
    private final static int ITEM_TYPE_LEASE_ONLY_ONEPIC = 2;
    //多张图片
    private final static int ITEM_TYPE_LEASE_ONLY_NPIC = 4;

    public LeaseAdapter(Context context,ArrayList<LeaseItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size()>0?items.size():0;
    }

    @Override
    public int getItemViewType(int position) {

        // Maps the render type string to a layout key: text gives 1, one image gives 2, and both
        // the two-image and many-image types give 4, so two pictures use the same three-slot
        // layout as ten.
        LeaseItem leaseItem = items.get(position);
        String dataType = leaseItem.getRenderType();
        if (dataType != null && !dataType.isEmpty()){

            //文字
            if ("RENDER_TYPE_TEXT".equals(dataType)){
                return ITEM_TYPE_LEASE_ONLY_TEXT;
            }

            //1图+文
            if ("RENDER_TYPE_IMAGE_1_TEXT".equals(dataType)){
                return ITEM_TYPE_LEASE_ONLY_ONEPIC;
            }

            //2图+文
            if ("RENDER_TYPE_IMAGE_2_TEXT".equals(dataType)){
                return ITEM_TYPE_LEASE_ONLY_NPIC;
            }

            //多图+文
            if ("RENDER_TYPE_IMAGE_N_TEXT".equals(dataType)){
                return ITEM_TYPE_LEASE_ONLY_NPIC;
            }
        }
        // Reached for a null, empty or unrecognised render type, which then renders as text only
        // even if the item has pictures.
        return ITEM_TYPE_LEASE_ONLY_TEXT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type; each holder's bind runs the shared
        // base bind first, then its layout-specific part.
        if(holder instanceof LeaseTextViewHolder) {
            ((LeaseTextViewHolder) holder).bind(context, items.get(position));
        }else if(holder instanceof LeaseSingleImageViewHolder){
            ((LeaseSingleImageViewHolder)holder).bind(context, items.get(position));
        }else if(holder instanceof LeaseImagesViewHolder){
            ((LeaseImagesViewHolder) holder).bind(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type outside the three constants, and getItemViewType returns
        // only those three.
        LeaseBaseViewHolder holder = null;
        switch (viewType){
            case ITEM_TYPE_LEASE_ONLY_TEXT:
                View rootTextView = LayoutInflater.from(context).inflate(R.layout.item_lease_text,parent,false);
                holder = new LeaseTextViewHolder(rootTextView);
                break;
            case ITEM_TYPE_LEASE_ONLY_ONEPIC:
                View rootOnePicView = LayoutInflater.from(context).inflate(R.layout.item_lease_image1, parent, false);
                holder = new LeaseSingleImageViewHolder(rootOnePicView);
                break;
            case ITEM_TYPE_LEASE_ONLY_NPIC:
                View rootNPicView = LayoutInflater.from(context).inflate(R.layout.item_lease_imagen, parent, false);
                holder = new LeaseImagesViewHolder(rootNPicView);
                break;
        }
        return holder;
    }

    /* 只有文字 */
    private static class LeaseTextViewHolder extends LeaseBaseViewHolder implements View.OnClickListener {

        /**
         * Kept so onClick can read the bound item's user, contact, share data and text state when
         * a view is tapped.
         */
        private LeaseItem leaseItem;

        /**
         * The base constructor has already looked up avatar, chatLayout, shareLayout and
         * showAllText, so they can be wired here; this layout has no image to register.
         */
        LeaseTextViewHolder(View itemView) {
            super(itemView);
            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            showAllText.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, final LeaseItem item) {
            super.bind(context, item);
            // Set after super.bind, so this holder's field and the base field point at the same
            // item.
            this.leaseItem = item;
        }

        @Override
        public void onClick(View v) {
            // Each handled click posts a message object to EventBus.getDefault().post instead of
            // acting here.
            switch (v.getId()){
                case R.id.iv_avatas:
                    // The UserItem object itself is the event; a post without a user posts
                    // nothing.
                    if (leaseItem.getUserItem() != null) EventBus.getDefault().post(leaseItem.getUserItem());
                    break;
                case R.id.tv_show_all:
                    // Toggles only between collapsed (2) and expanded (3) and writes the new state
                    // back to the item so a later rebind restores it; in states 0 and 1 a tap does
                    // nothing.
                    if (leaseItem.getTextState()==2){
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        leaseItem.setTextState(3);
                    }else if (leaseItem.getTextState()==3){
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        leaseItem.setTextState(2);
                    }
                    break;
                case R.id.ll_lease_chat_layout:
                    String contact = leaseItem.getContactWay();
                    // A missing or empty contact still posts an event, with null and false, so the
                    // receiver learns there is no contact.
                    if (contact != null && !contact.isEmpty()){
                        EventBus.getDefault().post(new ContactMessage(contact,true));
                    }else{
                        EventBus.getDefault().post(new ContactMessage(null,false));
                    }

                    break;
                case R.id.ll_lease_share:
                    EventBus.getDefault().post(new ShareWxMsg(leaseItem.getShareDTO()));
                    break;
            }
        }
    }

    /* 只有一张图片 */
    private static class LeaseSingleImageViewHolder extends LeaseBaseViewHolder implements View.OnClickListener {

        /**
         * One-image row: sizes the image frame to the picture's own pixel dimensions, scaled down
         * to fit the screen width.
         */
        private FrameLayout imageContainer;
        /**
         * Both views are resized together in bind so the frame and the picture share one computed
         * size.
         */
        private ImageView image;
        private ImageView typeIcon;

        private LeaseItem leaseItem;

        /**
         * Unlike the text holder, this also registers the picture for taps, which open the
         * large-photo event.
         */
        LeaseSingleImageViewHolder(View itemView) {

            super(itemView);

            imageContainer = itemView.findViewById(R.id.fl_image_container);
            image = itemView.findViewById(R.id.iv_item_lease_image);
            typeIcon = itemView.findViewById(R.id.iv_item_lease_image_type);

            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            image.setOnClickListener(this);
            showAllText.setOnClickListener(this);

        }

        @Override
        public void bind(Context context, final LeaseItem item) {
            super.bind(context, item);
            this.leaseItem = item;

            List<PictureInfo> infos = item.getPictureInfos();
            // With no pictures, a placeholder load is made with a null URL and all sizing and
            // type-icon work is skipped.
            if (infos == null||infos.size()<=0) {
                ImageUtils.loadImagePlaceholder(context,null,image);
                return;
            }

            PictureInfo info = infos.get(0);

            int width = info.getWidth();
            int height = info.getHeight();

            // Fixed size used when either dimension is reported as 0.
            if (width == 0 || height == 0){
                width = 591;
                height = 780;
            }

            // A picture wider than the screen is scaled down to the screen width, keeping its
            // aspect ratio.
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Skipped when the display width is 0 or the picture already fits, so the picture
            // keeps its own pixel size.
            if (maxWidth > 0 && width > maxWidth) {
                // The multiplication is done as long so height * maxWidth cannot overflow int;
                // e.g. a 2000×1000 picture on a 1080-pixel screen gives height 1000 * 1080 / 2000
                // = 540 and width 1080.
                height = (int) ((long) height * maxWidth / width);
                width = maxWidth;
            }

            // Container and image get the same width and height, the values computed above.
            ViewGroup.LayoutParams layoutParams1 = imageContainer.getLayoutParams();
            layoutParams1.height = height;
            layoutParams1.width = width;
            imageContainer.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            image.setLayoutParams(layoutParams);

            // The type icon is set shown or hidden on every bind because a reused holder may carry
            // the icon from an earlier long picture.
            if (info.isLongImage()){
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.changtu);
            }else {
                typeIcon.setVisibility(View.GONE);
            }

            // The load is given the same width and height that were just applied to the layout.
            ImageUtils.loadImageSized(context,info.getHandleUrl(),image,width,height);

        }

        /**
         * Same actions as the text-only holder, plus a tap on the single picture.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatas:
                    if (leaseItem.getUserItem() != null) EventBus.getDefault().post(leaseItem.getUserItem());
                    break;
                case R.id.tv_show_all:
                    if (leaseItem.getTextState() == 2) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        leaseItem.setTextState(3);
                    } else if (leaseItem.getTextState() == 3) {
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        leaseItem.setTextState(2);
                    }
                    break;
                case R.id.ll_lease_chat_layout:
                    String contact = leaseItem.getContactWay();
                    if (contact != null && !contact.isEmpty()){
                        EventBus.getDefault().post(new ContactMessage(contact,true));
                    }else{
                        EventBus.getDefault().post(new ContactMessage(null,false));
                    }

                    break;
                case R.id.ll_lease_share:
                    EventBus.getDefault().post(new ShareWxMsg(leaseItem.getShareDTO()));
                    break;
                case R.id.iv_item_lease_image:
                    // Sends slot number 1 with the item's whole picture list; the three-slot
                    // holder sends 2 and 3 for its other images.
                    EventBus.getDefault().post(new BigPhotoMsg(1,leaseItem.getPictureInfos()));
                    break;
            }
        }
    }

    /* 超过一张图片 */
    private static class LeaseImagesViewHolder extends LeaseBaseViewHolder implements View.OnClickListener {

        private LinearLayout leftContainer;
        private FrameLayout frame1;
        private FrameLayout frame2;
        private FrameLayout frame3;

        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView typeIcon1;
        private ImageView typeIcon2;
        private TextView photoNumText;
        private FrameLayout photoNumLayout;

        /**
         * Named apart from the base field but set to the same item in bind; onClick reads it.
         */
        private LeaseItem leaseItem2;

        /**
         * Registers all three image slots for taps as well as the shared avatar, chat, share and
         * show-all views.
         */
        LeaseImagesViewHolder(View itemView) {
            super(itemView);

            leftContainer = itemView.findViewById(R.id.ll_lease_l1);

            frame1 = itemView.findViewById(R.id.fl_item_lease_f1);
            frame2 = itemView.findViewById(R.id.fl_item_lease_f2);
            frame3 = itemView.findViewById(R.id.fl_item_lease_f3);

            image1 = itemView.findViewById(R.id.iv_item_lease_image1);
            image2 = itemView.findViewById(R.id.iv_item_lease_image2);
            image3 = itemView.findViewById(R.id.iv_item_lease_image3);

            typeIcon1 = itemView.findViewById(R.id.iv_item_lease_image_type1);
            typeIcon2 = itemView.findViewById(R.id.iv_item_lease_image_type2);

            photoNumText = itemView.findViewById(R.id.tv_photo_num);
            photoNumLayout = itemView.findViewById(R.id.fl_photo_num);

            avatar.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            showAllText.setOnClickListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, final LeaseItem item) {

            super.bind(context, item);

            this.leaseItem2 = item;

            // Every optional view is hidden first so a recycled holder keeps no images, icons or
            // count from its previous item.
            leftContainer.setVisibility(View.GONE);
            frame1.setVisibility(View.GONE);
            frame2.setVisibility(View.GONE);
            frame3.setVisibility(View.GONE);

            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

            typeIcon1.setVisibility(View.GONE);
            typeIcon2.setVisibility(View.GONE);

            photoNumLayout.setVisibility(View.GONE);


            List<PictureInfo> infos = leaseItem2.getPictureInfos();

            // With no pictures the whole image area, frames included, stays hidden.
            if (infos == null||infos.size()<=0) return;

            int size = infos.size();
            if (size>0){
                // Any picture makes all three frames visible, while images two and three stay
                // hidden until there are enough pictures.
                leftContainer.setVisibility(View.VISIBLE);
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);

                // Only the first two slots have a long-image icon; the third slot has none and
                // instead carries the count label.
                if (infos.get(0).isLongImage()){
                    typeIcon1.setVisibility(View.VISIBLE);
                    typeIcon1.setImageResource(R.mipmap.changtu);
                }

                ImageUtils.loadImagePlaceholder(context,infos.get(0).getHandleUrl(),image1);

            }

            // E.g. with two pictures, images one and two show, image three and the count label
            // stay hidden.
            if (size>1){
                image2.setVisibility(View.VISIBLE);
                if (infos.get(1).isLongImage()){
                    typeIcon2.setVisibility(View.VISIBLE);
                    typeIcon2.setImageResource(R.mipmap.changtu);
                }

                ImageUtils.loadImagePlaceholder(context,infos.get(1).getHandleUrl(),image2);
            }

            // Only the first three pictures are loaded, but from three up the label shows the full
            // total, e.g. five pictures give "5 张".
            if (size>2){
                image3.setVisibility(View.VISIBLE);
                photoNumLayout.setVisibility(View.VISIBLE);
                photoNumText.setText(String.format(Locale.CHINA, "%d 张", size));
                ImageUtils.loadImagePlaceholder(context,infos.get(2).getHandleUrl(),image3);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatas:
                    if (leaseItem2.getUserItem() != null) EventBus.getDefault().post(leaseItem2.getUserItem());
                    break;
                case R.id.tv_show_all:
                    if (leaseItem2.getTextState() == 2) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        showAllText.setText("收起");
                        leaseItem2.setTextState(3);
                    } else if (leaseItem2.getTextState() == 3) {
                        descriptionText.setMaxLines(3);
                        showAllText.setText("全文");
                        leaseItem2.setTextState(2);
                    }
                    break;
                case R.id.ll_lease_chat_layout:
                    String contact = leaseItem2.getContactWay();
                    if (contact != null && !contact.isEmpty()){
                        EventBus.getDefault().post(new ContactMessage(contact,true));
                    }else{
                        EventBus.getDefault().post(new ContactMessage(null,false));
                    }

                    break;
                case R.id.ll_lease_share:
                    EventBus.getDefault().post(new ShareWxMsg(leaseItem2.getShareDTO()));
                    break;
                // Each slot posts its own number, 1 to 3, together with the full picture list.
                case R.id.iv_item_lease_image1:
                    EventBus.getDefault().post(new BigPhotoMsg(1,leaseItem2.getPictureInfos()));
                    break;
                case R.id.iv_item_lease_image2:
                    EventBus.getDefault().post(new BigPhotoMsg(2,leaseItem2.getPictureInfos()));
                    break;
                case R.id.iv_item_lease_image3:
                    EventBus.getDefault().post(new BigPhotoMsg(3,leaseItem2.getPictureInfos()));
                    break;

            }
        }

    }


    /* ================================
     ============基类ViewHolder========
     ================================ */
    private static class LeaseBaseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{

        /**
         * Set in bind and used later by onLongClick, so the popup is built with the context of the
         * most recent bind.
         */
        private Context context;

        //title
        protected TextView titleText;

        //头像
        protected ImageView avatar;

        //昵称
        protected TextView nickText;

        //性别
        protected ImageView genderIcon;

        //发布时间
        protected TextView releaseTimeText;

        //分类icon（求租）
        protected ImageView leaseTypeIcon;

        //联系方式
        protected TextView contactWayText;

        //详情
        protected TextView descriptionText;

        //全文
        protected TextView showAllText;

        //分享图片
        protected ImageView shareIcon;

        //分享文字
        protected TextView shareText;

        //联系按钮
        protected LinearLayout chatLayout;

        //分享按钮
        protected LinearLayout shareLayout;

        //浏览量
        protected TextView pvText;

        /**
         * The bound item, shared with subclasses and read by the base bind and onLongClick.
         */
        protected LeaseItem leaseItem;

        /**
         * Every lease row layout must contain all these ids, because all three holders run this
         * constructor and descriptionText is used right away.
         */
        public LeaseBaseViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_avatas);
            nickText = itemView.findViewById(R.id.tv_nick);
            genderIcon = itemView.findViewById(R.id.iv_gender);
            releaseTimeText = itemView.findViewById(R.id.tv_release_time);
            leaseTypeIcon = itemView.findViewById(R.id.iv_icon);
            contactWayText = itemView.findViewById(R.id.lease_contactway);
            descriptionText = itemView.findViewById(R.id.tv_lease_description);
            showAllText = itemView.findViewById(R.id.tv_show_all);
            shareIcon = itemView.findViewById(R.id.iv_lease_share_icon);
            shareText = itemView.findViewById(R.id.carsharing_share_text);
            chatLayout = itemView.findViewById(R.id.ll_lease_chat_layout);
            shareLayout = itemView.findViewById(R.id.ll_lease_share);
            pvText = itemView.findViewById(R.id.tv_pv);

            // Only the description gets a long-click listener; the popup logic lives in
            // onLongClick below.
            descriptionText.setOnLongClickListener(this);
        }

        protected void bind(Context context, final LeaseItem item) {

            this.context = context;
            this.leaseItem = item;

            //浏览量
            int pv = leaseItem.getPv();
            // Formatted with a fixed locale rather than the device's, e.g. 42 views give "浏览量:
            // 42".
            pvText.setText(String.format(Locale.CHINA, "浏览量: %d", pv));

            // A null or empty title hides the title view; a present one makes it visible again,
            // since the holder may have hidden it for an earlier item.
            String title = leaseItem.getTitle();
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }

            String description = item.getDescription();
            if (description != null && !description.isEmpty()){
                descriptionText.setVisibility(View.VISIBLE);
                // State 0 means this item's line count has not been measured yet: the line limit
                // is lifted so the full text can lay out, and the listener measures once before
                // drawing.
                if (leaseItem.getTextState()==0){
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    ViewTreeObserver vto = descriptionText.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
                                                 @Override
                                                 public boolean onPreDraw(){
                                                     // Removed before anything else so it runs only for
                                                     // this one draw, not before every frame.
                                                     descriptionText.getViewTreeObserver().removeOnPreDrawListener(this);
                                                     // E.g. a description that lays out to 5 lines is cut
                                                     // to 3, gets the "全文" label and state 2; 3 lines or
                                                     // fewer hide the label and give state 1.
                                                     if (descriptionText.getLineCount()>3){
                                                         descriptionText.setMaxLines(3);
                                                         showAllText.setVisibility(View.VISIBLE);
                                                         showAllText.setText("全文");
                                                         leaseItem.setTextState(2);
                                                     }else {
                                                         showAllText.setVisibility(View.GONE);
                                                         leaseItem.setTextState(1);
                                                     }
                                                     // Returning true lets the pending draw go ahead.
                                                     return true;
                                                 }
                                             }
                    );
                }else {
                    // Measured states are restored without measuring again: 2 is collapsed to 3
                    // lines with "全文", 3 is fully open with "收起".
                    switch (item.getTextState()) {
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
                // Text is set after the listener is registered but before the next draw, so the
                // measurement counts this description's lines.
                descriptionText.setText(description);
            }else {
                // No description hides both the text and its toggle label.
                descriptionText.setVisibility(View.GONE);
                showAllText.setVisibility(View.GONE);
            }

            // Release time, contact and nickname are each set to "" when missing so a recycled row
            // never shows an earlier item's values.
            String releaseTime = leaseItem.getReleaseTime();
            if (releaseTime != null && !releaseTime.isEmpty()){
                releaseTimeText.setText(releaseTime);
            }else {
                releaseTimeText.setText("");
            }


            // Fee posts use the pay_share icon with appYellow text; all others use zhufa with
            // textColor999.
            if (leaseItem.isFee()){
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            }else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }

            // Only "LOAN" selects the qiuzu icon; "BORROW", any other value, null and empty all
            // get chuzu.
            String leaseType = leaseItem.getLeaseType();
            if (leaseType != null && !leaseType.isEmpty()){
                if ("LOAN".equals(leaseType)){
                    leaseTypeIcon.setImageResource(R.mipmap.qiuzu);
                }else if ("BORROW".equals(leaseType)){
                    leaseTypeIcon.setImageResource(R.mipmap.chuzu);
                }else {
                    leaseTypeIcon.setImageResource(R.mipmap.chuzu);
                }
            }else {
                leaseTypeIcon.setImageResource(R.mipmap.chuzu);
            }

            String contactWay = leaseItem.getContactWay();
            if (contactWay != null && !contactWay.isEmpty()){
                contactWayText.setText(contactWay);
            }else {
                contactWayText.setText("");
            }

            // Without a user, the avatar is still loaded with a null URL and the nick and gender
            // are reset, so a reused row keeps no previous author.
            UserItem userItem = leaseItem.getUserItem();
            if (userItem != null) {
                ImageUtils.loadImage(context,userItem.getHeadPortrait(),avatar);
                String nickName = userItem.getNickName();
                if (nickName != null && !nickName.isEmpty()){
                    nickText.setText(nickName);
                }else {
                    nickText.setText("");
                }
                //  性别(含"1":女；其他：男)
                String gender = userItem.getGender();
                // A null or empty gender gets the same icon as a value without "1".
                if (gender != null && !gender.isEmpty()){
                    if (gender.contains("1")){
                        genderIcon.setImageResource(R.mipmap.nv);
                    }else {
                        genderIcon.setImageResource(R.mipmap.nan);
                    }
                }else {
                    genderIcon.setImageResource(R.mipmap.nan);
                }
            }else {
                ImageUtils.loadImage(context, null, avatar);
                nickText.setText("");
                genderIcon.setImageResource(R.mipmap.nan);
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // The popup opens only for a non-empty description and drops down below the pressed
            // view.
            switch (v.getId()){
                case R.id.tv_lease_description:
                    String description = this.leaseItem.getDescription();
                    if (!TextUtils.isEmpty(description)){
                        TextLongClickPopupWindow popupWindow = new TextLongClickPopupWindow(context,2,description);
                        popupWindow.showAsDropDown(v);
                    }
                    break;
            }

            // Always true, so the long press is consumed even when no popup opens.
            return true;
        }
    }

}
