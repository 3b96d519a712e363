/*
 * Shows a list of UserInfo records as RecyclerView rows and reports taps in two ways. A tap on a
 * whole row reaches the adapter's own onClick, which turns the row view into an adapter position
 * for the PeopleItemClickListener, but only while the adapter is attached to a RecyclerView. Taps
 * on the avatar or nickname inside a row are handled by UserHolder, which posts that row's
 * UserInfo on the default EventBus.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.Point;
import com.velreren.xiangyin.utils.ImageUtils;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * The list is kept by reference, so the caller's later edits are seen on the next bind; it
     * must not be null, because getItemCount calls size on it.
     */
    private List<UserInfo> users;
    private Context context;
    private PeopleItemClickListener itemClickListener;
    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; onClick needs it
     * to turn a row view into a position.
     */
    private RecyclerView recyclerView;

    public interface PeopleItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public PeopleAdapter(List<UserInfo> users, Context context) {
        this.users = users;
        this.context = context;
    }

    public void setItemClickListener(PeopleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return users.size() > 0 ? users.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * The cast holds because onCreateViewHolder returns a UserHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserHolder)holder).bindUserInfo(users.get(position), context);
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && itemClickListener != null) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view without a
            // current position, and that value is passed to the listener as is.
            int positoin = recyclerView.getChildAdapterPosition(view);
            itemClickListener.onItemClick(recyclerView, view, positoin);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tx_people, parent, false);
        // One adapter instance listens on every row, and the position is looked up at click time,
        // so it stays correct as rows are recycled.
        view.setOnClickListener(this);
        return new UserHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    static class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_tx_avatas)
        ImageView avatas;
        @BindView(R.id.item_tx_nick)
        TextView nick;
        @BindView(R.id.item_tx_caifu_layout)
        LinearLayout caifuLayout;
        @BindView(R.id.item_tx_gender)
        ImageView gender;
        @BindView(R.id.item_tx_point)
        TextView point;
        @BindView(R.id.item_tx_address_home)
        RelativeLayout hoLayout;
        @BindView(R.id.item_tx_home_name)
        TextView hoName;
        @BindView(R.id.item_tx_address_homwwork)
        RelativeLayout hwLayout;
        @BindView(R.id.item_tx_homework_home)
        TextView hwHomeName;
        @BindView(R.id.item_tx_homework_work)
        TextView hwWorkName;

        /**
         * The record last bound; onClick posts it, and it is null until bindUserInfo runs.
         */
        private UserInfo userInfo;

        UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Child click listeners are set once per holder, not on each bind, because onClick
            // reads userInfo at tap time.
            avatas.setOnClickListener(this);
            nick.setOnClickListener(this);
            caifuLayout.setOnClickListener(this);
        }

        /**
         * Every branch below sets each text, image and visibility, because otherwise a recycled
         * holder would still show the previous user's values.
         */
        public void bindUserInfo(UserInfo userInfo, Context context) {
            this.userInfo = userInfo;
            String avatar = userInfo.getHeadPortrait();
            ImageUtils.loadAvatar(context, avatar, avatas);
            String name = userInfo.getNickName();
            if (name != null && !name.isEmpty()) {
                // Names longer than 8 chars are cut to their first 8 and given three dots, so a
                // 10-char name becomes 11 chars; a name of exactly 8 chars is shown whole.
                if (name.length() > 8) {
                    name = name.substring(0, 8) + "...";
                }
                nick.setText(name);
            } else {
                nick.setText("");
            }

            String gendertype = userInfo.getGender();
            if (gendertype != null && !gendertype.isEmpty()) {
                // Checks contains, not equals, and tests "0" first: "1" gives nv, "10" gives nan,
                // and anything else, including null or empty, falls back to nan.
                if (gendertype.contains("0")) {
                    gender.setImageResource(R.mipmap.nan);
                } else if (gendertype.contains("1")) {
                    gender.setImageResource(R.mipmap.nv);
                } else {
                    gender.setImageResource(R.mipmap.nan);
                }
            } else {
                gender.setImageResource(R.mipmap.nan);
            }

            Point p = userInfo.getPoint();
            if (p != null) {
                int caifu = p.getTotal();
                // Shows the point total as a decimal string, so 120 becomes "120"; with no Point
                // it shows "0".
                point.setText("" + caifu);
            } else {
                point.setText("0");
            }
            AreaData workAddress = userInfo.getWorkplace();
            // A workplace with a non-null name selects the two-place layout, which shows both
            // hometown and workplace; otherwise only the hometown layout shows. An empty workplace
            // name still selects the two-place layout, with blank work text.
            if (workAddress != null && workAddress.getName() != null) {
                hoLayout.setVisibility(View.GONE);
                hwLayout.setVisibility(View.VISIBLE);
                String work = workAddress.getName();
                if (work != null && !work.isEmpty()) {
                    hwWorkName.setText(work);
                } else {
                    hwWorkName.setText("");
                }

                AreaData homeAddress = userInfo.getHometown();
                if (homeAddress != null) {
                    String home = homeAddress.getName();
                    if (home != null && !home.isEmpty()) {
                        hwHomeName.setText(home);
                    } else {
                        hwHomeName.setText("");
                    }
                } else {
                    hwHomeName.setText("");
                }
            } else {
                hoLayout.setVisibility(View.VISIBLE);
                hwLayout.setVisibility(View.GONE);
                AreaData homeAddress = userInfo.getHometown();
                if (homeAddress != null) {
                    String home = homeAddress.getName();
                    if (home != null && !home.isEmpty()) {
                        hoName.setText(home);
                    } else {
                        hoName.setText("");
                    }
                } else {
                    hoName.setText("");
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Avatar and nickname taps both post the bound UserInfo on the default EventBus; any
            // other id, including caifuLayout, does nothing here.
            switch (view.getId()) {
                case R.id.item_tx_avatas:
                    org.greenrobot.eventbus.EventBus.getDefault().post(userInfo);
                    break;
                case R.id.item_tx_nick:
                    org.greenrobot.eventbus.EventBus.getDefault().post(userInfo);
                    break;
                default:
                    break;
            }
        }
    }
}
