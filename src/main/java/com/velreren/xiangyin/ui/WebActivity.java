/*
 * Shows a web page in a WebView with a title bar, a load-progress bar and a back button that
 * closes the screen. WebViewClientAdapter and WebChromeClientAdapter report page events back
 * through the WebViewCallback methods here, and these only update the bar and the title. The
 * activity registers with APP for its whole lifetime and listens on EventBus only between onStart
 * and onStop.
 */
package com.velreren.xiangyin.ui;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.msg.WebFinishMsg;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.web.ShareJsBridge;
import com.velreren.xiangyin.web.WebChromeClientAdapter;
import com.velreren.xiangyin.web.WebViewCallback;
import com.velreren.xiangyin.web.WebViewClientAdapter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web page screen for the "url" extra. Page scripts reach ShareJsBridge as "android" (share and
 * finish). Opened from a notification it also gets "notifyId", and that notification is cleared.
 */
public class WebActivity extends AppCompatActivity implements WebViewCallback, View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView menuTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ViewUtils.setStatusBarWhite(this);

        // Paired with removeActivity in onDestroy, so APP holds this screen only while it exists.
        APP.getInstance().addActivity(this);

        // NotificationUtils never makes -1 an id, so it stands for "not from a notification".
        int notifyId = getIntent().getIntExtra("notifyId", -1);
        if (notifyId != -1) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(notifyId);
        }

        findViewById(R.id.web_back).setOnClickListener(this);
        menuTitle = (TextView) findViewById(R.id.web_title);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientAdapter(this));
        webView.setWebChromeClient(new WebChromeClientAdapter(this));
        // JavaScript must be on, as it is two lines up, for pages to call this bridge; the
        // activity is passed twice, once for each of the bridge's two parameters.
        webView.addJavascriptInterface(new ShareJsBridge(this, this), "android");

        String url = getIntent().getStringExtra("url");
        // With no "url" extra nothing loads and the page stays blank, but the title bar still
        // works.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        progressBar.setProgress(i);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // A load error hides the bar just as a finished page does; the page's error content stays
        // as the WebView shows it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        // A null title leaves the previous title, or the layout's text, in place.
        if (str != null) {
            menuTitle.setText(str);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Each new page start shows the bar again after an earlier finish or error hid it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A posted WebFinishMsg closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webFinish(WebFinishMsg msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        // Destroying the WebView here stops its loading and scripts before the activity goes away.
        webView.destroy();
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

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing from onStart to onStop means a WebFinishMsg posted while this screen is
        // stopped never reaches it, because the message is not sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
