/*
 * Shows carpool listings in a RecyclerView, one item_carsharing row per CarpoolItem. The adapter
 * inflates rows and hands each position's item to CarShareHolder.bindItem, which fills avatar,
 * gender, nickname, times, route, contact, description and share styling. Whether a description is
 * collapsed is kept as a state number on the CarpoolItem itself, so a recycled holder restores
 * that choice when the row comes back. Chat, share, avatar and nickname taps post messages on the
 * default EventBus, and a long press on the description opens a TextLongClickPopupWindow.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.CarpoolItem;
import com.velreren.xiangyin.model.emus.CarpoolType;
import com.velreren.xiangyin.model.msg.CarContactMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as plain ViewHolder and onBindViewHolder
 * has to check their type before casting.
 */
public class CarSharingAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Held by reference, so item count and positions follow whatever the list holds at the moment
     * RecyclerView asks.
     */
    private List<CarpoolItem> items;

    public CarSharingAdapter(Context context,List<CarpoolItem> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        // Yields the list size, which is 0 for an empty list; the list itself must not be null.
        return items.size()>0?items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is created, so every holder is a CarShareHolder and the check only
        // guards the cast.
        if(holder instanceof CarShareHolder){
            ((CarShareHolder) holder).bindItem(context,items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from parent
        // without adding it, leaving RecyclerView to attach it.
        View view=LayoutInflater.from(context).inflate(R.layout.item_carsharing,parent,false);
        return new CarShareHolder(view);
    }

    /**
     * One carpool row. Click listeners are set once in the constructor, while item and context are
     * replaced on every bindItem, so the handlers always act on the item bound last.
     */
    static class CarShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        @BindView(R.id.carsharing_avatas) ImageView avatas;
        @BindView(R.id.carsharing_gender) ImageView gender;
        @BindView(R.id.carsharing_nick) TextView nick;
        @BindView(R.id.carsharing_release_time) TextView releaseTime;
        @BindView(R.id.item_carsharing_type_icon) ImageView icon;
        @BindView(R.id.carsharing_go) TextView go;
        @BindView(R.id.carsharing_to) TextView to;
        @BindView(R.id.carsharing_time) TextView goTime;
        @BindView(R.id.carsharing_phone) TextView phone;
        @BindView(R.id.carsharing_description) TextView description;

        @BindView(R.id.ll_carsharing_chat_layout) LinearLayout chat;

        @BindView(R.id.ll_carsharing_share_layout) LinearLayout share;
        @BindView(R.id.carsharing_share_icon) ImageView shareIcon;
        @BindView(R.id.carsharing_share_text) TextView shareText;

        @BindView(R.id.tv_show_all) TextView showAll;

        @BindView(R.id.tv_pv) TextView pv;

        /**
         * Item bound last; onClick and onLongClick read it, and the description's collapse state
         * is stored through it.
         */
        private CarpoolItem item;
        private Context context;

        /**
         * ButterKnife.bind must run before the listener calls, because it fills the fields they
         * use.
         */
        CarShareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            chat.setOnClickListener(this);
            share.setOnClickListener(this);
            avatas.setOnClickListener(this);
            nick.setOnClickListener(this);
            showAll.setOnClickListener(this);
            description.setOnLongClickListener(this);
        }

        public void  bindItem(Context context,CarpoolItem item){
            this.context=context;
            this.item=item;

            // Locale.CHINA fixes the number format regardless of device locale; for example, a pv
            // of 128 shows the label followed by 128.
            int count = item.getPv();
            pv.setText(String.format(Locale.CHINA,"浏览量: %d",count));

            UserInfo userDTO=item.getUserDTO();
            // Every view is set on both branches so that a recycled row shows no leftover data
            // from an earlier item.
            if (userDTO!=null){
                ImageUtils.loadImage(context,userDTO.getHeadPortrait(),avatas);

                String genderString = userDTO.getGender();
                if (null != genderString && !genderString.isEmpty()){
                    // Any gender string containing 1, such as 1 or 10, picks the nv icon; other
                    // values, null and empty strings pick nan.
                    if (genderString.contains("1")){
                        gender.setImageResource(R.mipmap.nv);
                    }else {
                        gender.setImageResource(R.mipmap.nan);
                    }
                }else {
                    gender.setImageResource(R.mipmap.nan);
                }

                String nickString = userDTO.getNickName();
                if (null != nickString && !nickString.isEmpty()){
                    nick.setText(nickString);
                }else {
                    nick.setText("");
                }
            }else {
                // With no user, null is passed to ImageUtils.loadImage and gender and nick are
                // reset, again so that stale values are replaced.
                ImageUtils.loadImage(context,null,avatas);
                gender.setImageResource(R.mipmap.nan);
                nick.setText("");
            }

            String releaseTimeString = item.getReleaseTime();
            if (null != releaseTimeString){
                releaseTime.setText(releaseTimeString);
            }else {
                releaseTime.setText("");
            }

            String typeString = item.getType();
            if (null != typeString && !typeString.isEmpty()){
                // Only a type equal to the FIND_PEOPLE code gets car_green; FIND_CAR, unknown,
                // null and empty types all get car_red.
                if (CarpoolType.FIND_CAR.getCode().equals(typeString)){ //找车
                    icon.setImageResource(R.mipmap.car_red);
                }else if (CarpoolType.FIND_PEOPLE.getCode().equals(typeString)){  //找人
                    icon.setImageResource(R.mipmap.car_green);
                }else {
                    icon.setImageResource(R.mipmap.car_red);
                }
            }else {
                icon.setImageResource(R.mipmap.car_red);
            }

            String departureString = item.getDeparture();
            if (null != departureString && !departureString.isEmpty()){
                go.setText(departureString);
            }else {
                go.setText("");
            }

            String destinationString = item.getDestination();
            if (null != destinationString && !destinationString.isEmpty()){
                to.setText(destinationString);
            }else {
                to.setText(destinationString);
            }

            String departureTimeString = item.getDepartureTime();
            if (null != departureTimeString){
                goTime.setText(departureTimeString);
            }else {
                goTime.setText("");
            }

            String contactWayString = item.getContactWay();
            if (null != contactWayString){
                phone.setText(contactWayString);
            }else {
                phone.setText("");
            }

            final String s = item.getDescription();
            if (null != s && !s.isEmpty()){
                description.setVisibility(View.VISIBLE);

                // state 0: line count not measured yet, decide collapsing after layout
                if (this.item.getTextState() == 0) {
                    // Removing any line cap left by a recycled row lets the full text lay out, so
                    // getLineCount reports its real length.
                    description.setMaxLines(Integer.MAX_VALUE);
                    // The line count is only known after layout, so the decision runs in a
                    // pre-draw callback; the listener removes itself first so that it runs once.
                    description.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            description.getViewTreeObserver().removeOnPreDrawListener(this);
                            // For example, a description that lays out to 5 lines is cut to 3 with
                            // the full-text label shown and state 2, while one of 2 lines hides
                            // the label and records state 1.
                            if (description.getLineCount() > 3) {
                                description.setMaxLines(3);
                                showAll.setVisibility(View.VISIBLE);
                                showAll.setText("全文");
                                // Writes to the item rather than the holder, so later binds of
                                // this item take the switch below instead of measuring again.
                                CarShareHolder.this.item.setTextState(2);
                            } else {
                                showAll.setVisibility(View.GONE);
                                CarShareHolder.this.item.setTextState(1);
                            }
                            return true;
                        }
                    });

                } else {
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

                // The text is set after the listener is registered; the callback fires before the
                // next draw, by which time this text has been laid out.
                description.setText(s);
            }else {
                // Hiding showAll as well keeps a recycled row from showing a toggle when there is
                // no description.
                description.setVisibility(View.GONE);
                showAll.setVisibility(View.GONE);
            }

            if (item.isFee()){
                shareIcon.setImageResource(R.mipmap.pay_share);
                shareText.setTextColor(context.getResources().getColor(R.color.appYellow));
            }else {
                shareIcon.setImageResource(R.mipmap.zhufa);
                shareText.setTextColor(context.getResources().getColor(R.color.textColor999));
            }
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the clicked view; all five click listeners set in the
            // constructor land here.
            switch (view.getId()){
                case R.id.ll_carsharing_chat_layout:
                    String contactWayString = item.getContactWay();
                    // A null or empty contact still posts CarContactMsg(null, false) rather than
                    // nothing, so every chat tap sends a message.
                    if (null != contactWayString && !contactWayString.isEmpty()){
                        EventBus.getDefault().post(new CarContactMsg(contactWayString,true));
                    }else {
                        EventBus.getDefault().post(new CarContactMsg(null,false));
                    }
                    break;
                case R.id.ll_carsharing_share_layout:
                    EventBus.getDefault().post(new ShareWxMsg(item.getShareDTO()));
                    break;
                case R.id.tv_show_all:
                    // Toggles between collapsed (2) and expanded (3); state 1 keeps showAll
                    // hidden, and state 0 is replaced once measured, so neither changes here.
                    if (this.item.getTextState() == 2) {
                        description.setMaxLines(Integer.MAX_VALUE);
                        showAll.setText("收起");
                        this.item.setTextState(3);
                    } else if (this.item.getTextState() == 3) {
                        description.setMaxLines(3);
                        showAll.setText("全文");
                        this.item.setTextState(2);
                    }
                    break;
                case R.id.carsharing_avatas:
                    // Posts the user object; nothing is posted when the item has no user.
                    if (item.getUserDTO() != null) {
                        EventBus.getDefault().post(item.getUserDTO());
                    }
                    break;
                // Same as the avatar tap: both post the user object only when the item has one.
                case R.id.carsharing_nick:
                    if (item.getUserDTO() != null) {
                        EventBus.getDefault().post(item.getUserDTO());
                    }
                    break;
            }
        }

        /**
         * Only the description has a long-click listener; it opens a popup of type 2 below the
         * view when the text is non-empty.
         */
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.carsharing_description:
                    String descriptionStr = item.getDescription();
                    if (!TextUtils.isEmpty(descriptionStr)) {
                        int type = 2;
                        new TextLongClickPopupWindow(context, type, descriptionStr).showAsDropDown(v);
                    }
                    break;
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
}
