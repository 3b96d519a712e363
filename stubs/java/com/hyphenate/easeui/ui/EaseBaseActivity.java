/* Stand-in for EaseUI's EaseBaseActivity (Hyphenate UI kit, not served): tells EaseUI while an
   EaseUI screen is in the foreground. */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

import com.hyphenate.easeui.controller.EaseUI;

public class EaseBaseActivity extends FragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        EaseUI.getInstance().popActivity(this);
        super.onPause();
    }
}
