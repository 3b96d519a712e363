/*
 * Presents a message hub with four entries (remarks, praises, notices, chat), each paired with a
 * remind badge whose visibility follows a boolean flag held by PrefsUtils. onCreateView inflates
 * and binds the layout, then reads all four flags once to show or hide the badges. Tapping an
 * entry hides its badge, clears its flag and starts the matching activity, so the badge stays
 * hidden until something sets that flag true again.
 */
package com.velreren.xiangyin.ui.msgui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.utils.PrefsUtils;

public class MsgFragment extends Fragment {

    @BindView(R.id.msg_remark_remind)
    TextView remarkRemind;
    @BindView(R.id.msg_praise_remind)
    TextView praiseRemind;
    @BindView(R.id.msg_notify_remind)
    TextView notifyRemind;
    @BindView(R.id.msg_chat_remind)
    TextView chatRemind;

    private PrefsUtils remindManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        // Binding fills the four badge fields; it must run before updateRemindVisibility, which
        // dereferences them.
        ButterKnife.bind(this, rootView);

        // Set before updateRemindVisibility, which reads every flag through it; the click handlers
        // reuse the same reference.
        remindManager = PrefsUtils.getInstance();
        updateRemindVisibility();

        return rootView;
    }

    /**
     * Each badge is VISIBLE when its flag is true and GONE otherwise, so a hidden badge also frees
     * its layout space.
     */
    private void updateRemindVisibility() {
        if (remindManager.isMsgRemark())
            remarkRemind.setVisibility(View.VISIBLE);
        else
            remarkRemind.setVisibility(View.GONE);
        if (remindManager.isMsgPraise())
            praiseRemind.setVisibility(View.VISIBLE);
        else
            praiseRemind.setVisibility(View.GONE);
        if (remindManager.isMsgNotify())
            notifyRemind.setVisibility(View.VISIBLE);
        else
            notifyRemind.setVisibility(View.GONE);
        if (remindManager.isMsgChat())
            chatRemind.setVisibility(View.VISIBLE);
        else
            chatRemind.setVisibility(View.GONE);
    }

    @OnClick(R.id.msg_remark)
    void remarkClick() {
        // Hidden on screen and cleared in prefs before the activity starts, so rebuilding this
        // view later keeps the badge hidden.
        remarkRemind.setVisibility(View.GONE);
        remindManager.setMsgRemark(false);

        Intent intent = new Intent(getContext(), MsgRemarkActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.msg_praise)
    void praiseClick() {
        // MsgPraiseActivity also clears this flag in its onCreate, so the flag ends false however
        // that screen is reached.
        praiseRemind.setVisibility(View.GONE);
        remindManager.setMsgPraise(false);

        Intent intent = new Intent(getContext(), MsgPraiseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.msg_notify)
    void notifyClick() {
        notifyRemind.setVisibility(View.GONE);
        remindManager.setMsgNotify(false);

        Intent intent = new Intent(getContext(), MsgNotifyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.msg_chat)
    void chatClick() {
        chatRemind.setVisibility(View.GONE);
        remindManager.setMsgChat(false);

        Intent intent = new Intent(getContext(), MsgChatActivity.class);
        startActivity(intent);
    }
}
