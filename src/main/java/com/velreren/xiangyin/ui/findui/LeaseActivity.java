/*
 * Shows a pull-to-refresh list of lease posts with up to five banner ads above it, and acts as the
 * view that LeasePresenter calls back into. The refresh layout drives loading: its refresh handler
 * asks the presenter to reload posts for the current typeFilter and to load ads, and its load-more
 * handler asks for the next page. The presenter answers through the LeaseView callbacks, which
 * fill leaseItems and advertisingItems. The two tabs only change typeFilter and restart a refresh.
 * Avatar, contact, photo, upload and share events arrive over EventBus while the screen is
 * started, and both sharing and posting open a WeChat login dialog when nobody is logged in.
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
import com.velreren.xiangyin.adapters.LeaseAdapter;
import com.velreren.xiangyin.model.UserItem;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.LeaseItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ContactMessage;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.LeasePresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.LeaseView;
import com.velreren.xiangyin.ui.issueui.LeaseIssueActivity;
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
 * Handles four kinds of callback: ad clicks through View.OnClickListener, presenter results
 * through LeaseView, the chosen share target through ShareSceneDialog, and the login choice
 * through WxLoginDialog.
 */
public class LeaseActivity extends AppCompatActivity implements View.OnClickListener, LeaseView, ShareSceneDialog.ShareSceneListener, WxLoginDialog.WxLoginListener {

    /**
     * Two filter tabs. initViews sets their labels, colours and backgrounds in code, and every tab
     * click sets them again.
     */
    @BindView(R.id.tv_tab1)
    TextView tab1;
    @BindView(R.id.tv_tab2)
    TextView tab2;

    /**
     * Five fixed ad slots, each a clickable frame with an image, title and text. Slot n shows
     * advertisingItems entry n-1 and stays GONE when the list is shorter.
     */
    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;
    @BindView(R.id.iv_ad_1)
    ImageView adImage1;
    @BindView(R.id.tv_ad_title_1)
    TextView adTitle1;
    @BindView(R.id.tv_ad_content_1)
    TextView adContent1;

    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;
    @BindView(R.id.iv_ad_2)
    ImageView adImage2;
    @BindView(R.id.tv_ad_title_2)
    TextView adTitle2;
    @BindView(R.id.tv_ad_content_2)
    TextView adContent2;

    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;
    @BindView(R.id.iv_ad_3)
    ImageView adImage3;
    @BindView(R.id.tv_ad_title_3)
    TextView adTitle3;
    @BindView(R.id.tv_ad_content_3)
    TextView adContent3;

    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;
    @BindView(R.id.iv_ad_4)
    ImageView adImage4;
    @BindView(R.id.tv_ad_title_4)
    TextView adTitle4;
    @BindView(R.id.tv_ad_content_4)
    TextView adContent4;

    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;
    @BindView(R.id.iv_ad_5)
    ImageView adImage5;
    @BindView(R.id.tv_ad_title_5)
    TextView adTitle5;
    @BindView(R.id.tv_ad_content_5)
    TextView adContent5;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Empty-state panels. Each pull-down refresh hides both before reloading, and an empty result
     * or a failure shows one of them again.
     */
    @BindView(R.id.no_internet)
    LinearLayout noInternet;
    @BindView(R.id.no_post)
    LinearLayout noPost;

    /**
     * Created in the constructor, so it already exists when onCreate and every callback run. It
     * gets this activity as its LeaseView and is disposed in onDestroy.
     */
    private LeasePresenter leasePresenter;
    /**
     * leaseAdapter holds this same list by reference. The callbacks change it in place and then
     * call notifyDataSetChanged, so replacing it with a new list would leave the adapter showing
     * the old one.
     */
    private ArrayList<LeaseItem> leaseItems;
    private LeaseAdapter leaseAdapter;

    private String typeFilter; // 租赁类型筛选：LOAN、BORROW，或 LOAN|BORROW 查全部数据

    /**
     * Login store, read for the login check before sharing and for the current user's id when an
     * avatar is clicked.
     */
    private PrefsUtils loginManager;

    /**
     * Carries the share request from share(), which stores it and opens the scene dialog, to
     * scene(), which sends it and clears it. Null means no share is pending.
     */
    private ShareWxMsg shareMsg;

    /**
     * Only wxLogin sets this. onResume dismisses it when the screen comes back to the front.
     */
    private Dialog loadingDialog;

    // 广告列表
    private ArrayList<AdvertisingItem> advertisingItems;

