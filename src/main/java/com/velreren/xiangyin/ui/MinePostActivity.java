/*
 * Shows the signed-in user's own posts in a paged list, with pull-to-refresh and load-more, and
 * lets the user open or delete them. Pull-to-refresh and load-more each set their own flag and
 * send a signed JSON request. This activity's shared Retrofit callback then passes the result to
 * showPosts or onNetworkError, which read the flags to decide whether to replace or append the
 * list and which refresh animation to finish. Deleting starts from a PostDeleteMsg received over
 * EventBus and goes through a confirmation dialog into confirm, which removes the item only after
 * the server accepts the delete.
 */
package com.velreren.xiangyin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.MinePostAdapter;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.PostCatalogDTO;
import com.velreren.xiangyin.model.emus.ClassifyType;
import com.velreren.xiangyin.model.msg.PostDeleteMsg;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.DeletePostDialog;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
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

public class MinePostActivity extends AppCompatActivity
        implements MinePostAdapter.PostItemClickListener, DeletePostDialog.DeletePostListener, Callback<DataModel<ArrayList<PostCatalogDTO>>> {

    @BindView(R.id.mine_post_refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mine_post_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_post)
    LinearLayout noPost;

    @BindView(R.id.no_internet)
    LinearLayout noInternet;

    private PrefsUtils userManager;

    /**
     * Reused request body for every call. It is cleared before each request, so keys from an
     * earlier call, such as postCatalogId from a delete, never appear in the next one.
     */
    private Map requestParams;

    private UserApi apiService;

    /**
     * Mark which kind of list request is in flight, so the shared callback knows whether to
     * replace or append. Each flag is reset once its response or failure has been handled.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Last page loaded. A refresh sets it to 1, whether it succeeds or fails, and each non-empty
     * load-more page raises it by one. It stays 0 until the first refresh returns.
     */
    private int pageNum;

    /**
     * Backing list given to the adapter in onCreate. It is changed in place, never replaced, so
     * the adapter keeps seeing the same list, and every change is followed by an adapter
     * notification.
     */
    private List<PostCatalogDTO> postList;
    private MinePostAdapter adapter;

    /**
     * Applies one page of results according to the in-flight flag. A refresh replaces the list and
     * resets pageNum to 1, while a load-more appends and advances pageNum, for example from 2 to
     * 3. For an empty or null page, a refresh clears the list and shows the no-post view, but a
     * load-more keeps the list and pageNum and only tells the user there are no more posts.
     */
    private void showPosts(List<PostCatalogDTO> list) {
        if (list != null && list.size() > 0) {

            if (refreshing) {
                refreshing = false;

                pageNum = 1;

                postList.clear();
                postList.addAll(list);

                adapter.notifyDataSetChanged();

                // The binding's unbind can set the bound views to null, so each one is checked
                // before use.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }
            }

            if (loadingMore) {
                loadingMore = false;

                pageNum ++;

                postList.addAll(list);

                adapter.notifyDataSetChanged();

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }
            }

        } else {
            if (refreshing) {
                refreshing = false;

                pageNum = 1;

                postList.clear();
                adapter.notifyDataSetChanged();

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }

                if (noPost != null) {
                    noPost.setVisibility(View.VISIBLE);
                }
            }

            if (loadingMore) {
                loadingMore = false;

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }

                Toast.makeText(MinePostActivity.this, "没有更多帖子了", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Handles both failed connections and non-2xx responses. A failed refresh empties the list and
     * shows the no-internet view. A failed load-more only stops the animation and keeps pageNum,
     * so the next load-more asks for the same page again.
     */
    private void onNetworkError() {
        if (refreshing) {
            refreshing = false;

            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefreshing();
            }

            pageNum = 1;
            postList.clear();
            adapter.notifyDataSetChanged();

            if (noInternet != null) {
                noInternet.setVisibility(View.VISIBLE);
            }
        }

        if (loadingMore) {
            loadingMore = false;

            if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    @OnClick(R.id.mine_back)
    void back() {
        finish();
    }

    /**
     * Opens a post only when its classify code equals the CLASSIFY_TALKILALK code and it has a
     * post id; any other classify is ignored. The position indexes postList directly, so it must
     * match the adapter's current order.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        PostCatalogDTO postCatalogDTO = postList.get(position);
        String classify = postCatalogDTO.getPostClassify();
        if (classify != null && !classify.isEmpty()) {
            if (ClassifyType.CLASSIFY_TALKILALK.getCode().equals(classify) ) {
                String id = postCatalogDTO.getPostId();
                if (id != null) {
                    Intent intent = new Intent(this, TalkDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<PostCatalogDTO>>> call, Throwable t) {
        onNetworkError();
    }

    /**
     * A 2xx response hands its data to showPosts; any other status is handled the same way as a
     * failed connection.
     */
    @Override
    public void onResponse(Call<DataModel<ArrayList<PostCatalogDTO>>> call, Response<DataModel<ArrayList<PostCatalogDTO>>> response) {
        if (response.isSuccessful()) {
            DataModel<ArrayList<PostCatalogDTO>> dataModel = response.body();
            showPosts(dataModel.getData());

        } else {
            onNetworkError();
        }
    }

    /**
     * Called by the confirmation dialog. Builds the delete request from the user id and the post's
     * getId value, not the getPostId value that onItemClick uses to open a post. The list changes
     * only inside the success callback, so a failed delete leaves it untouched.
     */
    @Override
    public void confirm(PostDeleteMsg msg) {
        if (msg != null) {
            final int position = msg.getPosition();
            final PostCatalogDTO postCatalogDTO = msg.getPostCatalogDTO();

            if (postCatalogDTO != null) {
                String id = postCatalogDTO.getId();

                if (id != null && !id.isEmpty()) {
                    requestParams.clear();
                    requestParams.put("userId", userManager.getUserInfo().getId());
                    requestParams.put("postCatalogId", id);

                    String reqContent = GsonUtils.getInstance().toJson(requestParams);
                    apiService.deletePostCatalog(
                            reqContent,
                            ApiClient.sign(reqContent),
                            ApiClient.getDeviceTag(),
                            ApiClient.getUserId()
                    ).enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onFailure(Call<BaseModel> call, Throwable t) {
                            Toast.makeText(MinePostActivity.this, "删除失败"
                                    , Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                            if (response.isSuccessful()) {
                                // Removes the post by object rather than by index. The
                                // notifications then use the position from the message: removing
                                // at position 2 with 5 posts left rebinds positions 2 to 4.
                                postList.remove(postCatalogDTO);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, postList.size() - position);
                                Toast.makeText(MinePostActivity.this,
                                        "删除成功",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(MinePostActivity.this,
                                        "删除失败",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "帖子可能已经被删除", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs on the main thread for each PostDeleteMsg posted while the activity is started. It only
     * opens the dialog, which hands the same message back to confirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(PostDeleteMsg msg) {
        DeletePostDialog deletePostDialog = new DeletePostDialog(this,
                R.style.customDialogStyle,
                msg,
                this);
        deletePostDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_page);

        ViewUtils.setStatusBarWhite(this);

        APP.getInstance().addActivity(this);

        // Must come before any use of the annotated views below.
        ButterKnife.bind(this);

        userManager = PrefsUtils.getInstance();
        apiService = ApiClient.createApi();
        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);

        requestParams = new HashMap();

        postList = new ArrayList<>();
        adapter = new MinePostAdapter(this, postList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        adapter.setOnItemClickListener(this);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Hides both placeholders so a new refresh starts from the list. showPosts or
                // onNetworkError shows one again if needed.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }

                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }

                refreshing = true;

                // A refresh always asks for page 1, together with the user's id and area code.
                requestParams.clear();
                requestParams.put("userId", userManager.getUserInfo().getId());
                requestParams.put("pageNum", 1);
                requestParams.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

                String reqContent = GsonUtils.getInstance().toJson(requestParams);
                apiService.getUserPostCatalog(
                        reqContent,
                        ApiClient.sign(reqContent),
                        ApiClient.getDeviceTag(),
                        ApiClient.getUserId()
                ).enqueue(MinePostActivity.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                loadingMore = true;

                requestParams.clear();
                requestParams.put("userId", userManager.getUserInfo().getId());
                // Asks for the page after the last one loaded; pageNum itself changes only when a
                // non-empty page comes back.
                requestParams.put("pageNum", pageNum + 1);
                requestParams.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

                String reqContent = GsonUtils.getInstance().toJson(requestParams);
                apiService.getUserPostCatalog(
                        reqContent,
                        ApiClient.sign(reqContent),
                        ApiClient.getDeviceTag(),
                        ApiClient.getUserId()
                ).enqueue(MinePostActivity.this);

            }
        });

        // Fires the refresh handler above, so the first page loads as soon as the activity opens.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with onResume.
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
        // Registered only between onStart and onStop, so delete messages are handled only while
        // the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
