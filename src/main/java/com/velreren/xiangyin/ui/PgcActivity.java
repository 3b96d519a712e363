/*
 * Shows a paged list of articles for one category, passed in as JSON through the intent extra
 * "json", and opens a tapped article's URL in WebActivity. onCreate parses the category, sets the
 * title and starts a refresh. The refresh and load-more handlers set a flag and send a signed
 * request with the page number and category id. This activity's Retrofit callback then passes the
 * result to showItems or onLoadFailed, which read the flag to choose between replacing and
 * appending and to finish the matching animation.
 */
package com.velreren.xiangyin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.velreren.xiangyin.adapters.PgcAdapter;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PgcActivity extends AppCompatActivity
        implements PgcAdapter.PgcItemClickListener, Callback<DataModel<ArrayList<PgcItem>>> {

    @BindView(R.id.pgc_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.pgc_refresh)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.pgc_title)
    TextView menuTitle;

    private PgcAdapter adapter;

    private UserApi apiService;

    private PrefsUtils userManager;
    private Map requestParams;

    /**
     * Last page loaded. A refresh resets it to 1 and each non-empty load-more page raises it by
     * one.
     */
    private int pageNum = 1;

    private boolean refreshing;
    private boolean loadingMore;

    private PgcClassifyItem classifyItem;
    private List<PgcItem> pgcItems;

    /**
     * Applies one page of results. A refresh replaces the list and a load-more appends, moving
     * pageNum from 1 to 2, for example. An empty refresh just empties the list, with no
     * placeholder view, and an empty load-more keeps everything and shows a toast.
     */
    private void showItems(List<PgcItem> list) {
        if (list != null && list.size() > 0) {
            if (refreshing) {
                refreshing = false;

                pageNum = 1;

                pgcItems.clear();
                pgcItems.addAll(list);

                adapter.notifyDataSetChanged();

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }
            }

            if (loadingMore) {
                loadingMore = false;

                pageNum ++;

                pgcItems.addAll(list);

                adapter.notifyDataSetChanged();

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }
            }
        } else {
            if (refreshing) {
                refreshing = false;

                pageNum = 1;

                pgcItems.clear();
                adapter.notifyDataSetChanged();

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }
            }

            if (loadingMore) {
                loadingMore = false;

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }

                Toast.makeText(PgcActivity.this, "没有更多帖子了", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Only stops the animation and clears the flag. Unlike a successful empty refresh, a failed
     * refresh keeps the articles already shown, and a failed load-more keeps pageNum so the same
     * page is asked for next time.
     */
    private void onLoadFailed() {
        if (refreshing) {
            refreshing = false;

            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefreshing();
            }

            pageNum = 1;
        }

        if (loadingMore) {
            loadingMore = false;

            if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    @OnClick(R.id.pgc_back)
    void back() {
        finish();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The position indexes pgcItems directly. An article without a URL shows a toast instead
        // of opening.
        String url = pgcItems.get(position).getUrl();
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            Toast.makeText(this, "该文章链接可能不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<PgcItem>>> call, Throwable t) {
        onLoadFailed();
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<PgcItem>>> call, Response<DataModel<ArrayList<PgcItem>>> response) {
        // A 2xx response goes to showItems; any other status is handled as a failed load.
        if (response.isSuccessful()) {
            DataModel<ArrayList<PgcItem>> dataModel = response.body();
            showItems(dataModel.getData());
        } else {
            onLoadFailed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgc);

        ButterKnife.bind(this);

        ViewUtils.setStatusBarWhite(this);

        APP.getInstance().addActivity(this);

        String jsonData = getIntent().getStringExtra("json");

        // Without category JSON there is nothing to load, so the activity closes. The return keeps
        // the setup below from running against a missing category.
        if (jsonData == null || jsonData.isEmpty()) {
            finish();
            return;
        }

        apiService = ApiClient.createApi();
        userManager = PrefsUtils.getInstance();
        requestParams = new HashMap();
        // The parsed category supplies both the title and the categoryId sent with every page
        // request.
        classifyItem = GsonUtils.getInstance().fromJson(jsonData, PgcClassifyItem.class);

        // A category without a name shows an empty title.
        String title = classifyItem.getName();
        if (title != null) {
            menuTitle.setText(title);
        } else {
            menuTitle.setText("");
        }

        pgcItems = new ArrayList<>();

        adapter = new PgcAdapter(this, pgcItems);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                refreshing = true;

                requestParams.clear();
                // A refresh always asks for page 1 of this category, with the user's id and area
                // code.
                requestParams.put("pageNum", 1);
                requestParams.put("userId", userManager.getUserInfo().getId());
                requestParams.put("categoryId", classifyItem.getId());
                requestParams.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

                String content = GsonUtils.getInstance().toJson(requestParams);

                ServiceManager.getInstance()
                        .getPgcApi()
                        .getPgcCategory(content,
                                ApiClient.sign(content),
                                ApiClient.getDeviceTag(),
                                ApiClient.getUserId()
                                )
                        .enqueue(PgcActivity.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                loadingMore = true;

                requestParams.clear();
                // Asks for the page after the last one loaded; pageNum changes only when a
                // non-empty page comes back.
                requestParams.put("pageNum", pageNum + 1);
                requestParams.put("userId", userManager.getUserInfo().getId());
                requestParams.put("categoryId", classifyItem.getId());
                requestParams.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

                String content = GsonUtils.getInstance().toJson(requestParams);

                ServiceManager.getInstance()
                        .getPgcApi()
                        .getPgcCategory(content,
                                ApiClient.sign(content),
                                ApiClient.getDeviceTag(),
                                ApiClient.getUserId())
                        .enqueue(PgcActivity.this);
            }
        });

        // Fires the refresh handler above, so the first page loads on open.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate. This also runs when onCreate finished early for
        // missing JSON.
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
    }
}
