/*
 * Shows the final level of hometown choices without any network request. The rows come from the
 * JSON in the data extra, plus one row appended in onCreate that stands for the parent area named
 * by the code and name extras. Tapping that last row picks the parent, and tapping any other row
 * picks that row's area. On first run the choice is saved as the hometown and AreaWorkDialog is
 * shown; otherwise MineInfoActivity opens with changeHometown and the area code.
 */
package com.velreren.xiangyin.ui.areaui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.AreaAdapter;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.SubAreaSendEntry;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.ui.MineInfoActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.AreaWorkDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VillageActivity extends AppCompatActivity implements AreaAdapter.OnItemClickListener {

    /**
     * Comes from the data extra, and onCreate appends one row to it, so the last index means the
     * parent area.
     */
    private List<AreaDataDTO> subAreas;
    @BindView(R.id.area_title)
    TextView menuTitle;
    @BindView(R.id.area_village_recycler)
    RecyclerView mRecyclerView;
    private PrefsUtils userManager;
    private String areaCode;
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_village);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("家乡地址");
        userManager = PrefsUtils.getInstance();
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        areaCode = intent.getStringExtra("code");
        areaName = intent.getStringExtra("name");
        // Turns the data extra back into SubAreaSendEntry and uses its list as the rows.
        SubAreaSendEntry entry = GsonUtils.getInstance().fromJson(data, SubAreaSendEntry.class);
        subAreas = entry.getSubList();
        AreaDataDTO temp = new AreaDataDTO();
        temp.setName("不限");
        // After this add, 2 areas give 3 rows, and index 2 is the parent choice.
        subAreas.add(temp);
        // Kept local because the rows are fixed once onCreate finishes.
        AreaAdapter villageAdapter = new AreaAdapter(this, subAreas, false);
        villageAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(villageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        // The last row stands for the whole parent area
        if (subAreas.size() - 1 == i) {
            // The parent pick uses the code and name from the intent extras.
            if (userManager.isFirst()) {
                AreaData areaInfo = new AreaData();
                areaInfo.setAreaCode(areaCode);
                areaInfo.setName(areaName);
                UserInfo userInfo = userManager.getUserInfo();
                userInfo.setHometown(areaInfo);
                userManager.setUserInfo(userInfo);
                new AreaWorkDialog(this, R.style.customDialogStyle).show();
            } else {
                Intent intent = new Intent(VillageActivity.this, MineInfoActivity.class);
                intent.putExtra("changeHometown", true);
                intent.putExtra("areaCode", areaCode);
                startActivity(intent);
            }
        } else {
            AreaDataDTO areaDTO = subAreas.get(i);
            // Any other row is saved or forwarded with that row's own code and name.
            if (userManager.isFirst()) {
                AreaData areaInfo = new AreaData();
                areaInfo.setAreaCode(areaDTO.getAreaCode());
                areaInfo.setName(areaDTO.getName());
                UserInfo userInfo = userManager.getUserInfo();
                userInfo.setHometown(areaInfo);
                userManager.setUserInfo(userInfo);
                new AreaWorkDialog(this, R.style.customDialogStyle).show();
            } else {
                Intent intent = new Intent(VillageActivity.this, MineInfoActivity.class);
                intent.putExtra("changeHometown", true);
                intent.putExtra("areaCode", areaDTO.getAreaCode());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs only the default back handling, with no first-run exit as in ProvinceActivity.
        super.onBackPressed();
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
