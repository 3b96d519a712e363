/*
 * Loads recommended topics for the user's area once, when the screen opens, and returns the tapped
 * topic's name to the caller as an activity result. A single request is built from the stored area
 * code, signed through ApiClient and enqueued with the activity as its callback. Failed requests
 * are sent again from a clone of the call until retryCount reaches 3; the screen then shows an
 * error and closes. A null or empty list also closes the screen with a message.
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

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.TopicRecmAdapter;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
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

public class TopicRecommendActivity extends AppCompatActivity implements TopicRecmAdapter.OnItemClickListener, Callback<DataModel<ArrayList<TopicDTO>>> {
    @BindView(R.id.topic_recm_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.topic_recm_title)
    TextView menuTitle;
    private TopicRecmAdapter adapter;
    /**
     * Counts transport failures of the one request; it is only reset in onCreate.
     */
    private int retryCount;
    private List<TopicDTO> topicList;
    @OnClick(R.id.topic_recm_back)void back(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_recommend);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("推荐话题");
        retryCount=0;

        //话题列表
        topicList = new ArrayList<>();
        //列表适配器
        adapter = new TopicRecmAdapter(topicList, this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        //列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //从接口拿话题列表
        UserApi apiService = ApiClient.createApi();
        // Only areaCode is sent; unlike the hot list, this request has no paging.
        Map params = new HashMap();
        params.put("areaCode", PrefsUtils.getInstance().getUserInfo().getScope().getAreaCode());
        String data = GsonUtils.getInstance().toJson(params);
        // The signature is computed over the same JSON string that is sent as data.
        apiService.getRecommendTopics(data, ApiClient.sign(data), ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(this);
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The caller receives the name, not the id, under the key "topic" with RESULT_OK; a null
        // name closes the screen without setting a result, so the caller sees the default
        // cancelled result.
        String topic = topicList.get(position).getName();
        if(topic!=null){
            Intent data = new Intent();
            data.putExtra("topic", topic);
            setResult(RESULT_OK, data);
            finish();
        }else{
            finish();
        }

    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<TopicDTO>>> call, Throwable t) {
        // A Retrofit Call runs only once, so each retry uses clone(). With the counter starting at
        // 0, failures 1 and 2 retry and the third gives up, which allows at most three attempts.
        retryCount++;
        if(retryCount<3){
            call.clone().enqueue(this);
        }else{
            Toast.makeText(this,"网络错误",Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<TopicDTO>>> call, Response<DataModel<ArrayList<TopicDTO>>> response) {
        if (response.isSuccessful()) {
            List<TopicDTO> data = response.body().getData();
            if (data != null&&data.size()>0) {
                // Rows are appended, not replaced; the list is filled only once for each activity
                // instance.
                topicList.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this,"推荐话题列表为空",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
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
