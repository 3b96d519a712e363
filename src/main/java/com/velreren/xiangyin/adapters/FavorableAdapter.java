/*
 * Renders a list of FavorableItem posts in a RecyclerView, choosing one of three row layouts from
 * each item's render type: text only, one sized picture, or up to three picture thumbnails. Every
 * holder shares BaseHolder, which fills the title, view count, share styling, description and
 * publisher details. For long descriptions, BaseHolder keeps an expand/collapse state on the item
 * itself, so the state survives view recycling. Taps on avatar, name, chat, share or pictures are
 * not handled here; they are posted as events on the default EventBus. Long presses on the title
 * or description open a TextLongClickPopupWindow with that text.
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
import com.velreren.xiangyin.model.classify.FavorableItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class FavorableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference, so later changes the caller makes to it show up in the count
     * and on the next bind.
     */
    private List<FavorableItem> items;

    public FavorableAdapter(Context context, List<FavorableItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Equals the list size; an empty list gives no rows.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        String renderType = items.get(position).getRenderType();
        if (renderType == null || renderType.isEmpty()) {
            return 1;
        }
        if ("RENDER_TYPE_TEXT".equals(renderType)) {
            return 1;
        }
        if ("RENDER_TYPE_IMAGE_1_TEXT".equals(renderType)) {
            return 2;
        }
        if ("RENDER_TYPE_IMAGE_2_TEXT".equals(renderType)) {
            return 4;
        }
        if ("RENDER_TYPE_IMAGE_N_TEXT".equals(renderType)) {
            return 4;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type; each bind first runs
        // BaseHolder.bind and then fills its own pictures.
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.bind(context, items.get(position));
        } else if (holder instanceof TextImg1Holder) {
            TextImg1Holder textImg1Holder = (TextImg1Holder) holder;
            textImg1Holder.bind(context, items.get(position));
        } else if (holder instanceof TextImgNHolder) {
            TextImgNHolder textImgNHolder = (TextImgNHolder) holder;
            textImgNHolder.bind(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 1, 2 or 4, which getItemViewType never
        // returns.
        BaseHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                // Inflating against the parent without attaching lets the layout's params apply
                // while RecyclerView adds the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_favorable_text, parent, false);
                viewHolder = new TextHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_favorable_image1, parent, false);
                viewHolder = new TextImg1Holder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_favorable_imagen, parent, false);
                viewHolder = new TextImgNHolder(view);
                break;
        }
        return viewHolder;
    }

    static
    class TextHolder extends BaseHolder implements View.OnClickListener {
        /**
         * Kept so that onClick acts on the post currently shown in this recycled row.
         */
        private FavorableItem item;

        TextHolder(View view) {
            super(view);
            // These listeners rely on BaseHolder's constructor having already looked up the shared
            // views.
            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            chatButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            showAllButton.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, FavorableItem item) {
            super.bind(context, item);
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:
                    // Avatar and nickname taps post the publisher UserInfo itself, and only when
                    // the item has one.
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.post_nick:
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.find_post_chat:
                    // Chat and share post wrapper messages around the publisher and share data for
                    // whichever subscriber handles them.
                    EventBus.getDefault().post(new ChatMsg(item.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(item.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    // Only states 2 (collapsed) and 3 (expanded) toggle. In state 1 the button is
                    // hidden, and state 0 is still waiting for measurement in BaseHolder.bind.
                    // Writing the state back to the item keeps the choice when the row is rebound.
                    if (item.getTextState() == 2) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        showAllButton.setText("收起");
                        item.setTextState(3);
                    } else if (item.getTextState() == 3) {
                        contentText.setMaxLines(3);
                        showAllButton.setText("全文");
                        item.setTextState(2);
                    }
                    break;
            }
        }
    }

    static
    class TextImg1Holder extends BaseHolder implements View.OnClickListener {
        @BindView(R.id.iv_item_favorable_image_type)
        ImageView imageType;
        @BindView(R.id.iv_item_favorable_image)
        ImageView image;
        @BindView(R.id.fl_item_favorable_image_container)
        FrameLayout imageContainer;

        private FavorableItem item;

        TextImg1Holder(View view) {
            super(view);
            // Binding after super() fills the @BindView fields through
            // FavorableAdapter$TextImg1Holder_ViewBinding; image must be bound before its listener
            // is set below.
            ButterKnife.bind(this, view);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            image.setOnClickListener(this);
            chatButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            showAllButton.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, FavorableItem item) {
            super.bind(context, item);
            this.item = item;

            List<PictureInfo> pictures = this.item.getPictureInfos();
            if (pictures != null && pictures.size() > 0) {
                PictureInfo info = pictures.get(0);
                int height = info.getHeight();
                int width = info.getWidth();
                // A zero in either dimension falls back to a fixed box 780 high and 591 wide.
                if (height == 0 || width == 0) {
                    height = 780;
                    width = 591;
                }

                // A picture wider than the screen is scaled down to the screen width, keeping its
                // aspect ratio.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (maxWidth > 0 && width > maxWidth) {
                    // The long cast keeps height times screen width from overflowing int. For
                    // example, a picture 1200 wide and 900 high on a 1080-pixel screen becomes
                    // 1080 wide and 900 × 1080 / 1200 = 810 high.
                    height = (int) ((long) height * maxWidth / width);
                    width = maxWidth;
                }
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                // The pixel sizes are used as they are, within the screen width. For example, a
                // 300×400 picture gets a 300-by-400-pixel container.
                layoutParams.height = height;
                layoutParams.width = width;
                imageContainer.setLayoutParams(layoutParams);

                // The image view gets the same size as its container, and the same width and
                // height are then passed to loadImageSized.
                layoutParams = image.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                image.setLayoutParams(layoutParams);

                // The badge is set or hidden on every bind because a recycled row may still show
                // the previous post's badge.
                if (info.isLongImage()) {
                    imageType.setVisibility(View.VISIBLE);
                    imageType.setImageResource(R.mipmap.changtu);
                } else {
                    imageType.setVisibility(View.GONE);
                }
                ImageUtils.loadImageSized(context, info.getHandleUrl(), image, width, height);
            } else {
                // With no pictures, the image goes through loadImagePlaceholder with a null URL.
                ImageUtils.loadImagePlaceholder(context, null, image);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.post_nick:
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.iv_item_favorable_image:
                    // BigPhotoMsg carries the tapped picture's slot number, counting from 1, along
                    // with the full list; this row shows only the first picture, so the slot is 1.
                    EventBus.getDefault().post(new BigPhotoMsg(1, item.getPictureInfos()));
                    break;
                case R.id.find_post_chat:
                    EventBus.getDefault().post(new ChatMsg(item.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(item.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    if (item.getTextState() == 2) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        showAllButton.setText("收起");
                        item.setTextState(3);
                    } else if (item.getTextState() == 3) {
                        contentText.setMaxLines(3);
                        showAllButton.setText("全文");
                        item.setTextState(2);
                    }
                    break;
            }
        }
    }

    static
    class TextImgNHolder extends BaseHolder implements View.OnClickListener {
        @BindView(R.id.iv_item_favorable_image_type1)
        ImageView imageType1;
        @BindView(R.id.iv_item_favorable_image_type2)
        ImageView imageType2;
        @BindView(R.id.iv_item_favorable_image1)
        ImageView image1;
        @BindView(R.id.iv_item_favorable_image2)
        ImageView image2;
        @BindView(R.id.iv_item_favorable_image3)
        ImageView image3;
        @BindView(R.id.fl_item_favorable_f1)
        FrameLayout f1;
        @BindView(R.id.fl_item_favorable_f2)
        FrameLayout f2;
        @BindView(R.id.fl_item_favorable_f3)
        FrameLayout f3;
        @BindView(R.id.ll_item_favorable_l1)
        LinearLayout l1;
        @BindView(R.id.tv_photo_num)
        TextView photoNum;
        @BindView(R.id.fl_photo_num)
        FrameLayout photoLayout;

        private FavorableItem item;

        TextImgNHolder(View view) {
            super(view);
            // Fills the @BindView fields via FavorableAdapter$TextImgNHolder_ViewBinding before
            // any of them gets a listener below.
            ButterKnife.bind(this, view);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            chatButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);

            showAllButton.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, FavorableItem item) {
            super.bind(context, item);
            this.item = item;

            // Everything is hidden first so that a recycled row which showed more pictures or
            // badges starts clean; the branches below only turn views on.
            l1.setVisibility(View.GONE);
            f1.setVisibility(View.GONE);
            f2.setVisibility(View.GONE);
            f3.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            imageType1.setVisibility(View.GONE);
            imageType2.setVisibility(View.GONE);

            List<PictureInfo> pictures = this.item.getPictureInfos();
            // Slots fill in order from the first three pictures; any further pictures are not
            // shown but count toward the label.
            if (pictures != null && pictures.size() > 0) {
                int size = pictures.size();
                // The row and all three frames become visible together, so a post with one or two
                // pictures still reserves three frames, with the unused image slots left hidden.
                if (size > 0) {
                    l1.setVisibility(View.VISIBLE);
                    f1.setVisibility(View.VISIBLE);
                    f2.setVisibility(View.VISIBLE);
                    f3.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.GONE);

                    image1.setVisibility(View.VISIBLE);
                    if (pictures.get(0).isLongImage()) {
                        imageType1.setVisibility(View.VISIBLE);
                        imageType1.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(0).getHandleUrl(), image1);
                }
                if (size > 1) {
                    image2.setVisibility(View.VISIBLE);
                    if (pictures.get(1).isLongImage()) {
                        imageType2.setVisibility(View.VISIBLE);
                        imageType2.setImageResource(R.mipmap.changtu);
                    }
                    ImageUtils.loadImagePlaceholder(context, pictures.get(1).getHandleUrl(), image2);
                }
                // The count label appears only beyond two pictures and shows the total; for
                // example, five pictures give "5 张". The third slot has no long-image badge.
                if (size > 2) {
                    image3.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.VISIBLE);
                    photoNum.setText(String.format(Locale.CHINA, "%d 张", size));
                    ImageUtils.loadImagePlaceholder(context, pictures.get(2).getHandleUrl(), image3);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_avatas:
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.post_nick:
                    if (item.getUserDTO() != null) EventBus.getDefault().post(item.getUserDTO());
                    break;
                case R.id.find_post_chat:
                    EventBus.getDefault().post(new ChatMsg(item.getUserDTO()));
                    break;
                case R.id.find_post_share:
                    EventBus.getDefault().post(new ShareWxMsg(item.getShareDTO()));
                    break;

                case R.id.iv_item_favorable_image1:
                    // Each thumbnail posts its own slot number, 1 to 3, together with the whole
                    // picture list.
                    EventBus.getDefault().post(new BigPhotoMsg(1, item.getPictureInfos()));
                    break;
                case R.id.iv_item_favorable_image2:
                    EventBus.getDefault().post(new BigPhotoMsg(2, item.getPictureInfos()));
                    break;
                case R.id.iv_item_favorable_image3:
                    EventBus.getDefault().post(new BigPhotoMsg(3, item.getPictureInfos()));
                    break;

                case R.id.tv_show_all:
                    if (item.getTextState() == 2) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        showAllButton.setText("收起");
                        item.setTextState(3);
                    } else if (item.getTextState() == 3) {
                        contentText.setMaxLines(3);
                        showAllButton.setText("全文");
                        item.setTextState(2);
                    }
                    break;
            }
        }
    }

    static
    class BaseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        protected TextView title;
        protected ImageView avatar;
        protected TextView nickName;
        protected ImageView gender;
        protected TextView releaseTime;
        protected TextView pvText;

        protected RelativeLayout homeAddress;
        protected TextView homeName;
        protected RelativeLayout workAddress;
        protected TextView hometownText;
        protected TextView workplaceText;

        protected ImageView shareIcon;
        protected TextView shareText;
        protected TextView contentText;

        protected LinearLayout chatButton;
        protected LinearLayout shareButton;
        protected TextView showAllButton;

        /**
         * The item last bound; onLongClick reads it, and the pre-draw callback writes its text
         * state.
         */
        protected FavorableItem favorableItem;
        private Context context;

        public BaseHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_title);
            avatar = view.findViewById(R.id.post_avatas);
            nickName = view.findViewById(R.id.post_nick);
            gender = view.findViewById(R.id.post_gender);
            releaseTime = view.findViewById(R.id.post_release_time);
            homeAddress = view.findViewById(R.id.post_address_home);
            homeName = view.findViewById(R.id.post_home_name);
            workAddress = view.findViewById(R.id.post_address_homwwork);
            hometownText = view.findViewById(R.id.post_homework_home);
            workplaceText = view.findViewById(R.id.post_homework_work);
            shareIcon = view.findViewById(R.id.find_share_icon);
            shareText = view.findViewById(R.id.find_share_text);
            contentText = view.findViewById(R.id.favorable_text_content);
            chatButton = view.findViewById(R.id.find_post_chat);
            shareButton = view.findViewById(R.id.find_post_share);
            showAllButton = view.findViewById(R.id.tv_show_all);

            pvText = view.findViewById(R.id.tv_pv);
            title.setOnLongClickListener(this);
            contentText.setOnLongClickListener(this);
        }

        protected void bind(final Context context, FavorableItem item) {
            this.context = context;
            this.favorableItem = item;

            int pv = item.getPv();
            pvText.setText(String.format(Locale.CHINA, "浏览量: %d", pv));

            String titleStr = item.getTitle();
            // TextUtils.isEmpty treats both null and empty titles as missing, and either hides the
            // title view.
            if (TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            }

            String release = item.getReleaseTime();
            if (release == null || release.isEmpty()) {
                releaseTime.setText("");
            } else {
                releaseTime.setText(release);
            }

            // Icon and colour are set on every bind, in both branches, because holders are reused
            // across paid and unpaid posts.
            if (item.isFee()) {
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            } else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }

            // The description's display state lives on the item: 0 means not yet measured, 1 fits
            // in three lines, 2 is collapsed to three, and 3 is expanded. A new item is measured
            // once; later binds just restore its state.
            String content = item.getDescription();
            if (content != null && !content.isEmpty()) {
                contentText.setVisibility(View.VISIBLE);
                if (this.favorableItem.getTextState() == 0) {
                    // Lines are unlimited before measuring so that getLineCount in the callback
                    // reports the full length of the text.
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    contentText.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // Removed first so the check runs once per bind; returning
                                    // true lets this frame draw.
                                    contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // Collapse to three lines once the full text has been measured
                                    if (contentText.getLineCount() > 3) {
                                        contentText.setMaxLines(3);
                                        showAllButton.setVisibility(View.VISIBLE);
                                        showAllButton.setText("全文");
                                        // For example, a five-line description ends in state 2
                                        // with three lines visible and the button showing "全文".
                                        favorableItem.setTextState(2);
                                    } else {
                                        showAllButton.setVisibility(View.GONE);
                                        favorableItem.setTextState(1);
                                    }
                                    return true;
                                }
                            });
                } else {
                    // States 1 to 3 were measured earlier, so only the line limit and button are
                    // restored, without another pre-draw pass.
                    switch (this.favorableItem.getTextState()) {
                        case 1:
                            showAllButton.setVisibility(View.GONE);
                            break;
                        case 2:
                            contentText.setMaxLines(3);
                            showAllButton.setVisibility(View.VISIBLE);
                            showAllButton.setText("全文");
                            break;
                        case 3:
                            contentText.setMaxLines(Integer.MAX_VALUE);
                            showAllButton.setVisibility(View.VISIBLE);
                            showAllButton.setText("收起");
                            break;
                    }
                }
                // The text is set after the listener is added; the callback only runs at the next
                // draw, after this text has been laid out.
                contentText.setText(content);
            } else {
                // With no description, both the text and the expand button are hidden, and the
                // item's state is left unchanged.
                contentText.setVisibility(View.GONE);
                showAllButton.setVisibility(View.GONE);
            }

            // Publisher fields are filled only when the item has a UserInfo; otherwise these views
            // keep whatever the row showed before.
            UserInfo publisher = item.getUserDTO();
            if (publisher != null) {
                ImageUtils.loadAvatar(context, publisher.getHeadPortrait(), avatar);

                String nick = publisher.getNickName();
                if (nick != null) {
                    nickName.setText(nick);
                } else {
                    nickName.setText("");
                }

                String sex = publisher.getGender();
                if (sex != null && !sex.isEmpty()) {
                    // Because empty values were excluded above, "1".contains(sex) holds only for
                    // the exact string "1", which selects R.mipmap.nv; any other value, or none,
                    // selects R.mipmap.nan.
                    if ("1".contains(sex)) {
                        gender.setImageResource(R.mipmap.nv);
                    } else {
                        gender.setImageResource(R.mipmap.nan);
                    }
                } else {
                    gender.setImageResource(R.mipmap.nan);
                }

                AreaData work = publisher.getWorkplace();
                // A workplace with a name switches to the two-part view with hometown and
                // workplace; otherwise only the hometown name is shown in homeAddress. Missing
                // names become empty text so that old text does not linger.
                if (work != null && work.getName() != null) {
                    homeAddress.setVisibility(View.GONE);
                    workAddress.setVisibility(View.VISIBLE);
                    String workplace = work.getName();
                    if (workplace != null) {
                        workplaceText.setText(workplace);
                    } else {
                        workplaceText.setText("");
                    }

                    AreaData hometown = publisher.getHometown();
                    if (hometown != null) {
                        String home = hometown.getName();
                        if (home != null) {
                            hometownText.setText(home);
                        } else {
                            hometownText.setText("");
                        }
                    } else {
                        hometownText.setText("");
                    }
                } else {
                    homeAddress.setVisibility(View.VISIBLE);
                    workAddress.setVisibility(View.GONE);
                    AreaData hometown = publisher.getHometown();
                    if (hometown != null) {
                        String home = hometown.getName();
                        if (home != null) {
                            homeName.setText(home);
                        } else {
                            homeName.setText("");
                        }
                    } else {
                        homeName.setText("");
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Both cases open a TextLongClickPopupWindow below the pressed view with the item's
            // current text. The method returns true even for empty text, so the press is always
            // consumed.
            switch (v.getId()) {
                case R.id.tv_title:
                    String titleStr = favorableItem.getTitle();
                    if (!TextUtils.isEmpty(titleStr)) {
                        TextLongClickPopupWindow cp = new TextLongClickPopupWindow(context, 2, titleStr);
                        cp.showAsDropDown(v);
                    }
                    break;
                case R.id.favorable_text_content:
                    String content = favorableItem.getDescription();
                    if (!TextUtils.isEmpty(content)) {
                        TextLongClickPopupWindow cp = new TextLongClickPopupWindow(context, 2, content);
                        cp.showAsDropDown(v);
                    }
                    break;
            }
            return true;
        }
    }
}
