/*
 * Shows a pull-to-refresh, pageable list of buy and sell business posts, with up to five ad slots
 * above it, and acts as the view that ClassifyPresenter calls back. onCreate binds the views and
 * runs initViews, then starts a refresh. That refresh asks the presenter for posts of the current
 * tradeType and for ads. The replies arrive in showBusiness and showAdvertising, and each
 * load-more page is appended through refreshBusiness. The two tabs set tradeType to "BUY" or
 * "SELL" and refresh again. EventBus events from the list (avatar, contact, share, big photo,
 * upload result) are handled only between onStart and onStop.
 */
package com.velreren.xiangyin.ui.findui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.BusinessAdapter;
import com.velreren.xiangyin.model.UserItem;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ContactMessage;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.ClassifyPresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.BusinessView;
import com.velreren.xiangyin.ui.issueui.BusinessIssueActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.ThreadPoolManager;
import com.velreren.xiangyin.utils.ToastUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.velreren.xiangyin.widgets.ShareSceneDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's BusinessView, the click handler for the five ad frames, and the listener
 * for the share-scene and login dialogs, so callbacks from all of these land here on the same
 * fields.
 */
public class BusinessActivity extends AppCompatActivity implements View.OnClickListener, BusinessView, ShareSceneDialog.ShareSceneListener, WxLoginDialog.WxLoginListener {

    @BindView(R.id.tv_ad_content_5)
    TextView adContent5;
    @BindView(R.id.iv_ad_5)
    ImageView adImage5;
    @BindView(R.id.tv_ad_title_5)
    TextView adTitle5;
    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;
    @BindView(R.id.tv_ad_content_4)
    TextView adContent4;
    @BindView(R.id.iv_ad_4)
    ImageView adImage4;
    @BindView(R.id.tv_ad_title_4)
    TextView adTitle4;
    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;
    @BindView(R.id.tv_ad_content_3)
    TextView adContent3;
    @BindView(R.id.iv_ad_3)
    ImageView adImage3;
    @BindView(R.id.tv_ad_title_3)
    TextView adTitle3;
    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;
    @BindView(R.id.tv_ad_content_2)
    TextView adContent2;
    @BindView(R.id.iv_ad_2)
    ImageView adImage2;
    @BindView(R.id.tv_ad_title_2)
    TextView adTitle2;
    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;
    @BindView(R.id.tv_ad_content_1)
    TextView adContent1;
    @BindView(R.id.iv_ad_1)
    ImageView adImage1;
    @BindView(R.id.tv_ad_title_1)
    TextView adTitle1;
    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;
    /**
     * Built at field initialisation with this activity as its view, so every load result comes
     * back through the BusinessView methods below.
     */
    private ClassifyPresenter presenter = new ClassifyPresenter(this);
    private PrefsUtils userManager;
    /**
     * A share request waiting for the user to choose a scene. share() sets it and scene() sends it
     * and clears it.
     */
    private ShareWxMsg shareMsg;
    /**
     * Only set by wxLogin. Because that dialog is not cancelable, onResume is where it gets
     * dismissed.
     */
    private Dialog loadingDialog;
    /**
     * Holds the ads behind the visible slots: index 0 backs slot 1, up to index 4 for slot 5.
     * onClick reads the target path from here, so it must stay in step with what showAdvertising
     * displayed.
     */
    private ArrayList<AdvertisingItem> advertisingItems;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * The adapter keeps this same list instance, so it is only ever cleared or appended in place,
     * followed by notifyDataSetChanged. Assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<BusinessItem> businessItems;
    private BusinessAdapter adapter;

    @BindView(R.id.no_internet)
    LinearLayout noInternet;

    @BindView(R.id.no_post)
    LinearLayout noPost;

    @BindView(R.id.tv_tab1)
    TextView tab1;
    @BindView(R.id.tv_tab2)
    TextView tab2;

