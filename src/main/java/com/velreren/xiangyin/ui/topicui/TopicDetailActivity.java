/*
 * Shows one topic's header (cover, name, view and discussion counts, description) and a paged list
 * of its posts, all fetched from the server for the topic id passed in the launching intent.
 * onCreate sets up the list and the pull-to-refresh layout, then starts a refresh. The refresh and
 * load-more listeners set the refreshing or loadingMore flag, fill the shared params map, and
 * enqueue a signed JSON request with the activity itself as the callback. onResponse and onFailure
 * route the result to showTalks or showLoadError, which clear the flag and stop the layout's
 * animation. EventBus messages handled between onStart and onStop drive praising, photo viewing,
 * user pages and the login dialog.
 */
package com.velreren.xiangyin.ui.topicui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.adapters.TalkAdapter;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.issueui.TopicIssueActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicDetailActivity extends AppCompatActivity implements TalkAdapter.OnItemClickListener, WxLoginDialog.WxLoginListener, Callback<DataModel<ArrayList<TalkilalkDTO>>> {
    /**
     * Supplies the login check and the current user's id for every request body.
     */
    private PrefsUtils userManager;
    private UserApi topicApi;
    /**
     * Each flag is set just before a list request and cleared when its result is handled;
     * showTalks and showLoadError only act on a flag that is set, so a result arriving with both
     * clear changes nothing.
     */
    private boolean refreshing, loadingMore;
    /**
     * Read from the intent extra "id"; when it is null or empty, onCreate finishes the activity
     * without creating any of the other fields.
     */
    private String topicId;
    /**
     * Stays null until loadTopicInfo succeeds; issue() refuses to open the editor without it, and
     * every refresh refetches it while it is still null.
     */
    private TopicDTO topic;
    /**
     * Highest page merged into talkList. Example: after a refresh it is 1 and load more asks for
     * page 2; if page 2 has posts it becomes 2, and if page 2 is empty it stays 1, so the next
     * load more asks for page 2 again.
     */
    private int pageNum;
    /**
     * The adapter is given this same list, so it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<TalkilalkDTO> talkList;
    private TalkAdapter adapter;
    /**
     * One map reused by every request: each builder clears it, fills it and serializes it
     * immediately, so no request depends on an older fill.
     */
    private Map params;
    /**
     * Only created by wxLogin; onResume dismisses it when the activity returns to the foreground.
     */
    private Dialog loadingDialog;

    @BindView(R.id.topic_detail_refresh)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.topic_detail_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_internet)
    LinearLayout noInternet;

    @BindView(R.id.no_post)
    LinearLayout noPost;

    @BindView(R.id.topic_header_image)
    ImageView topicCover;

    @BindView(R.id.topic_header_name)
    TextView topicName;

    @BindView(R.id.topic_header_read_num)
    TextView pv;

    @BindView(R.id.topic_header_remark_num)
    TextView remarkNumber;

    @BindView(R.id.topic_header_description)
    TextView description;

    //赞
    private void praise(String talkId, String type) {
        // Sends a praise for one target as the current user; a successful response only shows a
        // toast, and a failure shows nothing.
        String userId = userManager.getUserInfo().getId();
        params.clear();
        params.put("userId", userId);
        params.put("targetId", talkId);
        params.put("targetType", type);
        String json = GsonUtils.getInstance().toJson(params);
        // The same JSON string is sent as the body and passed to ApiClient.sign, so the signature
        // always covers exactly what is sent.
        ServiceManager.getInstance().getTalkApi().addPraise(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(TopicDetailActivity.this, "赞成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Applies one page of results according to the pending flag: with posts, a refresh replaces
     * the list and resets pageNum to 1, while load more appends and increments pageNum. With null
     * or no posts, a refresh empties the list and shows the no-post view, while load more keeps
     * the list and shows a toast.
     */
    private void showTalks(List<TalkilalkDTO> posts) {
        if (posts != null && posts.size() > 0) {
            if (refreshing) {
                refreshing = false;
                pageNum = 1;
                talkList.clear();
                talkList.addAll(posts);
                adapter.notifyDataSetChanged();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }
            }
            if (loadingMore) {
                loadingMore = false;
                pageNum++;
                talkList.addAll(posts);
                adapter.notifyDataSetChanged();
                if (mRefreshLayout != null)
                    mRefreshLayout.finishLoadmore();
            }
        } else {
            if (refreshing) {
                refreshing = false;
                pageNum = 1;
                talkList.clear();
                adapter.notifyDataSetChanged();
                if (noPost != null)
                    noPost.setVisibility(View.VISIBLE);

                if (mRefreshLayout != null)
                    mRefreshLayout.finishRefreshing();
            }

            if (loadingMore) {
                loadingMore = false;
                if (mRefreshLayout != null)
                    mRefreshLayout.finishLoadmore();
                Toast.makeText(this, "没有更多帖子了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the header for topicId and fills the header views; an unsuccessful response, null
     * data or a network failure each show a toast and close the activity.
     */
    private void loadTopicInfo() {
        params.clear();
        params.put("topicId", topicId);
        String json = GsonUtils.getInstance().toJson(params);
        topicApi.getTopicDetail(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<DataModel<TopicDTO>>() {
            @Override
            public void onResponse(Call<DataModel<TopicDTO>> call, Response<DataModel<TopicDTO>> response) {
                if (response.isSuccessful()) {
                    DataModel<TopicDTO> data = response.body();
                    // Only reached on a successful response; a null payload falls into the else
                    // branch below as a missing topic.
                    TopicDTO dto = data.getData();
                    if (dto != null) {
                        topic = dto;
                        //封面
                        PictureInfo cover = dto.getCoverPic();
                        // With no cover the loader is still called with a null URL, so the image
                        // view is always handed to the helper.
                        if (cover != null)
                            ImageUtils.loadImageFallback(TopicDetailActivity.this, cover.getHandleUrl(), topicCover);
                        else
                            ImageUtils.loadImageFallback(TopicDetailActivity.this, null, topicCover);
                        //名称
                        String topicNameStr = dto.getName();
                        if (topicNameStr != null)
                            topicName.setText(topicNameStr);
                        //浏览量
                        final int remark = dto.getRemarkNum();
                        int pageView = dto.getPv();
                        // Locale.CHINA fixes how the integer is formatted regardless of the device
                        // locale.
                        pv.setText(String.format(Locale.CHINA, "浏览量: %d", pageView));
                        //讨论量
                        remarkNumber.setText(String.format(Locale.CHINA, "讨论量: %d", remark));
                        //描述
                        String desc = dto.getDescription();
                        if (desc != null)
                            description.setText(desc);
                    } else {
                        Toast.makeText(TopicDetailActivity.this, "该话题可能已经被删除", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(TopicDetailActivity.this, "该话题可能已经被删除", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<DataModel<TopicDTO>> call, Throwable t) {
                Toast.makeText(TopicDetailActivity.this, "该话题可能已经被删除", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * On a failed refresh, empties the list, resets pageNum to 1 and shows the no-internet view;
     * on a failed load more, only stops the animation, keeping both the list and pageNum so a
     * retry asks for the same page.
     */
    private void showLoadError() {
        if (refreshing) {
            refreshing = false;
            pageNum = 1;
            if (mRefreshLayout != null)
                mRefreshLayout.finishRefreshing();
            pageNum = 1;
            if (noInternet != null)
                noInternet.setVisibility(View.VISIBLE);

            talkList.clear();
            adapter.notifyDataSetChanged();
        }

        if (loadingMore) {
            loadingMore = false;
            if (mRefreshLayout != null)
                mRefreshLayout.finishLoadmore();
        }
    }

    //点击条目进入帖子详情
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        // position indexes talkList, the list the adapter shows (the header is outside the list);
        // NO_POSITION (-1) is ignored.
        if (position >= 0) {
            TalkilalkDTO dto = talkList.get(position);
            if (dto != null) {
                String id = dto.getId();
                // A post without an id cannot be opened, so it gets the same toast as a null
                // entry.
                if (id != null && !id.isEmpty()) {
                    Intent intent = new Intent(this, TalkDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "该帖子可能已经被删除", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "该帖子可能已经被删除", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callback for both refresh and load-more list requests; a network failure is handled like an
     * error response.
     */
    @Override
    public void onFailure(Call<DataModel<ArrayList<TalkilalkDTO>>> call, Throwable t) {
        showLoadError();
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<TalkilalkDTO>>> call, Response<DataModel<ArrayList<TalkilalkDTO>>> response) {
        // A non-2xx response goes to showLoadError; a successful one passes the payload, possibly
        // null, to showTalks.
        if (response.isSuccessful()) {
            DataModel<ArrayList<TalkilalkDTO>> data = response.body();
            showTalks(data.getData());
        } else {
            showLoadError();
        }
    }

    @OnClick(R.id.topic_detail_back)
    void back() {
        finish();
    }

    public void showLoginDialog() {
        // The activity is passed as the listener, so the dialog's login action calls wxLogin
        // below.
        new WxLoginDialog(this, R.style.customDialogStyle, this).show();
    }

    @OnClick(R.id.topic_detail_issue)
    void issue() {
        // Opening the editor needs both a logged-in user and a loaded topic, which is sent to
        // TopicIssueActivity as JSON under "json".
        if (userManager.isLogin()) {
            if (topic != null) {
                MobclickAgent.onEvent(TopicDetailActivity.this, "topic_issue");
                String json = GsonUtils.getInstance().toJson(topic);
                Intent intent = new Intent(this, TopicIssueActivity.class);
                intent.putExtra("json", json);
                startActivity(intent);
            } else {
                Toast.makeText(this, "该话题可能已经失效", Toast.LENGTH_SHORT).show();
            }
        } else {
            showLoginDialog();
        }
    }


    //事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginMsg msg) {
        // Any LoginMsg posted while this activity is registered opens the login dialog here.
        showLoginDialog();
    }

    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        // Everything below depends on this id; without it the activity closes at once.
        topicId = getIntent().getStringExtra("id");
        if (topicId != null && !topicId.isEmpty()) {
            topicApi = ApiClient.createApi();
            params = new HashMap();
            userManager = PrefsUtils.getInstance();
            talkList = new ArrayList<>();
            // Adapter and activity share talkList by reference.
            adapter = new TalkAdapter(talkList, this);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);

            RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);

            mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    // Set before the request so that showTalks appends the result rather than
                    // replacing the list.
                    loadingMore = true;
                    params.clear();
                    params.put("userId", userManager.getUserInfo().getId());
                    // Always asks for the page after the last merged one.
                    params.put("pageNum", pageNum + 1);
                    params.put("topicId", topicId);
                    String json = GsonUtils.getInstance().toJson(params);
                    topicApi.getTalkilalksByTopic(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(TopicDetailActivity.this);
                }

                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    // The header is only fetched while no topic is held, so pulling to refresh
                    // after a successful load reloads posts only.
                    if (topic == null) {
                        loadTopicInfo();
                    }

                    // Both empty-state views are hidden before reloading; the result handlers show
                    // one again when needed.
                    if (noInternet != null)
                        noInternet.setVisibility(View.GONE);

                    if (noPost != null)
                        noPost.setVisibility(View.GONE);

                    refreshing = true;
                    params.clear();
                    params.put("userId", userManager.getUserInfo().getId());
                    params.put("pageNum", 1);
                    params.put("topicId", topicId);
                    String json = GsonUtils.getInstance().toJson(params);
                    topicApi.getTalkilalksByTopic(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(TopicDetailActivity.this);
                }
            });

            // Triggers the listener's onRefresh, which performs the first load of the header and
            // page 1.
            mRefreshLayout.startRefresh();
        } else {
            Toast.makeText(this, "该话题可能已经被删除", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the entry that onCreate added to the app-wide activity registry.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics session covers only the time the page
        // is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Closes the loading dialog opened by wxLogin once the user comes back from WeChat
        // authorization.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onUnregister in onStop, so events posted while the
        // activity is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(TalkilalkDTO dto) {
        // Praises the posted talk with the talk type code when logged in; a talk with a null id is
        // ignored, and a logged-out user gets the login dialog instead.
        if (userManager.isLogin()) {
            String id = dto.getId();
            if (id != null) {
                praise(id, MatterType.TALKILALK.getCode());
            }
        } else {
            showLoginDialog();
        }
    }

    //查看大图
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg msg) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        // The whole message is passed to BigPhotoActivity as JSON under "json".
        intent.putExtra("json", GsonUtils.getInstance().toJson(msg));
        startActivity(intent);
    }

    //发布成功提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOK(UploadPostMsg msg) {
        // Only shows a toast; the list is not reloaded until the user refreshes.
        if (msg != null) {
            Toast.makeText(this, "发布成功，刷新查看", Toast.LENGTH_SHORT).show();
        }
    }

    //查看用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        // The user's own id opens MinePostActivity; any other id, or no stored own id, opens
        // UserActivity with "userId"; an empty id shows a toast.
        if (userInfo != null) {
            String userId = userInfo.getId();
            if (userId != null && !userId.isEmpty()) {
                String myUserId = userManager.getUserInfo().getId();
                if (myUserId != null) {
                    if (userId.equals(myUserId)) {
                        startActivity(new Intent(this, MinePostActivity.class));
                    } else {
                        Intent intent1 = new Intent(this, UserActivity.class);
                        intent1.putExtra("userId", userId);
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(this, UserActivity.class);
                    intent1.putExtra("userId", userId);
                    startActivity(intent1);
                }
            } else {
                Toast.makeText(this, "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void wxLogin() {
        //判断手机是否安装微信
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信后再登录！", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();
        }
    }
}
