/*
 * Lets the user pick a home county, then opens the town list for it. Loading runs in two steps:
 * onCreate requests hot home towns with this activity as its callback, and whatever comes back,
 * one entry is put at index 0 before loadCounties appends all level-3 areas to the same list. That
 * first entry carries the hot list as JSON in its name field, or an empty name as a placeholder.
 * Clicks on hot towns arrive through the event bus rather than the adapter. Both paths go through
 * openTown, which during first run also saves the county as the user's scope.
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
import com.velreren.xiangyin.model.HotAreaSendEntry;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountyActivity extends AppCompatActivity implements AreaAdapter.OnItemClickListener,
        Callback<DataModel<ArrayList<AreaDataDTO>>> {

    @BindView(R.id.area_title)
    TextView menuTitle;
    @BindView(R.id.area_county_recycler)
    RecyclerView mRecyclerView;

    private AreaAdapter adapter;
    /**
     * Shared with the adapter; index 0 holds the hot-area row or its placeholder, which is added
     * before any county.
     */
    private List<AreaDataDTO> areaList;
    private UserApi areaService;
    private PrefsUtils prefs;

    /**
     * Failure count for the hot-area request only; county loading has its own callback without
     * retries.
     */
    private int errorCount = 0;

    private void openTown(String code, String name) {
        // The scope is saved only during first run; otherwise the choice is only passed on to
        // TownActivity in the "code" and "name" extras.
        if (prefs.isFirst()) {
            UserInfo userInfo = prefs.getUserInfo();
            AreaData area = new AreaData();
            area.setAreaCode(code);
            area.setName(name);
            userInfo.setScope(area);
            prefs.setUserInfo(userInfo);
        }
        Intent intent = new Intent(this, TownActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private void loadCounties() {
        // 3 is passed as the area level; the results are appended after the row at index 0.
        Call<DataModel<ArrayList<AreaDataDTO>>> counties = areaService.getAreaDataByLevel(3);
        counties.enqueue(new Callback<DataModel<ArrayList<AreaDataDTO>>>() {
            @Override
            public void onFailure(Call<DataModel<ArrayList<AreaDataDTO>>> call, Throwable t) {
                //区县数据获取失败，可以选择地区
                adapter.notifyDataSetChanged();
                Toast.makeText(CountyActivity.this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<DataModel<ArrayList<AreaDataDTO>>> call, Response<DataModel<ArrayList<AreaDataDTO>>> response) {
                if (response.isSuccessful()) {
                    DataModel<ArrayList<AreaDataDTO>> body = response.body();
                    List<AreaDataDTO> counties = body.getData();
                    if (counties != null && counties.size() > 0) {
                        areaList.addAll(counties);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(CountyActivity.this, "获取地区信息失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CountyActivity.this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Position 0 is the hot-area row, so it is skipped here; picks inside it arrive through
        // hotCountyClick.
        if (position > 0) {
            AreaDataDTO info = areaList.get(position);
            openTown(info.getAreaCode(), info.getName());
        }
    }

    @Override
    public void onFailure(Call<DataModel<ArrayList<AreaDataDTO>>> call, Throwable t) {
        errorCount++;
        // With the limit of 2, the hot request is tried at most twice. Failure 1 retries a clone;
        // failure 2 resets the count, adds the empty placeholder and still loads the counties.
        if (errorCount < 2) {
            call.clone().enqueue(this);
        } else {
            errorCount = 0;
            //虚空补位
            AreaDataDTO data = new AreaDataDTO();
            data.setName("");
            areaList.add(data);
            loadCounties();
            Toast.makeText(CountyActivity.this, "获取热门地区信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<AreaDataDTO>>> call, Response<DataModel<ArrayList<AreaDataDTO>>> response) {
        AreaDataDTO data;
        if (response.isSuccessful()) {
            DataModel<ArrayList<AreaDataDTO>> body = response.body();
            ArrayList<AreaDataDTO> areas = body.getData();
            if (areas != null && areas.size() > 0) {
                HotAreaSendEntry entry = new HotAreaSendEntry();
                entry.setList(areas);
                data = new AreaDataDTO();
                // The hot areas are wrapped in a HotAreaSendEntry and serialized with Gson into
                // the name of a dummy entry, so the whole hot list fits into the single row at
                // index 0 of the shared list.
                data.setName(GsonUtils.getInstance().toJson(entry));
                areaList.add(data);
            } else {
                //虚空补位
                data = new AreaDataDTO();
                data.setName("");
                areaList.add(data);
            }
            loadCounties();
        } else {
            //虚空补位
            data = new AreaDataDTO();
            data.setName("");
            areaList.add(data);
            loadCounties();
        }
    }

    /**
     * Receives AreaDataDTO events on the main thread, and only between onStart and onStop, since
     * registration is tied to those callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hotCountyClick(AreaDataDTO info) {
        if (info != null) {
            openTown(info.getAreaCode(), info.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // During first run, leaving this screen calls the app-wide exit before the normal back
        // handling.
        if (prefs.isFirst()) {
            APP.getInstance().exit();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_county);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("家乡地址");
        areaList = new ArrayList<>();
        adapter = new AreaAdapter(this, areaList, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        prefs = PrefsUtils.getInstance();
        areaService = ApiClient.createApi();
        // 先取热门地区，放在第一个item中，之后再加载区县列表
        Call<DataModel<ArrayList<AreaDataDTO>>> areas = areaService.getHotHomeTowns();
        areas.enqueue(this);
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

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop so the two stay balanced; EventBus
        // rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
