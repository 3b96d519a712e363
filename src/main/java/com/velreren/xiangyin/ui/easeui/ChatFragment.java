/*
 * Customizes the EaseUI chat fragment by acting as its own helper: avatar taps open a profile
 * screen and long-pressing a text bubble shows a popup holding the message text. The remaining
 * helper hooks do nothing or return false or null.
 */
package com.velreren.xiangyin.ui.easeui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.widgets.TextLongClickPopupWindow;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Registering after the base setup lets the base fragment route avatar and bubble events
        // to the methods below.
        setChatFragmentListener(this);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Null supplies no custom chat row provider.
        return null;
    }

    /**
     * Chooses a destination from the tapped id and the stored user: if it equals the stored user's
     * id, MinePostActivity opens; with no stored user, an empty stored id, or a different id,
     * UserActivity opens with the tapped id as "userId". A null or empty tapped id does nothing.
     */
    @Override
    public void onAvatarClick(String username) {
        // 跳转用户详情
        if (null != username && !username.isEmpty()) {
            UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
            if (userInfo != null) {
                String id = userInfo.getId();
                if (id == null || id.isEmpty()) {
                    Intent intent = new Intent(getContext(),UserActivity.class);
                    intent.putExtra("userId", username);
                    startActivity(intent);
                } else {
                    if (username.equals(id)) {
                        Intent intent = new Intent(getContext(), MinePostActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(),UserActivity.class);
                        intent.putExtra("userId", username);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(getContext(),UserActivity.class);
                intent.putExtra("userId", username);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        EMMessageBody emMessageBody = message.getBody();
        // Only text messages get the popup; the cast below relies on this check.
        if (message.getType().equals(EMMessage.Type.TXT)) {
            String text = ((EMTextMessageBody) emMessageBody).getMessage();
            TextLongClickPopupWindow window = new TextLongClickPopupWindow(getContext(), 2, text);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Shifts the popup toward the middle: on a 1080-pixel-wide display the offset is 540 -
            // 50 = 490 px.
            int xOffset = metrics.widthPixels / 2 - 50;
            // Anchors below messageList, inherited from the base fragment, raised 120 px.
            window.showAsDropDown(messageList, xOffset, -120);
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }
}