    /**
     * The view fields are not bound yet at this point; only the presenter is created.
     */
    public LeaseActivity() {
        leasePresenter = new LeasePresenter(this);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease);

        // Binding has to come before initViews and the listener setup, because both use the bound
        // views.
        ButterKnife.bind(this);

        ViewUtils.setStatusBarWhite(this);
        // Added to the app-wide activity list; onDestroy removes it again.
        APP.getInstance().addActivity(this);

        initViews();

        // A pull-down refresh reloads both posts and ads for the current typeFilter. A pull-up
        // load-more only asks for the next page of posts and leaves the ads alone.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                leasePresenter.loadMoreLease(typeFilter);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both empty panels are hidden so that a stale one does not cover the new results.
                // The null checks guard against views that are not bound.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }
                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }
                leasePresenter.reloadLease(typeFilter);
                leasePresenter.loadTopAds();
            }
        });
        // Starting a refresh in code is how the first load happens, through the onRefresh handler
        // above. The tab handlers use the same path.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        // Disposed only on destroy, so requests still running complete while the screen is out of
        // view.
        leasePresenter.dispose();
        super.onDestroy();
    }

    /**
     * Puts both tabs in the unselected look (yellow text on the white shape), so neither is
     * highlighted while the default filter covers both types.
     */
    private void initViews() {
        tab1.setText("求租");
        tab2.setText("出租");

        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));
        // setBackground exists only from API 16 (JELLY_BEAN) on; older devices use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground( getResources().getDrawable(R.drawable.find_tab1_shape_white) );
            tab2.setBackground( getResources().getDrawable(R.drawable.find_tab2_shape_white) );
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable( getResources().getDrawable(R.drawable.find_tab2_shape_white) );
        }

        // Set before the startRefresh in onCreate, which reads it through onRefresh.
        typeFilter = "LOAN|BORROW";

        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);
        loginManager = PrefsUtils.getInstance();

        leaseItems = new ArrayList<>();
        leaseAdapter = new LeaseAdapter(this, leaseItems);
        mRecyclerView.setAdapter(leaseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        // Starts empty, so ad taps that come before showAdvertising runs are stopped by the size
        // guards in onClick.
        advertisingItems = new ArrayList<>();
        classifyADLayout1.setOnClickListener(this);
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }

    /**
     * Result of a full reload: replaces the whole list instead of appending to it. A null or empty
     * result clears the list and shows the noPost panel. In both cases the refresh indicator is
     * stopped first.
     */
    @Override
    public void showLease(ArrayList<LeaseItem> places) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        if (places != null && places.size() > 0) {
            leaseItems.clear();
            leaseItems.addAll(places);
            leaseAdapter.notifyDataSetChanged();
        } else {
            // 获取内容为空时显示空页面
            leaseItems.clear();
            leaseAdapter.notifyDataSetChanged();

            if (noPost != null) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reload failed: stops the refresh indicator and shows the message, and leaves the list and
     * panels as they are.
     */
    @Override
    public void showLeaseError(String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Result of a load-more request: the new items go after the current ones, so 10 shown plus 10
     * returned gives 20 rows. An empty page only shows a toast and keeps the list.
     */
    @Override
    public void refreshLease(ArrayList<LeaseItem> places) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        if (places != null && places.size() > 0) {
            leaseItems.addAll(places);
            leaseAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("没有更多租赁内容了");
        }
    }

    /**
     * Stops only the load-more footer and shows the message; the list is kept.
     */
    @Override
    public void showRefreshError(String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Clears the list and shows the noInternet panel. It stops both the refresh and the load-more
     * indicators, since either one may be running.
     */
    @Override
    public void showLoadMoreError(String msg) {
        leaseItems.clear();
        leaseAdapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog gets this activity as its listener, so the user's choice comes back through
     * wxLogin.
     */
    public void showLoginDialog() {
        WxLoginDialog dialog = new WxLoginDialog(this, R.style.customDialogStyle, this);
        dialog.show();
    }

    /**
     * Posting needs a login. Logged-out users get the login dialog instead of the issue screen.
     */
    @OnClick(R.id.issue)
    public void issue() {
        // 跳转到发布租赁界面
        if (PrefsUtils.getInstance().isLogin()) {
            Intent intent = new Intent(this, LeaseIssueActivity.class);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    /**
     * Each ad frame opens the path of its matching ad in WebActivity under the extra key "url".
     * The size check ignores taps on a slot with no entry; with two ads, fl_ad_3 needs size > 2
     * and so does nothing. An empty path also does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ad_1:
                // 跳转Web界面
                if (advertisingItems.size() > 0) {
                    String path = advertisingItems.get(0).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_2:
                // 跳转Web界面
                if (advertisingItems.size() > 1) {
                    String path = advertisingItems.get(1).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_3:
                // 跳转Web界面
                if (advertisingItems.size() > 2) {
                    String path = advertisingItems.get(2).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_4:
                // 跳转Web界面
                if (advertisingItems.size() > 3) {
                    String path = advertisingItems.get(3).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_5:
                // 跳转Web界面
                if (advertisingItems.size() > 4) {
                    String path = advertisingItems.get(4).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered over EventBus on the main thread, and only between onStart and onStop. A null item
     * or an empty user id shows a toast and opens nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatasClick(UserItem item) {
        if (item != null) {
            // 如果当前没有登录，直接跳转到普通的个人界面
            // 如果当前登录，用户Id不相同，直接跳转到普通的个人界面
            // 如果当前登录，用户Id相同，直接跳转到我的空间
            String userId = item.getUserId();
            // A null or empty current id counts as logged out, so the public profile opens.
            String currentId = loginManager.getUserInfo().getId();

            if (userId != null && !userId.isEmpty()) {
                if (currentId != null && !currentId.isEmpty()) {
                    if (currentId.equals(userId)) {
                        Intent intent = new Intent(this, MinePostActivity.class);
                        startActivity(intent);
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
            } else {
                ToastUtils.showToast("该用户可能已经注销账号");
            }
        } else {
            ToastUtils.showToast("该用户可能已经注销账号");
        }
    }

    /**
     * ACTION_DIAL only opens the dialler with the number filled in and does not place the call.
     * When the message is not available, only a toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contactClick(ContactMessage msg) {
        if (msg.isAvailable()) {
            String number = msg.getContactNumber();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ToastUtils.showToast("该用户没有给出联系方式");
        }
    }

    /**
     * Reports the result of a post made on another screen. The list is not reloaded here; the
     * toast asks the user to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg msg) {
        if (msg.isOk()) {
            ToastUtils.showToast("发布成功，请刷新查看");
        } else {
            ToastUtils.showToast("发布失败");
        }
    }

    /**
     * The whole message is serialised with Gson and passed under "json", so BigPhotoActivity has
     * to read the same key and the same shape.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg msg) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().toJson(msg));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a loading dialog left over from wxLogin. It cannot be cancelled by the user, so
        // without this it would stay on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so events posted while the screen is stopped are not
        // delivered to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks that WeChat is installed before anything else. If it is, a non-cancellable loading
     * dialog opens and the authorisation request is sent. The login result is not handled in this
     * class; the dialog is only dismissed in onResume.
     */
    @Override
    public void wxLogin() {
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信后再登录!");
            return;
        }
        loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        WxAuthHelper.sendAuthRequest();
    }

    /**
     * Called by the share-scene dialog with the chosen target; with no pending shareMsg it returns
     * at once. Otherwise the flag is stored on the message, and a WechatShareTask runs on the
     * shared thread pool with a code chosen from that flag. Clearing shareMsg afterwards stops the
     * same request from being sent twice.
     */
    @Override
    public void scene(boolean isFriend) {
        if (shareMsg != null) {
            shareMsg.setSession(isFriend);
        } else {
            return;
        }

        ThreadPoolManager.getInstance().execute(new WechatShareTask(shareMsg.isSession() ? "A2" : "A1", "ADD", shareMsg.getShareDTO()));

        shareMsg = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareWxMsg msg) {
        // Sharing needs a login. Otherwise the WeChat login dialog opens.
        // A message with no share DTO is refused before any dialog opens.
        if (loginManager.isLogin()) {
            if (msg.getShareDTO() != null) {
                // Stored before the dialog opens, because scene() reads shareMsg when the user
                // picks a target.
                shareMsg = msg;
                ShareSceneDialog dialog = new ShareSceneDialog(this, R.style.customDialogStyle, this);
                dialog.show();
            } else {
                ToastUtils.showToast("您要分享的链接不存在");
            }
        } else {
            showLoginDialog();
        }
    }

    // 择位广告
    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> advertisingItems) {
        // All slots are hidden first, so a list shorter than the last one leaves no old slots
        // showing; five ads followed by three leaves slots 4 and 5 GONE.
        hideAdViews();

        if (advertisingItems != null && advertisingItems.size() > 0) {
            // Refilled in place so that onClick indexes the same items the slots show. A list
            // longer than five keeps every item, but only the first five get a slot.
            this.advertisingItems.clear();
            this.advertisingItems.addAll(advertisingItems);

            // Each block below shows one slot when count is greater than its index, so a count of
            // 3 fills slots 1 to 3.
            int count = advertisingItems.size();
            // 赋值
            if (count > 0) {
                classifyADLayout1.setVisibility(View.VISIBLE);
                adImage1.setVisibility(View.VISIBLE);
                adTitle1.setVisibility(View.VISIBLE);
                adContent1.setVisibility(View.VISIBLE);

                AdvertisingItem item = advertisingItems.get(0);

                // A blank title or introduction is set to an empty string, so text from an earlier
                // ad in this slot does not remain.
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage1);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle1.setText(title);
                } else {
                    adTitle1.setText("");
                }
                String content = item.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent1.setText(content);
                } else {
                    adContent1.setText("");
                }
            }

            if (count > 1) {
                classifyADLayout2.setVisibility(View.VISIBLE);
                adImage2.setVisibility(View.VISIBLE);
                adTitle2.setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.VISIBLE);

                AdvertisingItem item = advertisingItems.get(1);

                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage2);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle2.setText(title);
                } else {
                    adTitle2.setText("");
                }
                String content = item.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent2.setText(content);
                } else {
                    adContent2.setText("");
                }
            }

            if (count > 2) {
                classifyADLayout3.setVisibility(View.VISIBLE);
                adImage3.setVisibility(View.VISIBLE);
                adTitle3.setVisibility(View.VISIBLE);
                adContent3.setVisibility(View.VISIBLE);

                AdvertisingItem item = advertisingItems.get(2);

                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage3);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle3.setText(title);
                } else {
                    adTitle3.setText("");
                }
                String content = item.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent3.setText(content);
                } else {
                    adContent3.setText("");
                }
            }

            if (count > 3) {
                classifyADLayout4.setVisibility(View.VISIBLE);
                adImage4.setVisibility(View.VISIBLE);
                adTitle4.setVisibility(View.VISIBLE);
                adContent4.setVisibility(View.VISIBLE);

                AdvertisingItem item = advertisingItems.get(3);

                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage4);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle4.setText(title);
                } else {
                    adTitle4.setText("");
                }
                String content = item.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent4.setText(content);
                } else {
                    adContent4.setText("");
                }
            }

            if (count > 4) {
                classifyADLayout5.setVisibility(View.VISIBLE);
                adImage5.setVisibility(View.VISIBLE);
                adTitle5.setVisibility(View.VISIBLE);
                adContent5.setVisibility(View.VISIBLE);

                AdvertisingItem item = advertisingItems.get(4);

                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage5);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle5.setText(title);
                } else {
                    adTitle5.setText("");
                }
                String content = item.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent5.setText(content);
                } else {
                    adContent5.setText("");
                }
            }
        }
    }

    /**
     * On failure every slot is hidden and the list is emptied, so ad taps do nothing until ads
     * load again.
     */
    @Override
    public void showAdvertisingError(String msg) {
        hideAdViews();

        advertisingItems.clear();
    }

    /**
     * Sets all four views of every slot to GONE; showAdvertising makes the ones it needs VISIBLE
     * again.
     */
    private void hideAdViews() {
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

    /**
     * Highlights the first tab (white text on the yellow shape), resets the second, narrows the
     * filter to LOAN and starts a refresh, which reloads posts and ads through onRefresh.
     */
    @OnClick(R.id.tab1)
    void tab1Click() {
        tab1.setTextColor(getResources().getColor(R.color.textWhite));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground( getResources().getDrawable(R.drawable.find_tab1_shape_yellow) );
            tab2.setBackground( getResources().getDrawable(R.drawable.find_tab2_shape_white) );
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackgroundDrawable( getResources().getDrawable(R.drawable.find_tab2_shape_white) );
        }

        typeFilter = "LOAN";
        mRefreshLayout.startRefresh();
    }

    /**
     * Same as tab1Click with the roles swapped: highlights the second tab and filters on BORROW
     * before refreshing.
     */
    @OnClick(R.id.tab2)
    void tab2Click() {
        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.textWhite));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground( getResources().getDrawable(R.drawable.find_tab1_shape_white) );
            tab2.setBackground( getResources().getDrawable(R.drawable.find_tab2_shape_yellow) );
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable( getResources().getDrawable(R.drawable.find_tab2_shape_yellow) );
        }

        typeFilter = "BORROW";
        mRefreshLayout.startRefresh();
    }
}
