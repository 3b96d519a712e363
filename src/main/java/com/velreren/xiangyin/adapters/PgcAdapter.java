/*
 * Shows a list of PgcItem entries as RecyclerView rows, each with a cover image, a title and a
 * read count. Rows are inflated from one layout in onCreateViewHolder and filled by
 * PgcHolder.bindItem in onBindViewHolder. A tap on a row goes to the adapter's onClick, which
 * passes the row's adapter position to the PgcItemClickListener while the adapter is attached to a
 * RecyclerView.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.pgc.PgcItem;
import com.velreren.xiangyin.utils.ImageUtils;

import java.util.List;

public class PgcAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private List<PgcItem> items;
    private Context context;
    private PgcItemClickListener itemClickListener;
    /**
     * Non-null only while attached; without it, onClick skips dispatch.
     */
    private RecyclerView recyclerView;

    public interface PgcItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public PgcAdapter(Context context, List<PgcItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(PgcItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a PgcHolder is left unbound.
        if (holder instanceof PgcHolder) {
            ((PgcHolder)holder).bindItem(context, items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && itemClickListener != null) {
            // A view with no current position yields RecyclerView.NO_POSITION, which is forwarded
            // unchanged.
            int positoin = recyclerView.getChildAdapterPosition(view);
            itemClickListener.onItemClick(recyclerView, view, positoin);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pgc_layout, parent, false);
        // One adapter instance listens on every row, so positions are resolved when a row is
        // clicked.
        view.setOnClickListener(this);
        PgcHolder pgcHolder = new PgcHolder(view);
        return pgcHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    static class PgcHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_pgc_image)
        ImageView coverImg;
        @BindView(R.id.item_pgc_title)
        TextView title;
        @BindView(R.id.item_pgc_read_num)
        TextView readNum;

        public PgcHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(Context context, PgcItem pgcItem) {
            // Without a cover picture, the same loader is called with a null URL.
            PictureInfo pictureInfo = pgcItem.getCoverPic();
            if (pictureInfo != null) {
                ImageUtils.loadImageFallback(context, pictureInfo.getHandleUrl(), coverImg);
            } else {
                ImageUtils.loadImageFallback(context, null, coverImg);
            }
            String _title = pgcItem.getTitle();
            // A null or empty title sets empty text, so a recycled row drops its old title.
            if (_title != null && !_title.isEmpty()) {
                title.setText(_title);
            } else {
                title.setText("");
            }
            int pv = pgcItem.getPv();
            // The read count follows a fixed label, so pv 120 gives the label followed by 120.
            readNum.setText("阅读量: "+pv);
        }
    }
}
