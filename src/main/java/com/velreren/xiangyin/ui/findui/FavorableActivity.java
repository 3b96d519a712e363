/*
 * Shows a list of discount posts under up to five advertising slots, acting as the view that a
 * presenter calls back with loaded data or errors. The refresh layout drives loading: its refresh
 * handler asks the presenter to reload the list and the top ads, and its load-more handler asks
 * for more posts. The list callbacks close the refresh or load-more spinner and update a list
 * shared with the adapter, while the ad callbacks fill the slots and the list that the ad click
 * handler reads. Event bus messages, received only between onStart and onStop, drive chat,
 * sharing, photo viewing, profile navigation and post results. Actions that need login fall back
 * to a WeChat login dialog.
 */
package com.velreren.xiangyin.ui.findui;

import android.app.Dialog;
import android.content.Intent;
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
import com.velreren.xiangyin.adapters.FavorableAdapter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.FavorableItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.FavorablePresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.FavorableView;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.ui.issueui.FavorableIssueActivity;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays four roles at once: the presenter's view callbacks, the click handler for the five ad
 * frames, the listener for the share-scene choice and the listener for WxLoginDialog. Each dialog
 * is built with this activity as its listener.
 */
public class FavorableActivity extends AppCompatActivity implements View.OnClickListener, FavorableView,
        ShareSceneDialog.ShareSceneListener, WxLoginDialog.WxLoginListener {

    @BindView(R.id.find_title)
    TextView menuTitle;
    //优惠列表
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Handles both pull-to-refresh and load-more; every callback null-checks it before finishing
     * either state.
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    //暂无分类帖子
    @BindView(R.id.no_post)
    LinearLayout noPost;
    //无网络
    @BindView(R.id.no_internet)
    LinearLayout noInternet;

    //广告
    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;
    @BindView(R.id.iv_ad_1)
    ImageView adImage1;
    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;
    @BindView(R.id.iv_ad_2)
    ImageView adImage2;
    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;
    @BindView(R.id.iv_ad_3)
    ImageView adImage3;
    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;
    @BindView(R.id.iv_ad_4)
    ImageView adImage4;
    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;
    @BindView(R.id.iv_ad_5)
    ImageView adImage5;

    /**
     * Slot n of the frames, images, titles and contents pairs with index n-1 of adItems, and both
     * showAdvertising and onClick depend on that pairing.
     */
    @BindView(R.id.tv_ad_title_1)
    TextView adTitle1;
    @BindView(R.id.tv_ad_title_2)
    TextView adTitle2;
    @BindView(R.id.tv_ad_title_3)
    TextView adTitle3;
    @BindView(R.id.tv_ad_title_4)
    TextView adTitle4;
    @BindView(R.id.tv_ad_title_5)
    TextView adTitle5;

    @BindView(R.id.tv_ad_content_1)
    TextView adContent1;
    @BindView(R.id.tv_ad_content_2)
    TextView adContent2;
    @BindView(R.id.tv_ad_content_3)
    TextView adContent3;
    @BindView(R.id.tv_ad_content_4)
    TextView adContent4;
    @BindView(R.id.tv_ad_content_5)
    TextView adContent5;

    /**
     * Passed to the adapter once in initViews. Later updates clear and add to this same list
     * object and then call notifyDataSetChanged; it is never reassigned.
     */
    private List<FavorableItem> favorableItems;
    private FavorableAdapter adapter;
    /**
     * Holds the ads last shown. onClick reads URLs from it by slot index, and clearing it on an ad
     * error makes every slot click fail its size check and do nothing.
     */
    private ArrayList<AdvertisingItem> adItems;

    /**
     * Built during field initialisation with this activity as its view, before onCreate runs; it
     * is only called from the refresh listener set up in onCreate.
     */
    private FavorablePresenter presenter = new FavorablePresenter(this);

    /**
     * Carries a pending share from share(), which stores it and opens the scene dialog, to
     * scene(), which sends it and resets it to null. Null means no share is waiting.
     */
    private static ShareWxMsg shareMsg;
    /**
     * Set by wxLogin and dismissed in onResume if it is still showing.
     */
    private Dialog loadingDialog;
    /**
     * Assigned in initViews, so the event handlers and click methods that read login state rely on
     * onCreate having run first.
     */
    private PrefsUtils userManager;

    /**
     * Must run after ButterKnife.bind, because every bound view used here would otherwise still be
     * null.
     */
    private void initViews() {
        menuTitle.setText("优惠");

        userManager = PrefsUtils.getInstance();
        favorableItems = new ArrayList<>();

        //刷新控件
        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);

        //优惠适配器
        adapter = new FavorableAdapter(this, favorableItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list scrolls together with its surrounding layout
        // instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        // Starts empty, so ad clicks that arrive before any ads load fail their size check and do
        // nothing.
        adItems = new ArrayList<>();
        //点击事件
        classifyADLayout1.setOnClickListener(this);
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }

    /**
     * 隐藏所有的广告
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

    @Override
    public void showAdvertisingError(String message) {
        hideAdViews();
        adItems.clear();
    }

    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> items) {
        hideAdViews();

        if (items != null && items.size() > 0) {
            adItems.clear();
            adItems.addAll(items);

            int count = items.size();

            if (count > 0) {
                classifyADLayout1.setVisibility(View.VISIBLE);
                adImage1.setVisibility(View.VISIBLE);
                adTitle1.setVisibility(View.VISIBLE);
                adContent1.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(0);
                // The same loader call fills each slot's image from that item's cover picture.
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage1);
                String title = item.getTitle();
                // A null or empty title is written as an empty string, so the view never keeps
                // text from an ad shown earlier; the same rule applies to every title and
                // introduction below.
                if (!TextUtils.isEmpty(title)) {
                    adTitle1.setText(title);
                } else {
                    adTitle1.setText("");
                }
                String introduction = item.getIntroduction();
                if (!TextUtils.isEmpty(introduction)) {
                    adContent1.setText(introduction);
                } else {
                    adContent1.setText("");
                }
            }

            if (count > 1) {
                classifyADLayout2.setVisibility(View.VISIBLE);
                adImage2.setVisibility(View.VISIBLE);
                adTitle2.setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(1);
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage2);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle2.setText(title);
                } else {
                    adTitle2.setText("");
                }
                String introduction = item.getIntroduction();
                if (!TextUtils.isEmpty(introduction)) {
                    adContent2.setText(introduction);
                } else {
                    adContent2.setText("");
                }
            }

            if (count > 2) {
                classifyADLayout3.setVisibility(View.VISIBLE);
                adImage3.setVisibility(View.VISIBLE);
                adTitle3.setVisibility(View.VISIBLE);
                adContent3.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(2);
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage3);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle3.setText(title);
                } else {
                    adTitle3.setText("");
                }

                String introduction = item.getIntroduction();
                if (!TextUtils.isEmpty(introduction)) {
                    adContent3.setText(introduction);
                } else {
                    adContent3.setText("");
                }
            }

            if (count > 3) {
                classifyADLayout4.setVisibility(View.VISIBLE);
                adImage4.setVisibility(View.VISIBLE);
                adTitle4.setVisibility(View.VISIBLE);
                adContent4.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(3);
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage4);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle4.setText(title);
                } else {
                    adTitle4.setText("");
                }
                String introduction = item.getIntroduction();
                if (!TextUtils.isEmpty(introduction)) {
                    adContent4.setText(introduction);
                } else {
                    adContent4.setText("");
                }
            }

            if (count > 4) {
                classifyADLayout5.setVisibility(View.VISIBLE);
                adImage5.setVisibility(View.VISIBLE);
                adTitle5.setVisibility(View.VISIBLE);
                adContent5.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(4);
                ImageUtils.loadImageFallback(this, item.getCoverPic(), adImage5);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle5.setText(title);
                } else {
                    adTitle5.setText("");
                }
                String introduction = item.getIntroduction();
                if (!TextUtils.isEmpty(introduction)) {
                    adContent5.setText(introduction);
                } else {
                    adContent5.setText("");
                }
            }
        }
    }

    @Override
    public void showFavorableError(String message) {
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(message);
    }

    @Override
    public void showFavorable(ArrayList<FavorableItem> favorableItems) {
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefreshing();
        }

        if (null != favorableItems && favorableItems.size() > 0) {
            this.favorableItems.clear();
            this.favorableItems.addAll(favorableItems);
            adapter.notifyDataSetChanged();
        } else {
            this.favorableItems.clear();
            adapter.notifyDataSetChanged();

            if (null != noPost) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.rl_title_left)
    void back() {
        finish();
    }

    @Override
    public void showRefreshError(String error) {
        if (null != mRefreshLayout) {
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(error);
    }

    @Override
    public void refreshFavorable(ArrayList<FavorableItem> moreItems) {
        if (null != mRefreshLayout) {
            mRefreshLayout.finishLoadmore();
        }

        if (null != moreItems && moreItems.size() > 0) {
            this.favorableItems.addAll(moreItems);
            adapter.notifyDataSetChanged();
        } else {
            //toast提示没有更多
            ToastUtils.showToast("没有更多优惠内容了");
        }
    }

    /**
     * 私信用户
     *
     * @param chatMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatForUser(ChatMsg chatMsg) {
        if (userManager.isLogin()) {
            UserInfo publishUser = chatMsg.getUserInfo();
            if (null != publishUser) {
                String publishUserId = publishUser.getId();
                if (null != publishUserId && !publishUserId.isEmpty()) {
                    String currentUserId = userManager.getUserInfo().getId();
                    if (null != currentUserId && !currentUserId.isEmpty()) {
                        if (!currentUserId.equals(publishUserId)) {
                            Intent intent = new Intent(this, ChatActivity.class);
                            intent.putExtra("userId", publishUserId);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.showToast("您要私信的用户可能已经注销");
                }
            } else {
                ToastUtils.showToast("您要私信的用户可能已经注销");
            }
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void showLoadMoreError(String error) {
        favorableItems.clear();
        adapter.notifyDataSetChanged();
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (null != noInternet) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示登录弹窗
     */
    public void showLoginDialog() {
        WxLoginDialog dialog = new WxLoginDialog(this, R.style.customDialogStyle, this);
        dialog.show();
    }

    /**
     * 我要发布优惠事件
     */
    @OnClick(R.id.ll_issue)
    void issue() {
        if (userManager.isLogin()) {
            startActivity(new Intent(this, FavorableIssueActivity.class));
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ad_1:
                //如果有广告就打开网页
                if (adItems.size() > 0) {
                    AdvertisingItem item = adItems.get(0);
                    String url = item.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_2:
                if (adItems.size() > 1) {
                    AdvertisingItem item = adItems.get(1);
                    String url = item.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_3:
                if (adItems.size() > 2) {
                    AdvertisingItem item = adItems.get(2);
                    String url = item.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_4:
                if (adItems.size() > 3) {
                    AdvertisingItem item = adItems.get(3);
                    String url = item.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_5:
                if (adItems.size() > 4) {
                    AdvertisingItem item = adItems.get(4);
                    String url = item.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorable);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);

        // Adds this activity to the app's activity list; onDestroy removes it again.
        APP.getInstance().addActivity(this);

        initViews();

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more results and errors return through refreshFavorable and
                // showRefreshError, which close the load-more spinner.
                presenter.loadMoreFavorable();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The empty-state panels are hidden before reloading so the callbacks can show
                // them again only if the new result calls for it.
                if (null != noInternet) {
                    noInternet.setVisibility(View.GONE);
                }

                if (null != noPost) {
                    noPost.setVisibility(View.GONE);
                }
                // Each refresh requests both the post list and the top ads.
                presenter.reloadFavorable();
                presenter.loadTopAds();
            }
        });
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the app's activity list before the framework teardown runs.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so the analytics session tracks each
        // visible period.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a loading dialog left open by wxLogin once the activity is resumed.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the subscriber methods below receive
        // events only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scene(boolean isFriend) {
        if (null != shareMsg) {
            //设置分享方式
            shareMsg.setSession(isFriend);
            ThreadPoolManager.getInstance().execute(new WechatShareTask(shareMsg.isSession() ? "A2" :
                    "A1", "ADD", shareMsg.getShareDTO()));
            shareMsg = null;
        }
    }

    /**
     * 分享到微信
     *
     * @param shareMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareWxMsg shareMsg) {
        if (userManager.isLogin()) {
            if (null != shareMsg.getShareDTO()) {
                FavorableActivity.shareMsg = shareMsg;
                ShareSceneDialog dialog = new ShareSceneDialog(FavorableActivity.this, R.style.customDialogStyle,
                        FavorableActivity.this);
                dialog.show();
            } else {
                ToastUtils.showToast("您要分享的链接不存在");
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * 显示大图
     *
     * @param bigPhotoMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg bigPhotoMsg) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().toJson(bigPhotoMsg));
        startActivity(intent);
    }

    /**
     * 提示发布帖子的结果
     *
     * @param uploadPostMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg uploadPostMsg) {
        if (uploadPostMsg.isOk()) {
            if (uploadPostMsg.getType() == 5) {
                ToastUtils.showToast("发布成功，请刷新查看");
            }
        } else {
            ToastUtils.showToast("发布失败");
        }
    }

    /**
     * 跳转到用户界面
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        if (null != userInfo) {
            String userId = userInfo.getId();
            if (null != userId && !userId.isEmpty()) {
                String visitorId = userManager.getUserInfo().getId();
                if (null != visitorId) {
                    if (userId.equals(visitorId)) {
                        startActivity(new Intent(FavorableActivity.this, MinePostActivity.class));
                    } else {
                        Intent intent = new Intent(FavorableActivity.this, UserActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(FavorableActivity.this, UserActivity.class);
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

    @Override
    public void wxLogin() {
        //判断是不是安装微信
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信后再登录!");
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();
        }
    }
}
