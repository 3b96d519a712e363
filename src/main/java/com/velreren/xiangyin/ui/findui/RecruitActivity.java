/*
 * Shows a list of job-seeking and hiring posts with two filter tabs and up to five advertisement
 * slots above the list. Pulling down reloads both the posts and the ads through RecruitPresenter,
 * and pulling up appends the next page of posts. The presenter is built with this activity as its
 * RecruitView, and the show/refresh methods here put its results on screen. While the activity is
 * started it also receives EventBus events for chat, share, photo, avatar and upload actions, and
 * it sends logged-out users to a WeChat login dialog. A share is held in a static field until the
 * share-scene dialog reports which scene was chosen.
 */
package com.velreren.xiangyin.ui.findui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.velreren.xiangyin.adapters.RecruitAdapter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.RecruitItem;
import com.velreren.xiangyin.model.emus.RecuritType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.RecruitPresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.RecruitView;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.ui.issueui.RecruitIssueActivity;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.ThreadPoolManager;
import com.velreren.xiangyin.utils.ToastUtils;
import com.velreren.xiangyin.utils.ViewUtils;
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
 * Implements the click listener for the ad slots and the view callbacks for the presenter, plus
 * the share-scene and login dialog listeners, so both dialogs can call straight back into this
 * activity.
 */
