/*
 * Lets the user pick a hometown below the area whose code and name arrive as intent extras.
 * onCreate requests that area's children with getAllSubAreaData, and onResponse appends one extra
 * row before showing them. A tap on that last row picks the parent area itself. A child with sub
 * nodes opens VillageActivity with those nodes as JSON, and any other child is picked directly. On
 * first run a pick is saved as the hometown and AreaWorkDialog is shown; otherwise
 * MineInfoActivity opens with changeHometown and the area code.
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
import com.velreren.xiangyin.model.SubAreaSendEntry;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.ui.MineInfoActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.AreaWorkDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click listener and as the Retrofit callback for the single sub-area
 * request.
 */
public class TownActivity extends AppCompatActivity implements AreaAdapter.OnItemClickListener, Callback<DataModel<AreaDataDTO>> {

    /**
     * Filled only in onResponse; when it is non-empty, its last element is the extra row added
     * there.
     */
    private List<AreaDataDTO> areaList;

    private AreaAdapter townAdapter;
    /**
     * Code and name of the parent area from the intent, used when the last row is tapped.
     */
    private String areaCode;
    private String areaName;

    @BindView(R.id.area_title)
    TextView menuTitle;
    @BindView(R.id.area_town_recycler)
    RecyclerView mRecyclerView;

    private PrefsUtils userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_town);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("家乡地址");
        userManager = PrefsUtils.getInstance();
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("code");
        areaName = intent.getStringExtra("name");
        areaList = new ArrayList<>();
        townAdapter = new AreaAdapter(TownActivity.this, areaList, false);
        townAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(townAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The response carries one AreaDataDTO for the parent, whose sub nodes become the rows.
        ApiClient.createApi().getAllSubAreaData(areaCode).enqueue(TownActivity.this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        // The last row stands for the whole parent area
        if (areaList.size() - 1 == i) {
            // The parent pick takes its code and name from the intent, not from the tapped row's
            // fields.
            if (userManager.isFirst()) {
                AreaData areaInfo = new AreaData();
                areaInfo.setAreaCode(areaCode);
                areaInfo.setName(areaName);
                UserInfo userInfo = userManager.getUserInfo();
                userInfo.setHometown(areaInfo);
                userManager.setUserInfo(userInfo);
                new AreaWorkDialog(this, R.style.customDialogStyle).show();
            } else {
                Intent intent = new Intent(TownActivity.this, MineInfoActivity.class);
                intent.putExtra("changeHometown", true);
                intent.putExtra("areaCode", areaCode);
                startActivity(intent);
            }
        } else {
            // Example: 3 towns give a 4-row list, so taps on 0 to 2 land here and a tap on 3 took
            // the branch above.
            AreaDataDTO areaDTO = areaList.get(i);
            List<AreaDataDTO> subList = areaDTO.getSubNodes();
            if (subList != null && subList.size() > 0) {
                // Sub nodes reach VillageActivity as JSON in the data extra, wrapped in
                // SubAreaSendEntry, along with the child's code and name for its own last row.
                SubAreaSendEntry entry = new SubAreaSendEntry(subList);
                String dataStr = GsonUtils.getInstance().toJson(entry);
                Intent intent = new Intent(this, VillageActivity.class);
                intent.putExtra("data", dataStr);
                intent.putExtra("code", areaDTO.getAreaCode());
                intent.putExtra("name", areaDTO.getName());
                startActivity(intent);
            } else {
                // A leaf child is picked the same way as the parent row, but with the child's own
                // code and name.
                if (userManager.isFirst()) {
                    AreaData areaInfo = new AreaData();
                    areaInfo.setAreaCode(areaDTO.getAreaCode());
                    areaInfo.setName(areaDTO.getName());
                    UserInfo userInfo = userManager.getUserInfo();
                    userInfo.setHometown(areaInfo);
                    userManager.setUserInfo(userInfo);
                    new AreaWorkDialog(this, R.style.customDialogStyle).show();
                } else {
                    Intent intent = new Intent(TownActivity.this, MineInfoActivity.class);
                    intent.putExtra("changeHometown", true);
                    intent.putExtra("areaCode", areaDTO.getAreaCode());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Failures 1 and 2 re-enqueue a clone and the third gives up and resets to 0, so there are at
     * most three attempts.
     */
    private int retryCount = 0;

    @Override
    public void onFailure(Call<DataModel<AreaDataDTO>> call, Throwable t) {
        retryCount++;
        if (retryCount < 3) {
            call.clone().enqueue(this);
        } else {
            retryCount = 0;
            // After giving up, the list stays empty and only a toast is shown.
            Toast.makeText(TownActivity.this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<DataModel<AreaDataDTO>> call, Response<DataModel<AreaDataDTO>> response) {
        if (response.isSuccessful()) {
            DataModel<AreaDataDTO> dataModel = response.body();
            AreaDataDTO areaDTO = dataModel.getData();
            if (areaDTO != null) {
                List<AreaDataDTO> subAreaList = areaDTO.getSubNodes();
                if (subAreaList != null) {
                    AreaDataDTO temp = new AreaDataDTO();
                    // The extra row is added to the response list before addAll, so it lands last
                    // in areaList; with no sub nodes it is the only row.
                    temp.setName("不限");
                    subAreaList.add(temp);
                    areaList.addAll(subAreaList);
                    townAdapter.notifyDataSetChanged();
                } else {
                    // Missing sub nodes or missing data leave the list empty.
                    Toast.makeText(TownActivity.this, "获取地区信息失败,请选择其他地区", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TownActivity.this, "获取地区信息失败,请选择其他地区", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TownActivity.this, "获取地区信息失败,请选择其他地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes addActivity from onCreate.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
