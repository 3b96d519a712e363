/*
 * Shows a paged list of topics for the user's area code and opens a topic's detail screen when a
 * row is tapped. Pull-to-refresh and load-more both send a JSON request of areaCode and pageNum,
 * signed through ApiClient, and the activity itself is the Retrofit callback for both. The
 * refreshing and loadingMore flags record which gesture started the pending request.
 * handleTopicList uses them to decide whether to replace or append rows and which spinner to stop.
 * pageNum holds the last page merged into the list; a refresh resets it to 1 and each non-empty
 * load-more adds one, and onCreate starts the first refresh itself.
 */
package com.velreren.xiangyin.ui.topicui;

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
import com.velreren.xiangyin.adapters.TopicRecmAdapter;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acting as both the adapter's click listener and the Retrofit Callback means responses to every
 * request enqueued here arrive in onResponse or onFailure on this instance.
 */
public class TopicHotActivity extends AppCompatActivity implements TopicRecmAdapter.OnItemClickListener, Callback<DataModel<ArrayList<TopicDTO>>> {
    private TopicRecmAdapter adapter;
    private UserApi apiService;
    private PrefsUtils userManager;
    /**
     * One request map is reused: it is cleared and refilled before each call so keys from an
     * earlier request never carry over.
     */
    private Map params;
    /**
     * Last page merged into topicList; it stays 0 until the first non-empty refresh sets it to 1.
     */
    private int pageNum;
    /**
     * Set by onLoadMore and cleared in handleTopicList, so the shared callback knows the pending
     * response is a following page.
     */
    private boolean loadingMore;
    private boolean refreshing;
    private List<TopicDTO> topicList;
    @BindView(R.id.topic_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.topic_refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.topic_title)
    TextView menuTitle;
    @OnClick(R.id.topic_back)void back(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Binding must run after setContentView and before menuTitle or mRecyclerView is touched,
        // or those fields are still null.
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        // Registered with the application's activity list here and removed again in onDestroy.
        APP.getInstance().addActivity(this);

        menuTitle.setText("热门话题");
        //话题列表
        topicList = new ArrayList<>();
        //列表适配器
        adapter = new TopicRecmAdapter(topicList, this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        //列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //接口api
        apiService = ApiClient.createApi();
        userManager = PrefsUtils.getInstance();
        params = new HashMap();

        //列表刷新设置
        RefreshViewUtils.setupRefreshLayout(this, mRefreshLayout);
        //列表刷新监听
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadingMore = true;
                params.clear();
                params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
                // Asks for the page after the last one loaded; for example, with pageNum 2 it
                // requests page 3, and pageNum only advances once that page comes back non-empty.
                params.put("pageNum", pageNum + 1);

                String data = GsonUtils.getInstance().toJson(params);
                // The signature is computed over the same JSON string that is sent, so data is
                // serialized once and passed to both arguments.
                apiService.getAreaTopics(data, ApiClient.sign(data), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(TopicHotActivity.this);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshing = true;
                params.clear();
                params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
                // A refresh always asks for page 1, whatever pageNum currently holds.
                params.put("pageNum", 1);

                String data = GsonUtils.getInstance().toJson(params);
                apiService.getAreaTopics(data, ApiClient.sign(data), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(TopicHotActivity.this);
            }
        });

        // Starting the refresh animation drives the onRefresh listener above, so page 1 loads as
        // soon as the screen opens.
        mRefreshLayout.startRefresh();

    }

    /**
     * Each branch clears its own flag and finishes its own spinner so the next gesture starts
     * clean; the layout reference is null-checked before the spinner is stopped.
     */
    private void handleTopicList(List<TopicDTO> data) {
        if(data!=null&&data.size()>0){
            if(refreshing){
                refreshing=false;
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishRefreshing();
                }
                topicList.clear();
                topicList.addAll(data);
                adapter.notifyDataSetChanged();
                // After a refresh the list holds exactly one page, so the next load-more asks for
                // page 2.
                pageNum = 1;
            }
            if(loadingMore){
                loadingMore=false;
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishLoadmore();
                }
                topicList.addAll(data);
                adapter.notifyDataSetChanged();
                // The counter moves only on a non-empty page, so a load-more that returns nothing
                // asks for the same page number next time.
                pageNum++;
            }
        }else{
            if(refreshing){
                refreshing=false;
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishRefreshing();
                }
                pageNum = 1;
                Toast.makeText(this,"该地区还没有热门话题",Toast.LENGTH_SHORT).show();
                finish();
            }
            if(loadingMore){
                loadingMore=false;
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishLoadmore();
                }
                Toast.makeText(this,"没有更多话题了",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shared by transport failures and non-2xx responses; in both cases the screen closes instead
     * of showing a partial list.
     */
    private void showNetworkError() {
        Toast.makeText(this,"网络错误",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // position indexes topicList, the list the adapter was built with; the detail screen
        // receives the topic id under the key "id".
        String topicID = topicList.get(position).getId();
        Intent intent = new Intent(this,TopicDetailActivity.class);
        intent.putExtra("id",topicID);
        startActivity(intent);
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<TopicDTO>>> call, Throwable t) {
        showNetworkError();
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<TopicDTO>>> call, Response<DataModel<ArrayList<TopicDTO>>> response) {
        if(response.isSuccessful()){
            // Only 2xx responses reach handleTopicList; a null getData() is handled there the same
            // way as an empty page.
            handleTopicList(response.body().getData());
        }else{
            showNetworkError();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng session calls come in pairs: onPause here and onResume below, each time the
        // activity leaves or returns to the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
