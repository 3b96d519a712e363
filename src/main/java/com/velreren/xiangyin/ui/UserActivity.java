/*
 * Runs two separate request paths. A profile load fills the header, and paged loads of the user's
 * posts feed TalkAdapter through this activity's own Callback. The refreshing and loadingMore
 * flags record which kind of load is in progress, so showTalks and onFailure know whether to
 * replace or append the list and which spinner to stop. Every request body is built from one
 * shared params map, which is cleared each time first. The EventBus handlers for likes, big photos
 * and login run only between onStart and onStop.
 */
package com.velreren.xiangyin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.adapters.TalkAdapter;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another user's page for the "userId" extra: the user's avatar, nickname and hometown, and below
 * a paged list of the user's talk posts. Refresh loads page 1, load-more asks for pageNum + 1.
 */
public class UserActivity extends AppCompatActivity implements View.OnClickListener, TalkAdapter.OnItemClickListener,
        WxLoginDialog.WxLoginListener, Callback<DataModel<ArrayList<TalkilalkDTO>>> {

    private TwinklingRefreshLayout mRefreshLayout;
    private TextView noPost;
    private ImageView avatas;
    private TextView nick;
    private TextView hometown;

    /**
     * Id of the profile being shown; it is read once from the extra and never changes.
     */
    private String userId;
    /**
     * Stays null until showUser runs, and onRefresh checks it to decide whether to load the header
     * again.
     */
    private UserInfo user;
    private UserApi apiService;
    private PrefsUtils userManager;
    /**
     * Raw Map shared by loadTalks and praiseEvent; each of them clears it before filling it.
     */
    private Map params;
    /**
     * Set just before a request starts and reset by showTalks or onFailure, so each flag lasts for
     * one request only.
     */
    private boolean refreshing, loadingMore;
    /**
     * Last page that has been shown; it is 0 until the first successful refresh sets it to 1.
     */
    private int pageNum;
    private List<TalkilalkDTO> talkList;
    private TalkAdapter adapter;
    /**
     * Created in wxLogin and closed in onResume.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        ViewUtils.setStatusBarWhite(this);

        // Runs before the early return, so onDestroy's removeActivity still has a matching add
        // when the activity finishes at once.
        APP.getInstance().addActivity(this);

        userId = getIntent().getStringExtra("userId");
        // An empty or missing id closes the screen before any views, listeners or requests are set
        // up.
        if (userId == null || userId.isEmpty()) {
            Toast.makeText(this, "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.user_back).setOnClickListener(this);
        avatas = (ImageView) findViewById(R.id.user_avatas);
        nick = (TextView) findViewById(R.id.user_nick);
        hometown = (TextView) findViewById(R.id.user_hometown);
        noPost = (TextView) findViewById(R.id.user_no_post);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.user_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_recycler);

        apiService = ApiClient.createApi();
        userManager = PrefsUtils.getInstance();
        params = new HashMap();
        talkList = new ArrayList<>();
        adapter = new TalkAdapter(talkList, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The header is asked for until it has loaded once.
                if (user == null) {
                    loadUser();
                }
                noPost.setVisibility(View.GONE);
                // Set before the request starts, so the reply is treated as a replacement of the
                // whole list.
                refreshing = true;
                loadTalks(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadingMore = true;
                // Asks for the page after the last one shown; after a refresh pageNum is 1, so
                // page 2 is requested.
                loadTalks(pageNum + 1);
            }
        });
        // Starting the refresh fires onRefresh, so the first header and page load take the same
        // path as a pull-to-refresh.
        mRefreshLayout.startRefresh();
    }

    /**
     * Failures are ignored; user stays null, so the next refresh asks for the header again.
     */
    private void loadUser() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        String json = GsonUtils.getInstance().toJson(map);
        // The body string and its signature come from the same json value.
        apiService.getUserDetail(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<UserInfo>>() {
                    @Override
                    public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
                        if (response.isSuccessful() && response.body().getData() != null) {
                            showUser(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {
                    }
                });
    }

    private void showUser(UserInfo info) {
        // Storing the info makes later refreshes skip loadUser.
        user = info;
        ImageUtils.loadImage(this, info.getHeadPortrait(), avatas);
        String nickName = info.getNickName();
        // A null nickname is shown as an empty string rather than passed to setText.
        nick.setText(nickName != null ? nickName : "");
        // The hometown text is set only when both the hometown and its name are present; otherwise
        // the view keeps its layout text.
        if (info.getHometown() != null && info.getHometown().getName() != null) {
            hometown.setText("家乡: " + info.getHometown().getName());
        }
    }

    private void loadTalks(int page) {
        // Clearing first keeps keys from an earlier praise request, such as targetId, out of this
        // body.
        params.clear();
        params.put("userId", userId);
        // The page is put in as an int, so Gson writes it as a JSON number.
        params.put("pageNum", page);
        String json = GsonUtils.getInstance().toJson(params);
        apiService.getUserTalkilalks(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(this);
    }

    /**
     * Same merging as the topic screen: a refresh replaces the list, a non-empty load-more page is
     * appended and moves pageNum on.
     */
    private void showTalks(List<TalkilalkDTO> posts) {
        // A refresh resets pageNum to 1 and replaces the list; a null page is treated as empty.
        if (refreshing) {
            refreshing = false;
            pageNum = 1;
            talkList.clear();
            if (posts != null) {
                talkList.addAll(posts);
            }
            adapter.notifyDataSetChanged();
            // The empty notice appears only after a refresh; onRefresh hides it again before the
            // next load.
            if (talkList.size() == 0) {
                noPost.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.finishRefreshing();
        }
        if (loadingMore) {
            loadingMore = false;
            // Only a non-empty page moves the counter; for example, if page 3 comes back empty,
            // pageNum stays at 2 and the next load-more asks for page 3 again.
            if (posts != null && posts.size() > 0) {
                pageNum++;
                talkList.addAll(posts);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "没有更多帖子了", Toast.LENGTH_SHORT).show();
            }
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<TalkilalkDTO>>> call, Response<DataModel<ArrayList<TalkilalkDTO>>> response) {
        // A non-successful HTTP status goes through onFailure with a null Throwable, so flags are
        // reset, spinners stop and the same toast appears.
        if (response.isSuccessful()) {
            showTalks(response.body().getData());
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<TalkilalkDTO>>> call, Throwable t) {
        // Resets whichever flag is set and stops only that spinner; pageNum and the list are left
        // as they were.
        if (refreshing) {
            refreshing = false;
            mRefreshLayout.finishRefreshing();
        }
        if (loadingMore) {
            loadingMore = false;
            mRefreshLayout.finishLoadmore();
        }
        Toast.makeText(this, "加载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The adapter was built on talkList, so position indexes this same list.
        String id = talkList.get(position).getId();
        if (id != null && !id.isEmpty()) {
            Intent intent = new Intent(this, TalkDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            Toast.makeText(this, "该帖子可能已经被删除", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(TalkilalkDTO dto) {
        // Any TalkilalkDTO posted on the bus while the activity is started is taken as a like
        // request; one without an id is skipped.
        String id = dto.getId();
        if (id != null) {
            // The map may still hold userId and pageNum from loadTalks, so it is cleared before
            // the like keys are added.
            params.clear();
            params.put("userId", userManager.getUserInfo().getId());
            params.put("targetId", id);
            params.put("targetType", MatterType.TALKILALK.getCode());
            String json = GsonUtils.getInstance().toJson(params);
            // Like request with empty callbacks: the outcome is ignored and the list is not
            // updated.
            ServiceManager.getInstance().getTalkApi().addPraise(json, ApiClient.sign(json),
                    ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                }
            });
        }
    }

    //查看大图
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg msg) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        // The message is serialized again into the json extra, which is the form BigPhotoActivity
        // receives it in.
        intent.putExtra("json", GsonUtils.getInstance().toJson(msg));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginMsg msg) {
        // The dialog gets this activity as its listener, so its login action comes back to
        // wxLogin.
        new WxLoginDialog(this, R.style.customDialogStyle, this).show();
    }

    @Override
    public void wxLogin() {
        //判断手机是否安装微信
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信后再登录！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog can be cancelled, so the user can close it if the hand-off to WeChat does
            // not return.
            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            // Hands the login over to WxAuthHelper; no result comes back to this method.
            WxAuthHelper.sendAuthRequest();
        }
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
        // Closes the spinner left by wxLogin on the return from WeChat.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop stop events from reaching a hidden
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
