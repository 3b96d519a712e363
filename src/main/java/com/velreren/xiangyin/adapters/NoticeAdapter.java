/*
 * Lists Msg_Notice entries in a RecyclerView, each as an item_notify row with title, send time and
 * content text. There is a single row type, so onBindViewHolder casts every holder to
 * NoticeViewHolder without checking. Rows have no click handling.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.Msg_Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list object itself, not a copy; the count and positions are read from it each
     * time.
     */
    private List<Msg_Notice> notices;

    public NoticeAdapter(Context context, List<Msg_Notice> notices){
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getItemCount() {
        return notices.size()>0?notices.size():0;
    }

    /**
     * Safe only because onCreateViewHolder creates no other holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoticeViewHolder)holder).bind(notices.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notify,parent,false);
        return new NoticeViewHolder(view);
    }

    private static class NoticeViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView releaseTimeText;
        private TextView contentText;

        NoticeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            releaseTimeText = itemView.findViewById(R.id.tv_release_time);
            contentText = itemView.findViewById(R.id.tv_content);

        }

        public void bind(Msg_Notice notice){
            // Each of the three fields is set on every bind, blank when the value is null or empty
            // (TextUtils.isEmpty covers both). This way a recycled row never keeps an older
            // notice's title, time or content.
            String title = notice.getTitle();
            if (!TextUtils.isEmpty(title)){
                titleText.setText(title);
            }else {
                titleText.setText("");
            }
            String time = notice.getSendTime();
            if (!TextUtils.isEmpty(time)){
                releaseTimeText.setText(time);
            }else {
                releaseTimeText.setText("");
            }
            String content = notice.getContent();
            if (!TextUtils.isEmpty(content)){
                contentText.setText(content);
            }else {
                contentText.setText("");
            }
        }
    }
}
