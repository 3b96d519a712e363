/*
 * Hosts a single ChatFragment for the conversation named by the "userId" intent extra, registering
 * itself with APP while alive and reporting pause and resume to Umeng analytics. A missing or
 * empty id shows a short toast and closes the screen before any fragment is added.
 */
package com.velreren.xiangyin.ui.easeui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * chat activity，EaseChatFragment was used {@link #chatFragment}
 *
 */
public class ChatActivity extends EaseBaseActivity {

    /**
     * Peer id read in onCreate; onNewIntent compares each incoming intent against it.
     */
    private String userId;
    private ChatFragment chatFragment;

    @Override
    public void onBackPressed() {
        // Resets the msgChat preference to false before the fragment handles the back press.
        PrefsUtils.getInstance().setMsgChat(false);
        chatFragment.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);
        userId = getIntent().getStringExtra("userId");
        if (userId == null || userId.isEmpty()) {
            Toast.makeText(this, "该用户已注销", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putString("userId", userId);
        chatFragment = new ChatFragment();
        // The fragment receives the intent's own extras, so it sees the same "userId" key checked
        // above.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.activity_chat, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity per user
        String username = intent.getStringExtra("userId");
        // An intent for the same peer is handled in place; any other peer finishes this screen and
        // starts a fresh one, e.g. a chat opened for "a" that receives "b" is restarted.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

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
    }
}
