/*
 * Message-center screen: sets up the status bar and a back button and puts MsgFragment into the
 * container once. The activity registers with APP from onCreate to onDestroy and reports pause and
 * resume to MobclickAgent.
 */
package com.velreren.xiangyin.ui.msgui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Message center: hosts MsgFragment under a title bar with a back button.
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        ViewUtils.setStatusBarWhite(this);

        // Paired with removeActivity in onDestroy, so APP tracks this screen only while it exists.
        APP.getInstance().addActivity(this);

        // The only click listener here is this back button, so onClick just finishes.
        findViewById(R.id.message_back).setOnClickListener(this);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_container, new MsgFragment()).commit();
        }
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
    }
}