public class RecruitActivity extends AppCompatActivity implements
        View.OnClickListener, RecruitView,
        ShareSceneDialog.ShareSceneListener, WxLoginDialog.WxLoginListener {
    /**
     * A single refresh layout handles both gestures: onRefresh reloads from the start and
     * onLoadMore fetches the next page.
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Shown by showLoadMoreError and hidden again at the start of every pull-to-refresh.
     */
    @BindView(R.id.no_internet)
    LinearLayout noInternet;

    /**
     * Shown when showRecruit receives no posts, and hidden at the start of every pull-to-refresh.
     */
    @BindView(R.id.no_post)
    LinearLayout noPost;

    /**
     * The five ad slots are positional: slot n shows item n-1 of the ad list, and its frame is the
     * click target that opens that item's path.
     */
    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;
    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;
    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;
    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;
    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;

    @BindView(R.id.iv_ad_1)
    ImageView adImage1;
    @BindView(R.id.iv_ad_2)
    ImageView adImage2;
    @BindView(R.id.iv_ad_3)
    ImageView adImage3;
    @BindView(R.id.iv_ad_4)
    ImageView adImage4;
    @BindView(R.id.iv_ad_5)
    ImageView adImage5;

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
     * Filter tabs; tab1 restricts the list to GETJOB posts and tab2 restricts it to HIRING posts.
     */
    @BindView(R.id.tv_tab1)
    TextView tab1;
    @BindView(R.id.tv_tab2)
    TextView tab2;

    private RecruitAdapter recruitAdapter;

    /**
     * The adapter is given this exact instance, so every update must clear or add in place and
     * then notify the adapter. Assigning a new list would leave the adapter showing the old one.
     */
    private List<RecruitItem> recruitItems;
    /**
     * Mirrors the ads currently on screen so onClick can map a slot to its path. Clearing it makes
     * every slot click a no-op.
     */
    private ArrayList<AdvertisingItem> adItems;

    /**
     * Created by wxLogin, and dismissed in onResume when the user returns from the WeChat
     * authorization screen.
     */
    private Dialog loadingDialog;

    /**
     * Filter code sent with every load and load-more. It starts as both codes joined by "|", so
     * codes a and b give "a|b". Each tab replaces it with a single code.
     */
    private String recruitType;
    /**
     * Created when the field is initialized, before onCreate runs, so it cannot depend on any
     * views being bound.
     */
    private RecruitPresenter presenter = new RecruitPresenter(this);

    /**
     * Static, so it is shared by every instance of this activity. share() sets it and scene()
     * consumes it and clears it.
     */
    private static ShareWxMsg pendingShareMsg;

    /**
     * Must run after ButterKnife.bind, because it touches bound views, and before the refresh
     * listener is set, because the listener reads recruitType.
     */
    private void initViews() {
        tab1.setText("找活");
        tab2.setText("招工");
        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        }

        // The default filter asks for both kinds of post at once, and no tab is highlighted
        // because both tabs use the white background.
        recruitType = RecuritType.GETJOB.getCode() + "|"
                + RecuritType.HIRING.getCode();//默认找活和招工
        recruitItems = new ArrayList<>();
        recruitAdapter = new RecruitAdapter(recruitItems, this);
        mRecyclerView.setAdapter(recruitAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // Shared helper that configures the headers and behavior of the refresh layout.
        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);

        adItems = new ArrayList<>();

        classifyADLayout1.setOnClickListener(this);
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }

    /**
     * Resets every slot before a render, so that slots beyond the new ad count do not keep showing
     * earlier ads.
     */
    private void hideAllAds() {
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
     * Clearing adItems as well as hiding the slots stops a click on a stale slot from opening an
     * old link.
     */
    @Override
    public void showAdvertisingError(String msg) {
        hideAllAds();
        adItems.clear();
    }

    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> items) {
        hideAllAds();
        if (items != null && items.size() > 0) {
            adItems.clear();
            adItems.addAll(items);

            int size = items.size();
            if (size > 0) {
                classifyADLayout1.setVisibility(View.VISIBLE);
                adImage1.setVisibility(View.VISIBLE);
                adTitle1.setVisibility(View.VISIBLE);
                adContent1.setVisibility(View.VISIBLE);

                AdvertisingItem advertisingItem = items.get(0);
                ImageUtils.loadImageFallback(this,
                        advertisingItem.getCoverPic(), adImage1);

                String title = advertisingItem.getTitle();
                // TextUtils.isEmpty covers both null and "". Either case writes "" so a reused
                // slot shows no title.
                if (!TextUtils.isEmpty(title)) {
                    adTitle1.setText(title);
                } else {
                    adTitle1.setText("");
                }
                String content = advertisingItem.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent1.setText(content);
                } else {
                    adContent1.setText("");
                }
            }
            if (size > 1) {
                classifyADLayout2.setVisibility(View.VISIBLE);
                adImage2.setVisibility(View.VISIBLE);
                adTitle2.setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.VISIBLE);

                AdvertisingItem advertisingItem = items.get(1);
                ImageUtils.loadImageFallback(this,
                        advertisingItem.getCoverPic(), adImage2);

                String title = advertisingItem.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle2.setText(title);
                } else {
                    adTitle2.setText("");
                }
                String content = advertisingItem.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent2.setText(content);
                } else {
                    adContent2.setText("");
                }
            }
            if (size > 2) {
                classifyADLayout3.setVisibility(View.VISIBLE);
                adImage3.setVisibility(View.VISIBLE);
                adTitle3.setVisibility(View.VISIBLE);
                adContent3.setVisibility(View.VISIBLE);

                AdvertisingItem advertisingItem = items.get(2);
                ImageUtils.loadImageFallback(this,
                        advertisingItem.getCoverPic(), adImage3);

                String title = advertisingItem.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle3.setText(title);
                } else {
                    adTitle3.setText("");
                }
                String content = advertisingItem.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent3.setText(content);
                } else {
                    adContent3.setText("");
                }
            }
            if (size > 3) {
                classifyADLayout4.setVisibility(View.VISIBLE);
                adImage4.setVisibility(View.VISIBLE);
                adTitle4.setVisibility(View.VISIBLE);
                adContent4.setVisibility(View.VISIBLE);

                AdvertisingItem advertisingItem = items.get(3);
                ImageUtils.loadImageFallback(this, advertisingItem.getCoverPic(), adImage4);

                String title = advertisingItem.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle4.setText(title);
                } else {
                    adTitle4.setText("");
                }
                String content = advertisingItem.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent4.setText(content);
                } else {
                    adContent4.setText("");
                }
            }
            if (size > 4) {
                classifyADLayout5.setVisibility(View.VISIBLE);
                adImage5.setVisibility(View.VISIBLE);
                adTitle5.setVisibility(View.VISIBLE);
                adContent5.setVisibility(View.VISIBLE);

                AdvertisingItem advertisingItem = items.get(4);
                ImageUtils.loadImageFallback(this, advertisingItem.getCoverPic(), adImage5);

                String title = advertisingItem.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    adTitle5.setText(title);
                } else {
                    adTitle5.setText("");
                }
                String content = advertisingItem.getIntroduction();
                if (!TextUtils.isEmpty(content)) {
                    adContent5.setText(content);
                } else {
                    adContent5.setText("");
                }
            }
        }
    }

    /**
     * Ends only the pull-down spinner and keeps whatever posts are already listed.
     */
    @Override
    public void showRecruitError(String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Replaces the whole list with the new first page. An empty or null result clears the list and
     * shows the no-post view.
     */
    @Override
    public void showRecruit(ArrayList<RecruitItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        if (items != null && items.size() > 0) {
            recruitItems.clear();
            recruitItems.addAll(items);
            recruitAdapter.notifyDataSetChanged();
        } else {
            recruitItems.clear();
            recruitAdapter.notifyDataSetChanged();
            if (noPost != null) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to the back button and closes this screen.
     */
    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }

    /**
     * Ends the load-more spinner, not the pull-down one, and keeps the posts already listed.
     */
    @Override
    public void showRefreshError(String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Appends the next page after the existing items. An empty or null page just shows a "no more"
     * toast.
     */
    @Override
    public void refreshRecruit(ArrayList<RecruitItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }

        if (items != null && items.size() > 0) {
            recruitItems.addAll(items);
            recruitAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("没有更多招工内容了");
        }
    }

    /**
     * Delivered on the main thread. Logged-in users get a chat only when the target id is
     * non-empty and differs from their own id. Tapping your own post does nothing, a missing
     * target shows a toast, and a logged-out user gets the login dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatForUser(ChatMsg chatMsg) {
        if (PrefsUtils.getInstance().isLogin()) {
            UserInfo user = chatMsg.getUserInfo();
            if (user != null) {
                String chatId = user.getId();
                if (chatId != null && !chatId.isEmpty()) {
                    String userId = PrefsUtils.getInstance().getUserInfo().getId();
                    if (userId != null && !userId.isEmpty() && !userId.equals(chatId)) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("userId", chatId);
                        startActivity(intent);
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

    /**
     * Treats a load-more failure as a connection problem. It clears the list, ends both spinners
     * and shows the no-internet view until the next pull-to-refresh hides it.
     */
    @Override
    public void showLoadMoreError(String msg) {
        recruitItems.clear();
        recruitAdapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This activity is passed as the WxLoginListener, which links the dialog to wxLogin below.
     */
    public void showLoginDialog() {
        WxLoginDialog dialog = new WxLoginDialog(this,
                R.style.customDialogStyle, this);
        dialog.show();
    }

    /**
     * Publishing a post requires login; otherwise the login dialog is shown instead.
     */
    @OnClick(R.id.iv_issue)
    void issue() {
        if (PrefsUtils.getInstance().isLogin()) {
            startActivity(new Intent(this, RecruitIssueActivity.class));
        } else {
            showLoginDialog();
        }
    }

    /**
     * Each case checks the size of adItems before indexing, so a slot with no matching item, or a
     * list cleared by an error, does nothing. An ad with a null or empty path is also ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ad_1:
                if (adItems.size() > 0) {
                    String path = adItems.get(0).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_2:
                if (adItems.size() > 1) {
                    String path = adItems.get(1).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_3:
                if (adItems.size() > 2) {
                    String path = adItems.get(2).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_4:
                if (adItems.size() > 3) {
                    String path = adItems.get(3).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_5:
                if (adItems.size() > 4) {
                    String path = adItems.get(4).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * The order matters here: the layout is inflated, the views are bound, initViews runs, and
     * only then are the refresh callbacks installed. The final startRefresh triggers the first
     * onRefresh, which loads both posts and ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);
        ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);
        initViews();

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                presenter.loadMoreRecruits(recruitType);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Hides both empty-state views first so that the outcome of the new load decides
                // which, if any, is shown.
                super.onRefresh(refreshLayout);
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }
                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }
                presenter.loadRecruits(recruitType);
                presenter.loadAdvertisements();
            }
        });
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the app-wide activity registry before the normal teardown.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onPause and onResume to be called in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login loading dialog cannot be cancelled by the user, so returning to this screen is
        // the point at which it is closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by ShareSceneDialog with the chosen scene. Session maps to "A2" and the other scene
     * to "A1". The share is sent on the thread pool, and the pending message is cleared so a
     * repeated callback does nothing.
     */
    @Override
    public void scene(boolean isSession) {
        if (pendingShareMsg != null) {
            pendingShareMsg.setSession(isSession);

            ThreadPoolManager.getInstance().execute(
                    new WechatShareTask(
                            pendingShareMsg.isSession() ? "A2" : "A1", "ADD",
                            pendingShareMsg.getShareDTO()));
            pendingShareMsg = null;
        }
    }

    /**
     * Logged-in users with a share payload get the scene dialog, and the message waits in
     * pendingShareMsg until scene() is called. A null payload shows a toast, and logged-out users
     * get the login dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareWxMsg shareWxMsg) {
        if (PrefsUtils.getInstance().isLogin()) {
            if (shareWxMsg.getShareDTO() != null) {
                pendingShareMsg = shareWxMsg;
                ShareSceneDialog shareSceneDialog = new ShareSceneDialog(
                        this, R.style.customDialogStyle, this);
                shareSceneDialog.show();
            } else {
                ToastUtils.showToast("您要分享的链接不存在");
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * The whole event is serialized to JSON and passed as the "json" extra to the photo viewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg bigPhotoMsg) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        intent.putExtra("json",
                GsonUtils.getInstance().toJson(bigPhotoMsg));
        startActivity(intent);
    }

    /**
     * Highlights tab1 with white text on a yellow background, narrows the filter to GETJOB only,
     * and reloads from the start through onRefresh.
     */
    @OnClick(R.id.tv_tab1)
    void tab1Click() {
        tab1.setTextColor(getResources().getColor(R.color.textWhite));
        tab2.setTextColor(getResources().getColor(R.color.appYellow));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_white));
        }

        recruitType = RecuritType.GETJOB.getCode();
        mRefreshLayout.startRefresh();
    }

    /**
     * Mirrors tab1Click: it highlights tab2, narrows the filter to HIRING only and reloads.
     */
    @OnClick(R.id.tv_tab2)
    void tab2Click() {
        tab1.setTextColor(getResources().getColor(R.color.appYellow));
        tab2.setTextColor(getResources().getColor(R.color.textWhite));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tab1.setBackground(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(getResources().getDrawable(R.drawable.find_tab2_shape_yellow));
        } else {
            tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_tab2_shape_yellow));
        }

        recruitType = RecuritType.HIRING.getCode();
        mRefreshLayout.startRefresh();
    }

    /**
     * Only a successful upload of type 3 shows a toast, so successes of other types pass silently.
     * Any failure shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg uploadPostMsg) {
        if (uploadPostMsg.isOk()) {
            switch (uploadPostMsg.getType()) {
                case 3:
                    ToastUtils.showToast("发布成功，请刷新查看");
                    break;
            }
        } else {
            ToastUtils.showToast("发布失败");
        }
    }

    /**
     * Opens the user's own post list when the tapped id matches the logged-in id, and a profile
     * page otherwise. If the stored user id is null, the profile page is always opened. An empty
     * id shows a toast, and a null user is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        if (userInfo != null) {
            String id = userInfo.getId();
            if (id != null && !id.isEmpty()) {
                String userId = PrefsUtils.getInstance().getUserInfo().getId();
                if (userId != null) {
                    if (id.equals(userId)) {
                        startActivity(new Intent(this, MinePostActivity.class));
                    } else {
                        Intent intent = new Intent(this, UserActivity.class);
                        intent.putExtra("userId", id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, UserActivity.class);
                    intent.putExtra("userId", id);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showToast("该用户可能已经注销账号");
            }
        }
    }

    /**
     * Without WeChat installed, only a toast is shown. Otherwise a non-cancellable loading dialog
     * appears before the authorization request is sent, and onResume later dismisses that dialog.
     */
    @Override
    public void wxLogin() {
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信后再登录!");
        } else {
            loadingDialog = CustomProgressDialog
                    .createLoadingDialog(this, "正在加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();
        }
    }
}
