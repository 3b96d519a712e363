/*
 * Lists the sub-areas of the area whose code arrives in the "code" extra and lets the user pick
 * one as workplace. onCreate sets up an empty list shared with the adapter and enqueues the
 * request with this activity as its callback. onResponse appends the results to that list and
 * refreshes the adapter, while onFailure retries. A click either stores the workplace in the saved
 * user info and goes to the main screen during first run, or hands the chosen code to the profile
 * screen; in both cases this screen finishes.
 */
package com.velreren.xiangyin.ui.areaui;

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

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.AreaAdapter;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.ui.MineInfoActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityActivity extends AppCompatActivity implements AreaAdapter.OnItemClickListener,
        Callback<DataModel<ArrayList<AreaDataDTO>>> {

    @BindView(R.id.area_title)
    TextView menuTitle;
    @BindView(R.id.area_city_recycler)
    RecyclerView mRecyclerView;

    private String areaCode;
    private String areaName;
    private AreaAdapter adapter;
    /**
     * Same list instance that is passed to the adapter; it is filled in place and followed by
     * notifyDataSetChanged, so it must not be replaced.
     */
    private List<AreaDataDTO> areaList;
    private PrefsUtils prefs;

    /**
     * Counts consecutive failures of the sub-area request; reset to 0 once the retries give up.
     */
    private int errorCount = 0;

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // position indexes areaList directly, since this list has no header row.
        AreaDataDTO areaInfo = areaList.get(position);
        if (prefs.isFirst()) {
            AreaData area = new AreaData();
            area.setAreaCode(areaInfo.getAreaCode());
            area.setName(areaInfo.getName());
            UserInfo userInfo = prefs.getUserInfo();
            // Only the code and name are copied into a new AreaData before it is set as the
            // workplace and written back to prefs.
            userInfo.setWorkplace(area);
            prefs.setUserInfo(userInfo);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MineInfoActivity.class);
            // changeWorkplace=true together with areaCode tells the profile screen which workplace
            // was picked; nothing is saved here.
            intent.putExtra("changeWorkplace", true);
            intent.putExtra("areaCode", areaInfo.getAreaCode());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<AreaDataDTO>>> call, Throwable t) {
        errorCount++;
        // A Retrofit Call can run only once, so a clone is enqueued. With the limit of 3, failure
        // 1 gives a count of 1 and a retry, failure 2 gives 2 and a retry, and failure 3 gives 3,
        // resets the count and shows the toast, so at most three attempts are made.
        if (errorCount < 3) {
            call.clone().enqueue(this);
        } else {
            errorCount = 0;
            //地区数据获取失败后可以实现选择其他地区
            Toast.makeText(this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<AreaDataDTO>>> call, Response<DataModel<ArrayList<AreaDataDTO>>> response) {
        if (response.isSuccessful()) {
            DataModel<ArrayList<AreaDataDTO>> body = response.body();
            List<AreaDataDTO> cities = body.getData();
            // A null or empty data list leaves the list empty and only shows a toast; the screen
            // stays open.
            if (cities != null && cities.size() > 0) {
                areaList.addAll(cities);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "该地区没有数据，请选择其他地区", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("工作地址");
        prefs = PrefsUtils.getInstance();
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("code");
        areaName = intent.getStringExtra("name");
        areaList = new ArrayList<>();
        adapter = new AreaAdapter(this, areaList, false);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        UserApi userApi = ApiClient.createApi();
        // The "code" extra is sent as the parent area code, and the result comes back to this
        // activity's onResponse or onFailure.
        Call<DataModel<ArrayList<AreaDataDTO>>> call = userApi.getSubAreaData(areaCode);
        call.enqueue(this);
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
    }
}
