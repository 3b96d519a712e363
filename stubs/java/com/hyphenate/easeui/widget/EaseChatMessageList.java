/* Stand-in for EaseUI's EaseChatMessageList (Hyphenate UI kit, not served): the messages of one
   conversation, each row with the sender's avatar and nickname (from EaseUI's user profile
   provider) and the text. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    public interface MessageListItemClickListener {
        void onUserAvatarClick(String username);

        void onBubbleLongClick(EMMessage message);
    }

    private String toChatUsername;
    private MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Every row has the same left-aligned avatar, nickname and text here, with no time stamp.
        // EaseUI's list puts sent messages on the right and uses a separate chat row for each
        // message type.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowViews row = convertView != null ? (RowViews) convertView.getTag() : new RowViews(getContext());
            final EMMessage message = messages.get(position);
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider != null ? provider.getUser(message.getFrom()) : null;
            String nickname = user != null ? user.getNickname() : null;
            row.nickname.setText(TextUtils.isEmpty(nickname) ? message.getFrom() : nickname);
            Glide.with(getContext()).load(user != null ? user.getAvatar() : null).into(row.avatar);
            row.text.setText(((EMTextMessageBody) message.getBody()).getMessage());
            row.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onUserAvatarClick(message.getFrom());
                }
            });
            row.text.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onBubbleLongClick(message);
                    return true;
                }
            });
            return row.root;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void init(String toChatUsername, MessageListItemClickListener listener) {
        this.toChatUsername = toChatUsername;
        this.itemClickListener = listener;
        refresh();
    }

    /** Reloads the conversation's messages (they are then read) and scrolls to the last one. */
    public void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            // The conversation's in-memory messages are shown at once, whereas EaseUI's chat
            // screen loads older messages from the database page by page when pulled down.
            messages = conversation.getAllMessages();
            conversation.markAllMessagesAsRead();
        } else {
            messages = new ArrayList<EMMessage>();
        }
        adapter.notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }

    private static class RowViews {
        final LinearLayout root;
        final ImageView avatar;
        final TextView nickname;
        final TextView text;

        RowViews(Context context) {
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(avatar, new LinearLayout.LayoutParams(5 * pad, 5 * pad));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(pad, 0, 0, 0);
            nickname = new TextView(context);
            text = new TextView(context);
            column.addView(nickname);
            column.addView(text);
            root.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.setTag(this);
        }
    }
}
