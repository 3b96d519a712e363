/*
 * Runs the matchmaking screen: a pull-to-refresh list of matchmaking posts with up to five ad
 * slots above it, and it serves as the MatchmakeView for MatchmakePresenter. onCreate binds the
 * views, builds the list and ad listeners in initView, attaches the refresh listener and then
 * starts a refresh, whose onRefresh asks the presenter for the first page and the ads. Results and
 * failures come back through the MatchmakeView methods implemented here, which fill or clear the
 * list and ad slots and end the refresh or load-more animation. EventBus events from the list
 * (chat, share, big photo, avatar, post upload) are handled only between onStart and onStop.
 * Actions that need a logged-in user open the WeChat login dialog instead. State shared across
 * methods is the post list owned jointly with the adapter, the ad list that backs ad clicks, and a
 * static pending share message that is carried from the share event to the scene callback.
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
import com.velreren.xiangyin.adapters.MatchmakeAdapter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.MatchmakeItem;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.MatchmakePresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.MatchmakeView;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.ui.issueui.MatchmakeIssueActivity;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.ThreadPoolManager;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.ToastUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.ShareSceneDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相亲板块
 *
 */
public class MatchmakeActivity extends AppCompatActivity implements View.OnClickListener, MatchmakeView,
        ShareSceneDialog.ShareSceneListener, WxLoginDialog.WxLoginListener {
    @BindView(R.id.find_title)
    TextView menuTitle;//标题
    @BindView(R.id.no_post)
    LinearLayout noPost;//暂无内容
    @BindView(R.id.no_internet)
    LinearLayout noInternet;//暂无网络
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;//可以刷新的布局
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;//发帖的列表

    /**
     * Singleton set in initView and used for isLogin checks and the current user's id; initView
     * runs in onCreate, so it is set before onStart registers the EventBus handlers that read it.
     */
    private PrefsUtils loginManager;

    @BindView(R.id.tv_ad_title_1)
    TextView adTitle1;//广告标题1

    @BindView(R.id.tv_ad_title_2)
    TextView adTitle2;//广告标题2

    @BindView(R.id.tv_ad_title_3)
    TextView adTitle3;//广告标题3

    @BindView(R.id.tv_ad_title_4)
    TextView adTitle4;//广告标题4

    @BindView(R.id.tv_ad_title_5)
    TextView adTitle5;//广告标题5

    @BindView(R.id.tv_ad_content_1)
    TextView adContent1;//广告内容1

    @BindView(R.id.tv_ad_content_2)
    TextView adContent2;//广告内容2

    @BindView(R.id.tv_ad_content_3)
    TextView adContent3;//广告内容3

    @BindView(R.id.tv_ad_content_4)
    TextView adContent4;//广告内容4

    @BindView(R.id.tv_ad_content_5)
    TextView adContent5;//广告内容5


    @BindView(R.id.iv_ad_1)
    ImageView adImage1;//广告图片1

    @BindView(R.id.iv_ad_2)
    ImageView adImage2;//广告图片2

    @BindView(R.id.iv_ad_3)
    ImageView adImage3;//广告图片3

    @BindView(R.id.iv_ad_4)
    ImageView adImage4;//广告图片4

    @BindView(R.id.iv_ad_5)
    ImageView adImage5;//广告图片5

    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;//广告布局1

    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;//广告布局2

    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;//广告布局3

    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;//广告布局4

    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;//广告布局5

    /**
     * Created in wxLogin and dismissed in onResume once the activity comes back to the front after
     * the WeChat auth request; it is built non-cancelable, so onResume is the path that removes
     * it.
     */
    private Dialog loadingDialog;//登陆时显示proress

    /**
     * The same list instance is handed to the adapter, so it is always changed in place with clear
     * and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MatchmakeItem> matchmakeItems;//相亲的信息集合
    private MatchmakeAdapter adapter;

    /**
     * Holds the ads last shown, in slot order; onClick reads entry k-1 for slot k, so the order
     * must match the slots filled in showAdvertising.
     */
    private ArrayList<AdvertisingItem> advertisingItems;//广告的集合

    //分享的消息
    private static ShareWxMsg pendingShareMsg;

    /**
     * Built with this activity as its view; its load methods are only called from the refresh
     * listener, which is attached after ButterKnife.bind and initView have run.
     */
    private MatchmakePresenter presenter = new MatchmakePresenter(this);

    /**
     * Must run after ButterKnife.bind because it touches bound views, and before the refresh
     * listener is attached so the first refresh results have a list and adapter to fill.
     */
    private void initView() {
        menuTitle.setText("相亲");//显示相亲
        loginManager = PrefsUtils.getInstance();//得到单例对象
        loginManager = PrefsUtils.getInstance();
        matchmakeItems = new ArrayList<>();//创建集合，放item
        adapter = new MatchmakeAdapter(this, matchmakeItems);//加载列表适配器
        mRecyclerView.setAdapter(adapter);//使recycle的列表和适配器关联
        // Vertical and not reversed, so the first item in matchmakeItems is drawn at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//线性列表管理器适配，适配条目从上排列到下
        mRecyclerView.setLayoutManager(layoutManager);//和recycleview绑定
        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);//为刷新布局设置头部和尾部
        // Nested scrolling is turned off and focus disabled so the list does not start its own
        // nested scroll or take focus when the screen first lays out.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        advertisingItems = new ArrayList<>();//创建广告的集合

        /**
         * 初始化好广告，并且为布局设置监听事件
         */
        classifyADLayout1.setOnClickListener(this);
        // Every ad slot uses this activity's onClick, which tells the slots apart by view id.
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }
    /**
     * 加载错误，网络问题
     *
     * @param status
     */
    @Override
    public void showAdvertisingError(String status) {
        // Hiding every slot and emptying the list makes the size checks in onClick fail for all
        // five slots, so no stale ad link can be opened.
        hideAdViews();
        advertisingItems.clear();
    }

    /**
     * 隐藏广告的布局
     */
    private void hideAdViews() {
        // Sets the layout, title, content and image of all five slots to GONE; showAdvertising
        // calls it first so that slots past the new ad count stay hidden.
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
     * 广告展示
     * 广告的实体类
     * <p>
     * 显示广告
     *
     * @param items
     */
    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> items) {
        // Hiding first matters when the count shrinks: with five ads shown and then two returned,
        // slots three to five stay hidden while one and two are shown again. On null or empty
        // input only this hiding takes effect.
        hideAdViews();
        if (items != null && items.size() > 0) {
            advertisingItems.clear();//先清空广告的集合
            advertisingItems.addAll(items);
            // Each slot k is shown when length > k-1, filled in order from the first. For example,
            // three items show slots one to three; seven items show only five slots, but all seven
            // are kept in advertisingItems.
            int length = items.size();
            if (length > 0) {//只有item的长度大于0，才会显示，每个布局是可以隐藏的，所以每次从第一个开始
                classifyADLayout1.setVisibility(View.VISIBLE);
                adImage1.setVisibility(View.VISIBLE);
                adTitle1.setVisibility(View.VISIBLE);
                adContent1.setVisibility(View.VISIBLE);

                AdvertisingItem item = items.get(0);//拿得到list的第一个item
                ImageUtils.loadImage(MatchmakeActivity.this, item.getCoverPic(), adImage1);//得到了广告图片的地址,展示图片
                String title = item.getTitle();
                // An empty title sets "" instead of leaving the TextView alone, so text from an
                // earlier ad in the same slot does not remain.
                if (!TextUtils.isEmpty(title)) {//广告的标题问题
                    adTitle1.setText(title);
                } else {
                    adTitle1.setText("");
                }
                String content = item.getIntroduction();//广告的描述问题
                if (!TextUtils.isEmpty(content)) {//广告的描述问题
                    adContent1.setText(content);
                } else {
                    adContent1.setText("");
                }
            }
            // Same steps as slot one, using index 1; slots three to five below follow with indexes
            // 2, 3 and 4.
            if (length > 1) {
                classifyADLayout2.setVisibility(View.VISIBLE);
                adImage2.setVisibility(View.VISIBLE);
                adTitle2.setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.VISIBLE);
                AdvertisingItem item = items.get(1);//拿得到list的第二个item
                ImageUtils.loadImage(MatchmakeActivity.this, item.getCoverPic(), adImage2);//得到了广告图片的地址
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {//广告的标题问题
                    adTitle2.setText(title);
                } else {
                    adTitle2.setText("");
                }
                String content = item.getIntroduction();//广告的描述问题
                if (!TextUtils.isEmpty(content)) {//广告的描述问题
                    adContent2.setText(content);
                } else {
                    adContent2.setText("");
                }
            }
            if (length > 2) {
                classifyADLayout3.setVisibility(View.VISIBLE);
                adImage3.setVisibility(View.VISIBLE);
                adTitle3.setVisibility(View.VISIBLE);
                adContent3.setVisibility(View.VISIBLE);
                AdvertisingItem item = items.get(2);//拿得到list的第三个item
                ImageUtils.loadImage(MatchmakeActivity.this, item.getCoverPic(), adImage3);//得到了广告图片的地址
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {//广告的标题问题
                    adTitle3.setText(title);
                } else {
                    adTitle3.setText("");
                }
                String content = item.getIntroduction();//广告的描述问题
                if (!TextUtils.isEmpty(content)) {//广告的描述问题
                    adContent3.setText(content);
                } else {
                    adContent3.setText("");
                }
            }

            if (length > 3) {
                classifyADLayout4.setVisibility(View.VISIBLE);
                adImage4.setVisibility(View.VISIBLE);
                adTitle4.setVisibility(View.VISIBLE);
                adContent4.setVisibility(View.VISIBLE);
                AdvertisingItem item = items.get(3);//拿得到list的第四个item
                ImageUtils.loadImage(MatchmakeActivity.this, item.getCoverPic(), adImage4);//得到了广告图片的地址
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {//广告的标题问题
                    adTitle4.setText(title);
                } else {
                    adTitle4.setText("");
                }
                String content = item.getIntroduction();//广告的描述问题
                if (!TextUtils.isEmpty(content)) {//广告的描述问题
                    adContent4.setText(content);
                } else {
                    adContent4.setText("");
                }
            }

            if (length > 4) {
                classifyADLayout5.setVisibility(View.VISIBLE);
                adImage5.setVisibility(View.VISIBLE);
                adTitle5.setVisibility(View.VISIBLE);
                adContent5.setVisibility(View.VISIBLE);
                AdvertisingItem item = items.get(4);//拿得到list的第五个item
                ImageUtils.loadImage(MatchmakeActivity.this, item.getCoverPic(), adImage5);//得到了广告图片的地址
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {//广告的标题问题
                    adTitle5.setText(title);
                } else {
                    adTitle5.setText("");
                }
                String content = item.getIntroduction();//广告的描述问题
                if (!TextUtils.isEmpty(content)) {//广告的描述问题
                    adContent5.setText(content);
                } else {
                    adContent5.setText("");
                }
            }
        }
    }

    /**
     * 加载出错
     *
     * @param msg
     */
    @Override
    public void showMatchmakeError(String msg) {
        // Ends only the load-more animation; the posts already shown stay. The null check guards
        // against a callback arriving when the layout is not bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * 显示加载更多的相亲内容
     *
     * @param matchmakeItems
     */
    @Override
    public void showMatchmake(ArrayList<MatchmakeItem> matchmakeItems) {
        // Appends one more page to the list. An empty or null page is taken as the end of the
        // data: a toast is shown and the list is left as it was.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        if (matchmakeItems != null && matchmakeItems.size() > 0) {
            // The parameter has the same name as the field, so this. is needed to add to the
            // adapter's list rather than to the incoming one.
            this.matchmakeItems.addAll(matchmakeItems);//相亲的信息
            adapter.notifyDataSetChanged();//刷新列表
        } else {
            ToastUtils.showToast("没有更多相亲内容了");
        }
    }

    /**
     * 点击返回,跟开启activity相对立的：关闭
     */
    @OnClick(R.id.menu_msg)
    void back() {
        finish();
    }

    /**
     * Stops the refresh spinner and shows the message, keeping whatever list was displayed before.
     */
    @Override
    public void showRefreshError(String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Replaces the whole list with the first page; an empty result clears the list and shows the
     * no-post placeholder, which onRefresh hides again on the next pull.
     */
    @Override
    public void refreshMatchmake(ArrayList<MatchmakeItem> matchmakeItems) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        if (matchmakeItems != null && matchmakeItems.size() > 0) {
            // Clearing before adding makes a refresh replace the list; without it page one would
            // be appended after the old items.
            this.matchmakeItems.clear();
            this.matchmakeItems.addAll(matchmakeItems);
            adapter.notifyDataSetChanged();
        } else {
            this.matchmakeItems.clear();
            adapter.notifyDataSetChanged();
            if (noPost != null) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatForUser(ChatMsg msg) {
        if (loginManager.isLogin()) {
            UserInfo sender = msg.getUserInfo();
            if (sender != null) {
                String userId = sender.getId();
                if (userId != null && !userId.isEmpty()) {
                    String accountId = this.loginManager.getUserInfo().getId();
                    if (accountId != null && !accountId.isEmpty()) {
                        if (!accountId.equals(userId)) {
                            Intent intent = new Intent(MatchmakeActivity.this, ChatActivity.class);
                            intent.putExtra("userId", userId);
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
            showWxLoginDialog();
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        matchmakeItems.clear();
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
     * A new dialog is made on each call with this activity as its WxLoginListener, so its login
     * choice reaches wxLogin below.
     */
    public void showWxLoginDialog() {
        WxLoginDialog loginDialog = new WxLoginDialog(this, R.style.customDialogStyle, this);
        loginDialog.show();
    }

    /**
     * 发帖子：相亲的帖子
     */
    @OnClick(R.id.issue_matchmake)
    void issue() {
        // Posting needs a login; otherwise the WeChat login dialog is shown instead of the issue
        // screen.
        if (this.loginManager.isLogin()) {
            Intent intent = new Intent(MatchmakeActivity.this, MatchmakeIssueActivity.class);
            startActivity(intent);
        } else {
            showWxLoginDialog();
        }
    }

    /**
     * 点击广告
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case checks that the list holds an entry for that slot and that its path is
        // non-empty before opening it. For example, with two ads a tap on slot three finds size 2,
        // which is not greater than 2, so nothing happens.
        switch (v.getId()) {
            case R.id.fl_ad_1:
                if (advertisingItems.size() > 0) {
                    AdvertisingItem clickAd = advertisingItems.get(0);
                    String url = clickAd.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        //如果链接不为空，就跳转页面显示广告
                        Intent intent = new Intent(MatchmakeActivity.this, WebActivity.class);
                        // The link is passed to WebActivity under the "url" extra.
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.fl_ad_2:
                if (advertisingItems.size() > 1) {
                    AdvertisingItem clickAd = advertisingItems.get(1);
                    String url = clickAd.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        //如果链接不为空，就跳转页面显示广告
                        Intent intent = new Intent(MatchmakeActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.fl_ad_3:
                if (advertisingItems.size() > 2) {
                    AdvertisingItem clickAd = advertisingItems.get(2);
                    String url = clickAd.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        //如果链接不为空，就跳转页面显示广告
                        Intent intent = new Intent(MatchmakeActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.fl_ad_4:
                if (advertisingItems.size() > 3) {
                    AdvertisingItem clickAd = advertisingItems.get(3);
                    String url = clickAd.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        //如果链接不为空，就跳转页面显示广告
                        Intent intent = new Intent(MatchmakeActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.fl_ad_5:
                if (advertisingItems.size() > 4) {
                    AdvertisingItem clickAd = advertisingItems.get(4);
                    String url = clickAd.getPath();
                    if (!TextUtils.isEmpty(url)) {
                        //如果链接不为空，就跳转页面显示广告
                        Intent intent = new Intent(MatchmakeActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
                break;
        }
    }


    /**
     * 初始化界面并开始刷新
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initView uses them, and the listener is attached
        // before startRefresh, so the automatic first refresh reaches onRefresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchmake);
        ButterKnife.bind(this);//绑定一下
        ViewUtils.setStatusBarWhite(this);//app的颜色
        // Added to the app's activity list here and removed in onDestroy, so each instance is
        // registered once.
        APP.getInstance().addActivity(this);
        initView();

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Loading ends through showMatchmake, showMatchmakeError or showLoadMoreError,
                // each of which calls finishLoadmore.
                presenter.loadMoreMatchmakes();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The placeholders are hidden before reloading so that an earlier empty-list or
                // no-network view does not sit over the new results.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }
                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }
                // Posts and ads are requested separately; their results come back through
                // different callbacks, in no fixed order.
                presenter.loadMatchmakes();
                presenter.loadAdvertisements();//获取广告
            }
        });
        // Starts the refresh animation, which runs onRefresh above, so the first page and the ads
        // load as soon as the screen opens.
        mRefreshLayout.startRefresh();
    }


    @Override
    protected void onDestroy() {
        // Removes the entry made in onCreate before the activity is torn down.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();//友盟
        // Paired with MobclickAgent.onResume in onResume so Umeng can count the time the page is
        // in use.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog left by wxLogin when the user comes back after the WeChat
        // login.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();//移除登录的dialog
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart and unregistration in onStop keep the calls balanced, since
        // EventBus rejects registering the same subscriber twice; events are handled only while
        // the activity is started.
        EventBus.getDefault().register(this);//注册了eventbus
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//取消注册了eventbus
    }

    /**
     * 选择分享场景后的回调
     *
     * @param isCheck
     */
    @Override
    public void scene(boolean isCheck) {
        // Runs after the user picks a scene in the dialog opened by share. The choice is stored as
        // the session flag and selects "A2" when it is true and "A1" otherwise. The share task
        // runs on the thread pool, and the pending message is cleared so a second callback sends
        // nothing.
        if (pendingShareMsg != null) {
            pendingShareMsg.setSession(isCheck);
            ThreadPoolManager.getInstance().execute(new WechatShareTask(pendingShareMsg.isSession() ? "A2" : "A1", "ADD", pendingShareMsg.getShareDTO()));
            pendingShareMsg = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(final ShareWxMsg msg) {
        if (loginManager.isLogin()) {
            if (msg.getShareDTO() != null) {
                // Kept in a static field until scene is called back; being static, it is shared by
                // every instance of this activity.
                pendingShareMsg = msg;
                ShareSceneDialog sceneDialog = new ShareSceneDialog(this, R.style.customDialogStyle, this);
                sceneDialog.show();
            } else {
                ToastUtils.showToast("您要分享的链接不存在");
            }
        } else {
            showWxLoginDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg msg) {
        Intent intent = new Intent(MatchmakeActivity.this, BigPhotoActivity.class);
        // The whole event is turned into JSON and handed to BigPhotoActivity under the "json"
        // extra.
        intent.putExtra("json", GsonUtils.getInstance().toJson(msg));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg msg) {
        if (msg.isOk()) {
            // Only a successful post of type 2 gets a toast; successful posts of any other type
            // are silent, and every failure shows "发布失败".
            if (msg.getType() == 2) {//发表相亲
                ToastUtils.showToast("发布成功，请刷新查看");
            }
        } else {
            ToastUtils.showToast("发布失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        if (userInfo != null) {
            String userId = userInfo.getId();
            if (userId != null && !userId.isEmpty()) {
                String accountId = this.loginManager.getUserInfo().getId();
                if (accountId != null) {
                    if (userId.equals(accountId)) {
                        Intent intent = new Intent(MatchmakeActivity.this, MinePostActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MatchmakeActivity.this, UserActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MatchmakeActivity.this, UserActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showToast("该用户可能已经注销账号");
            }
        }
    }

    @Override
    public void wxLogin() {
        // Without WeChat installed only a toast is shown. Otherwise a non-cancelable loading
        // dialog is shown before the auth request is sent, and onResume dismisses it.
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {//判断手机是否安装了微信
            ToastUtils.showToast("请先安装微信后再登录!");
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(MatchmakeActivity.this, "正在加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();//发起微信登录
        }
    }
}