    /**
     * Passed unchanged to every load and load-more request. It starts as "BUY|SELL" and becomes
     * "BUY" or "SELL" after a tab click.
     */
    private String tradeType;

    /**
     * Needs the bound views, so it must run after ButterKnife.bind, as onCreate does.
     */
    private void initViews() {
        tab1.setText("\u6c42\u8d2d");
        tab2.setText("\u51fa\u552e");
        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));

        // View.setBackground only exists from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawables.
        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        }

        // The initial type requests both kinds of post, and neither tab is drawn as selected until
        // the user taps one.
        tradeType = "BUY|SELL";

        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);
        userManager = PrefsUtils.getInstance();

        businessItems = new ArrayList<>();
        // The adapter is handed the businessItems instance itself, which is why that list is only
        // mutated in place later on.
        adapter = new BusinessAdapter(this, businessItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        // Starts empty rather than null, so the size checks in onClick and the clear() in the ad
        // callbacks work before any ads arrive.
        advertisingItems = new ArrayList<>();

        // All five frames go to the one onClick, which tells them apart by view id.
        classifyADLayout1.setOnClickListener(this);
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }

    /**
     * 隐藏所有的头部广告
     */
    private void hideAdLayouts() {
        classifyADLayout1.setVisibility(View.GONE);
        adTitle1.setVisibility(View.GONE);
        adContent1.setVisibility(View.GONE);
        adImage1.setVisibility(View.GONE);

        classifyADLayout2.setVisibility(View.GONE);
        adTitle2.setVisibility(View.GONE);
        adContent2.setVisibility(View.GONE);
        adImage2.setVisibility(View.GONE);

        classifyADLayout3.setVisibility(View.GONE);
        adTitle3.setVisibility(View.GONE);
        adContent3.setVisibility(View.GONE);
        adImage3.setVisibility(View.GONE);

        classifyADLayout4.setVisibility(View.GONE);
        adTitle4.setVisibility(View.GONE);
        adContent4.setVisibility(View.GONE);
        adImage4.setVisibility(View.GONE);

        classifyADLayout5.setVisibility(View.GONE);
        adTitle5.setVisibility(View.GONE);
        adContent5.setVisibility(View.GONE);
        adImage5.setVisibility(View.GONE);
    }

    @Override
    public void showAdvertisingError(String message) {
        // Clearing the list as well as hiding the slots leaves no stale ad whose path a later
        // click could open.
        hideAdLayouts();
        advertisingItems.clear();
    }

    /**
     * Fills the slots in order from the front of the list. All slots are hidden first, so a slot
     * beyond the new size stays hidden: with 3 items, slots 1 to 3 are shown and slots 4 and 5
     * stay gone. Items past the fifth are stored in advertisingItems but never shown.
     */
    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> items) {
        hideAdLayouts();

        // On null or empty input every slot stays hidden and advertisingItems keeps its earlier
        // contents. Hidden frames receive no clicks, so those entries cannot be opened.
        if (items == null || items.size() <= 0) {
            return;
        }
        advertisingItems.clear();
        advertisingItems.addAll(items);

        String coverPic;
        String title;
        String intro;

        int size = items.size();
        if (size > 0) {
            classifyADLayout1.setVisibility(View.VISIBLE);
            adImage1.setVisibility(View.VISIBLE);
            adTitle1.setVisibility(View.VISIBLE);
            adContent1.setVisibility(View.VISIBLE);

            AdvertisingItem item = items.get(0);
            coverPic = item.getCoverPic();
            ImageUtils.loadImageFallback(this, coverPic, adImage1);

            title = item.getTitle();
            // An empty title writes "" rather than skipping the call, so text from an earlier load
            // does not stay in a reused slot. The introduction below is handled the same way.
            if (!TextUtils.isEmpty(title)) {
                adTitle1.setText(title);
            } else {
                adTitle1.setText("");
            }

            intro = item.getIntroduction();
            if (!TextUtils.isEmpty(intro)) {
                adContent1.setText(intro);
            } else {
                adContent1.setText("");
            }
        }

        if (size > 1) {
            classifyADLayout2.setVisibility(View.VISIBLE);
            adImage2.setVisibility(View.VISIBLE);
            adTitle2.setVisibility(View.VISIBLE);
            adContent2.setVisibility(View.VISIBLE);

            AdvertisingItem item = items.get(1);
            coverPic = item.getCoverPic();
            ImageUtils.loadImageFallback(this, coverPic, adImage2);

            title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adTitle2.setText(title);
            } else {
                adTitle2.setText("");
            }

            intro = item.getIntroduction();
            if (!TextUtils.isEmpty(intro)) {
                adContent2.setText(intro);
            } else {
                adContent2.setText("");
            }

        }

        if (size > 2) {
            classifyADLayout3.setVisibility(View.VISIBLE);
            adImage3.setVisibility(View.VISIBLE);
            adTitle3.setVisibility(View.VISIBLE);
            adContent3.setVisibility(View.VISIBLE);

            AdvertisingItem item = items.get(2);
            coverPic = item.getCoverPic();
            ImageUtils.loadImageFallback(this, coverPic, adImage3);

            title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adTitle3.setText(title);
            } else {
                adTitle3.setText("");
            }

            intro = item.getIntroduction();
            if (!TextUtils.isEmpty(intro)) {
                adContent3.setText(intro);
            } else {
                adContent3.setText("");
            }
        }

        if (size > 3) {
            classifyADLayout4.setVisibility(View.VISIBLE);
            adImage4.setVisibility(View.VISIBLE);
            adTitle4.setVisibility(View.VISIBLE);
            adContent4.setVisibility(View.VISIBLE);

            AdvertisingItem item = items.get(3);
            coverPic = item.getCoverPic();
            ImageUtils.loadImageFallback(this, coverPic, adImage4);

            title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adTitle4.setText(title);
            } else {
                adTitle4.setText("");
            }

            intro = item.getIntroduction();
            if (!TextUtils.isEmpty(intro)) {
                adContent4.setText(intro);
            } else {
                adContent4.setText("");
            }
        }

        if (size > 4) {
            classifyADLayout5.setVisibility(View.VISIBLE);
            adImage5.setVisibility(View.VISIBLE);
            adTitle5.setVisibility(View.VISIBLE);
            adContent5.setVisibility(View.VISIBLE);

            AdvertisingItem item = items.get(4);
            coverPic = item.getCoverPic();
            ImageUtils.loadImageFallback(this, coverPic, adImage5);

            title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adTitle5.setText(title);
            } else {
                adTitle5.setText("");
            }

            intro = item.getIntroduction();
            if (!TextUtils.isEmpty(intro)) {
                adContent5.setText(intro);
            } else {
                adContent5.setText("");
            }
        }
    }

    /**
     * Opens a profile for a tapped avatar. A null item or an empty user id only shows a toast.
     * When the id matches the stored user's id, the user's own post page opens. Otherwise,
     * including when no own id is stored, UserActivity opens with the id under the "userId" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatasClick(UserItem userItem) {
        if (userItem == null) {
            ToastUtils.showToast("\u8be5\u7528\u6237\u53ef\u80fd\u5df2\u7ecf\u6ce8\u9500\u8d26\u53f7");
            return;
        }

        String userId = userItem.getUserId();
        String myUserId = userManager.getUserInfo().getId();

        if (userId == null || userId.isEmpty()) {
            ToastUtils.showToast("\u8be5\u7528\u6237\u53ef\u80fd\u5df2\u7ecf\u6ce8\u9500\u8d26\u53f7");
            return;
        }

        if (myUserId != null && !myUserId.isEmpty()) {
            if (myUserId.equals(userId)) {
                startActivity(new Intent(this, MinePostActivity.class));
            } else {
                Intent intent = new Intent(this, UserActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Error for the pull-down load. It only closes the refresh header and shows the message,
     * leaving the current list as it was.
     */
    @Override
    public void showBusinessError(String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(message);
    }

    /**
     * Result of a pull-down load. A non-empty result replaces the whole list. An empty or null
     * result empties the list and shows the no-post view, which onRefresh hides again before the
     * next load.
     */
    @Override
    public void showBusiness(ArrayList<BusinessItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }

        if (items != null && items.size() > 0) {
            businessItems.clear();
            businessItems.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            businessItems.clear();
            adapter.notifyDataSetChanged();
            if (noPost != null) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Paired with refreshBusiness as a load-more outcome, so it only closes the load-more footer
     * and not the refresh header.
     */
    @Override
    public void showRefreshError(String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(message);
    }

    /**
     * Appends a load-more page to the end of the list. An empty or null page leaves the list as it
     * is, closes the footer and shows a toast.
     */
    @Override
    public void refreshBusiness(ArrayList<BusinessItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }

        if (items != null && items.size() > 0) {
            businessItems.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("\u6ca1\u6709\u66f4\u591a\u4e70\u5356\u5185\u5bb9\u4e86");
        }
    }

    /**
     * Opens the phone dialer with "tel:" plus the contact number, or shows a toast when the
     * contact is marked unavailable. ACTION_DIAL only fills in the dialer and does not place the
     * call. The new-task flag is set on the intent before it starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contactClick(ContactMessage contactMessage) {
        if (!contactMessage.isAvailable()) {
            ToastUtils.showToast("\u8be5\u7528\u6237\u6ca1\u6709\u7ed9\u51fa\u8054\u7cfb\u65b9\u5f0f");

            return;
        }
        String number = contactMessage.getContactNumber();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Whatever its name, this closes both the refresh header and the load-more footer, empties the
     * list and shows the no-internet view. The next onRefresh hides that view again.
     */
    @Override
    public void showLoadMoreError(String message) {
        businessItems.clear();
        adapter.notifyDataSetChanged();

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This activity is passed as the dialog's listener, so choosing to log in from the dialog
     * calls wxLogin below.
     */
    public void showWxLogin() {
        new WxLoginDialog(this, R.style.customDialogStyle, this).show();
    }

    /**
     * Posting needs a login, checked on the shared PrefsUtils instance. Without one, the login
     * dialog opens instead of the issue screen.
     */
    @OnClick(R.id.iv_issue)
    public void issue() {
        if (PrefsUtils.getInstance().isLogin()) {
            startActivity(new Intent(this, BusinessIssueActivity.class));
        } else {
            showWxLogin();
        }
    }

    /**
     * Each frame maps to a fixed index in advertisingItems. The size check guards against fewer
     * stored ads than slots, for example 2 ads and a tap on frame 3. A null or empty path does
     * nothing. Otherwise WebActivity opens with the path under the "url" extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_ad_1: {
                if (advertisingItems.size() > 0) {
                    String path = advertisingItems.get(0).getPath();

                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.fl_ad_2: {
                if (advertisingItems.size() > 1) {
                    String path = advertisingItems.get(1).getPath();

                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.fl_ad_3: {
                if (advertisingItems.size() > 2) {
                    String path = advertisingItems.get(2).getPath();

                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.fl_ad_4: {
                if (advertisingItems.size() > 3) {
                    String path = advertisingItems.get(3).getPath();

                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.fl_ad_5: {
                if (advertisingItems.size() > 4) {
                    String path = advertisingItems.get(4).getPath();

                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * The order matters. The content view must exist before binding, binding must happen before
     * initViews, and the listener must be in place before startRefresh so that the first refresh
     * reaches the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        ButterKnife.bind(this);

        // Registers with the app-wide activity list. onDestroy removes it again.
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);

        initViews();

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Hides both empty-state views before reloading, so only the new result decides
                // which one, if any, appears.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }
                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }
                // Each refresh reloads the ads along with the posts, so the ad slots are rebuilt
                // every time the posts are.
                presenter.loadBusinessItems(tradeType);
                presenter.loadBargainAds();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more uses whatever tradeType the last tab click set, so pages follow the
                // selected tab.
                presenter.loadMoreBusinessItems(tradeType);
            }
        });
        // Triggers onRefresh above to do the first load with the initial "BUY|SELL" type.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired with the activity's own onPause and
        // onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the non-cancelable dialog that wxLogin opened once the activity is back in the
        // foreground. No other line in this class dismisses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration is tied to onStart and onStop, so the @Subscribe handlers here run
        // on the main thread and only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击微信分享
     */
    @Override
    public void scene(boolean isCircle) {
        // Sends the pending share once. isCircle is stored as the session flag and read straight
        // back, so true gives "A2" and false gives "A1". The task runs on the shared thread pool.
        // shareMsg is then cleared, so a repeated callback sends nothing.
        if (shareMsg != null) {
            shareMsg.setSession(isCircle);
            ThreadPoolManager.getInstance().execute(new WechatShareTask(shareMsg.isSession() ? "A2" : "A1", "ADD", shareMsg.getShareDTO()));
            shareMsg = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareWxMsg msg) {
        // Sharing requires login. The message is kept until the user picks a scene in the dialog.
        // Without login, the WeChat login dialog opens instead.
        if (userManager.isLogin()) {
            // A message without a share DTO only shows a toast. The pending shareMsg is left
            // unchanged and no dialog opens.
            if (msg.getShareDTO() != null) {
                shareMsg = msg;
                new ShareSceneDialog(BusinessActivity.this, R.style.customDialogStyle, BusinessActivity.this).show();
            } else {
                ToastUtils.showToast("\u60a8\u8981\u5206\u4eab\u7684\u94fe\u63a5\u4e0d\u5b58\u5728");
            }
        } else {
            showWxLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg photoMsg) {
        // Passes the whole photo message to BigPhotoActivity as one JSON string under the "json"
        // extra, so the receiver must read that key and parse the same shape.
        Intent intent = new Intent(this, BigPhotoActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().toJson(photoMsg));
        startActivity(intent);
    }

    /**
     * Marks tab 1 as selected with white text and the yellow background, switches tradeType to
     * "BUY", and restarts the refresh so the list reloads for that type. Tapping it again reloads
     * again.
     */
    @OnClick(R.id.tv_tab1)
    void tab1Click() {
        tab1.setTextColor(getResources().getColor(R.color.textWhite));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));

        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        }
        tradeType = "BUY";
        mRefreshLayout.startRefresh();
    }

    /**
     * The mirror of tab1Click. It marks tab 2 as selected, switches tradeType to "SELL" and
     * reloads.
     */
    @OnClick(R.id.tv_tab2)
    void tab2Click() {
        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.textWhite));

        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_yellow));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_yellow));
        }
        tradeType = "SELL";
        mRefreshLayout.startRefresh();
    }

    /**
     * Only reports the upload result in a toast. The list is not reloaded, so a new post shows up
     * after the user refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg signal) {
        if (signal.isOk()) {
            ToastUtils.showToast("\u53d1\u5e03\u6210\u529f\uff0c\u8bf7\u5237\u65b0\u67e5\u770b");
        } else {
            ToastUtils.showToast("\u53d1\u5e03\u5931\u8d25");
        }
    }

    /**
     * When WeChat is not installed, this only shows a toast. Otherwise it opens a non-cancelable
     * loading dialog and then sends the auth request. The dialog blocks input until onResume
     * dismisses it.
     */
    @Override
    public void wxLogin() {
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u540e\u518d\u767b\u5f55!");
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "\u6b63\u5728\u52a0\u8f7d\u4e2d...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();
        }
    }
}
