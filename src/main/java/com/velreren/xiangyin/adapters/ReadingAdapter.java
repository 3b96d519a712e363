/*
 * Shows PgcItem entries in a RecyclerView as item_reading_view rows with a cover image, title,
 * category icon and read count. The adapter registers itself on each row's root view and forwards
 * taps to notifyItemClicked in BaseClickAdapter. Binding loads every image through
 * ImageUtils.loadImageFallback.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.pgc.PgcItem;
import com.velreren.xiangyin.utils.ImageUtils;

import java.util.List;
import java.util.Locale;

public class ReadingAdapter extends BaseClickAdapter implements View.OnClickListener{

    private Context context;
    /**
     * The caller's list object itself, not a copy; positions index straight into it.
     */
    private List<PgcItem> items;

    public ReadingAdapter(Context context, List<PgcItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size()>0?items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ReadingViewHolder){
            ((ReadingViewHolder) holder).bind(context,items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        super.notifyItemClicked(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reading_view,parent,false);
        // One listener serves all rows; the tapped root view is passed on unchanged.
        view.setOnClickListener(this);
        return new ReadingViewHolder(view);
    }

    private static class ReadingViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverImage;
        private TextView titleText;
        private ImageView typeIcon;
        private TextView pvText;

        public ReadingViewHolder(View itemView){
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover_reading_item);
            titleText = itemView.findViewById(R.id.tv_title_reading_item);
            typeIcon = itemView.findViewById(R.id.iv_type_reading_item);
            pvText = itemView.findViewById(R.id.tv_pv_reading_item);
        }

        public void bind(Context context, PgcItem pgcItem){

            PictureInfo pictureInfo = pgcItem.getCoverPic();
            // A missing cover still calls the loader, with a null URL, rather than leaving the
            // view untouched from an earlier row.
            if (pictureInfo != null){
                ImageUtils.loadImageFallback(context,pictureInfo.getHandleUrl(),coverImage);
            }else {
                ImageUtils.loadImageFallback(context,null,coverImage);
            }

            String title = pgcItem.getTitle();
            // A null title is shown as "" so a recycled row drops the previous title.
            if (title != null){
                titleText.setText(title);
            }else {
                titleText.setText("");
            }

            String pvStr;
            int pv = pgcItem.getPv();
            // Formatted with Locale.CHINA, e.g. pv 1200 gives "阅读量: 1200".
            pvStr = String.format(Locale.CHINA, "阅读量: %d", pv);
            pvText.setText(pvStr);

            // The category icon URL is passed as is, null included, on every bind.
            ImageUtils.loadImageFallback(context,pgcItem.getCategoryIcon(),typeIcon);

        }
    }
}
