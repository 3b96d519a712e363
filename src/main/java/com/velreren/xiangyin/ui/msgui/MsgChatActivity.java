/*
 * Lists the signed-in user's chat conversations from EMClient, newest first, and opens
 * ChatActivity for the tapped row. The shared conversations list is rebuilt in onResume and read
 * directly by the inner adapter, so rows always match the last reload. An intent carrying
 * "user_id" starts that chat from onCreate at once; when it is closed, the user comes back to this
 * list.
 */
package com.velreren.xiangyin.ui.msgui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat conversations, newest first; a row opens ChatActivity for that user. Started from a chat
 * notification with "user_id" it opens that chat at once, over this list.
 */
public class MsgChatActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds only conversations that have a last message; the sort and getView both depend on that.
     */
    private List<EMConversation> conversations;
    private ConversationAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat);

        ViewUtils.setStatusBarWhite(this);

        APP.getInstance().addActivity(this);

        findViewById(R.id.chat_list_back).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.chat_list_empty);

        // The list and adapter exist before onResume fills them, so the first layout shows an
        // empty list and not a null list.
        conversations = new ArrayList<>();
        adapter = new ConversationAdapter();
        ListView listView = (ListView) findViewById(R.id.chat_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        String userId = getIntent().getStringExtra("user_id");
        // An empty id is treated like a missing one, and no chat is opened.
        if (userId != null && !userId.isEmpty()) {
            openChat(userId);
        }
    }

    /**
     * Reloaded on every resume, so a chat just left shows its new last message and unread count.
     */
    private void loadConversations() {
        conversations.clear();
        // Conversations without a last message are dropped here because the comparator and getView
        // call methods on getLastMessage() without checking it for null.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage().getMsgTime();
                // Newest first: with t1=200 and t2=100 the result is -1, so c1 comes before c2.
                // Comparing rather than subtracting keeps the sign right for any pair of long
                // values.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
        // The empty text is shown only when no conversation has a message.
        emptyView.setVisibility(conversations.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openChat(String userId) {
        Intent intent = new Intent(this, ChatActivity.class);
        // ChatActivity reads "userId", which is not the "user_id" key this screen itself receives.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The conversation id is used as the other user's id.
        openChat(conversations.get(position).conversationId());
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loadConversations();
    }

    /**
     * Reads the outer conversations list directly, so it shows whatever loadConversations last
     * built.
     */
    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the ids change after each re-sort.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so each view below is given a value on every path,
            // including empty text and a hidden badge.
            if (convertView == null) {
                convertView = LayoutInflater.from(MsgChatActivity.this).inflate(R.layout.item_msg_chat, parent, false);
            }
            ImageView avatas = (ImageView) convertView.findViewById(R.id.item_chat_avatas);
            TextView nick = (TextView) convertView.findViewById(R.id.item_chat_nick);
            TextView content = (TextView) convertView.findViewById(R.id.item_chat_content);
            TextView unread = (TextView) convertView.findViewById(R.id.item_chat_unread);

            EMConversation conversation = conversations.get(position);
            String userId = conversation.conversationId();

            // The provider answers from the local user cache, or with a blank user while it
            // fetches the profile; the id is shown until a nickname is known.
            EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(userId);
            String nickName = user.getNickname();
            nick.setText(nickName != null && !nickName.isEmpty() ? nickName : userId);
            // The avatar is loaded for every bind, so a recycled row gets the avatar of its new
            // user.
            ImageUtils.loadImage(MsgChatActivity.this, user.getAvatar(), avatas);

            EMMessage last = conversation.getLastMessage();
            // Non-text messages show blank content, which also clears the text a recycled row had
            // before.
            if (last.getBody() instanceof EMTextMessageBody) {
                content.setText(((EMTextMessageBody) last.getBody()).getMessage());
            } else {
                content.setText("");
            }

            int count = conversation.getUnreadMsgCount();
            // The badge is shown only for a count above zero and hidden otherwise, so a recycled
            // row does not keep an old count.
            if (count > 0) {
                unread.setText(String.valueOf(count));
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
