/*
 * Shows a vertical list for picking a work area. Row 0 carries the hot areas from
 * getHotWorkSpaces, and the rows after it hold level-1 areas from getAreaDataByLevel. onCreate
 * starts only the hot-area request. Each of its outcomes adds exactly one row 0, real or
 * empty-named, and only then calls loadProvinces, so the two requests run one after the other.
 * Tapping a later row opens CityActivity with that row's code and name. A hot-area pick arrives
 * through EventBus in hotProvinceClick, which saves or forwards the choice depending on the
 * first-run flag and then finishes. Both requests allow at most three attempts, counted in fields
 * on the activity.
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
import com.velreren.xiangyin.ui.MineInfoActivity;
import com.velreren.xiangyin.ui.mainui.MainActivity;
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

/**
 * Serves as the adapter's click listener and as the Retrofit callback for the hot-area request
 * only; the province request uses its own anonymous callback inside loadProvinces.
 */
public class ProvinceActivity extends AppCompatActivity implements AreaAdapter.OnItemClickListener, Callback<DataModel<ArrayList<AreaDataDTO>>> {
    /**
     * Backing list shared with provinceAdapter; index 0 is reserved for the hot-area row, so
     * province indexes start at 1.
     */
    private List<AreaDataDTO> areaList;
    private AreaAdapter provinceAdapter;
    private UserApi areaService;

    @BindView(R.id.area_title)
    TextView menuTitle;
    @BindView(R.id.area_province_recycler)
    RecyclerView mRecyclerView;

    private PrefsUtils userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("工作地址");
        userManager = PrefsUtils.getInstance();
        areaList = new ArrayList<>();
        // The third argument is true only on this screen; the town and village screens pass false.
        provinceAdapter = new AreaAdapter(ProvinceActivity.this, areaList, true);
        provinceAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(provinceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        areaService = ApiClient.createApi();
        // Only the hot-area call starts here; its callbacks call loadProvinces, which keeps the
        // hot row ahead of the provinces in areaList.
        areaService.getHotWorkSpaces().enqueue(ProvinceActivity.this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        // The first row holds the hot areas, provinces follow it
        if (i > 0) {
            // Example: the hot row is at 0 and provinces at 1..n, so tapping i = 2 opens the
            // second province, while tapping row 0 does nothing here.
            AreaDataDTO dto = areaList.get(i);
            startCityActivity(dto.getAreaCode(), dto.getName());
        }
    }

    private void startCityActivity(String cityCode, String cityName) {
        Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
        intent.putExtra("code", cityCode);
        intent.putExtra("name", cityName);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // On first run, APP's exit is called before the default back handling rather than only
        // leaving this screen.
        if (userManager.isFirst()) {
            APP.getInstance().exit();
        }
        super.onBackPressed();
    }

    /**
     * Attempt counters, each reset to 0 after giving up so a later request starts fresh;
     * retryCount serves loadProvinces and hotRetryCount the hot-area call.
     */
    private int retryCount = 0;
    private int hotRetryCount = 0;

    @Override
    public void onFailure(Call<DataModel<ArrayList<AreaDataDTO>>> call, Throwable t) {
        // Failures 1 and 2 retry and the third gives up, so there are at most three attempts;
        // clone() is needed because a Retrofit Call can run only once.
        hotRetryCount++;
        if (hotRetryCount < 3) {
            call.clone().enqueue(this);
        } else {
            hotRetryCount = 0;
            // An empty-named placeholder still fills row 0 so province indexes stay from 1, and
            // the provinces load anyway.
            AreaDataDTO dto = new AreaDataDTO();
            dto.setName("");
            areaList.add(dto);
            loadProvinces();
            Toast.makeText(this, "获取热门地区信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<DataModel<ArrayList<AreaDataDTO>>> call, Response<DataModel<ArrayList<AreaDataDTO>>> response) {
        if (response.isSuccessful()) {
            ArrayList<AreaDataDTO> list = response.body().getData();
            if (list != null && list.size() > 0) {
                // The hot areas travel to the adapter as JSON in the first row's name
                HotAreaSendEntry entry = new HotAreaSendEntry();
                entry.setList(list);
                AreaDataDTO dto = new AreaDataDTO();
                dto.setName(GsonUtils.getInstance().toJson(entry));
                areaList.add(dto);
            } else {
                // An empty or missing list still gets an empty-named placeholder so row 0 stays
                // reserved.
                AreaDataDTO dto = new AreaDataDTO();
                dto.setName("");
                areaList.add(dto);
            }
            loadProvinces();
        } else {
            // A non-2xx response takes the same placeholder path as an empty list.
            AreaDataDTO dto = new AreaDataDTO();
            dto.setName("");
            areaList.add(dto);
            loadProvinces();
        }
    }

    private void loadProvinces() {
        // Inside this anonymous callback, this refers to the callback and not to the activity, so
        // the retry below re-enqueues with the same province handler.
        areaService.getAreaDataByLevel(1).enqueue(new Callback<DataModel<ArrayList<AreaDataDTO>>>() {
            @Override
            public void onFailure(Call<DataModel<ArrayList<AreaDataDTO>>> call, Throwable t) {
                retryCount++;
                if (retryCount < 3) {
                    // retryCount is the activity's field, shared across every clone of this
                    // request.
                    call.clone().enqueue(this);
                } else {
                    retryCount = 0;
                    // Notifying on give-up still shows row 0, which was added to areaList without
                    // any notification.
                    provinceAdapter.notifyDataSetChanged();
                    Toast.makeText(ProvinceActivity.this, "获取地区信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<DataModel<ArrayList<AreaDataDTO>>> call, Response<DataModel<ArrayList<AreaDataDTO>>> response) {
                if (response.isSuccessful()) {
                    DataModel<ArrayList<AreaDataDTO>> model = response.body();
                    List<AreaDataDTO> areaDTOList = model.getData();
                    if (areaDTOList != null && areaDTOList.size() > 0) {
                        // Provinces append after row 0, and a single notification covers both the
                        // hot row and the provinces.
                        areaList.addAll(areaDTOList);
                        provinceAdapter.notifyDataSetChanged();
                    } else {
                        // Every branch notifies the adapter, because row 0 is already in the list
                        // but not yet displayed.
                        provinceAdapter.notifyDataSetChanged();
                        Toast.makeText(ProvinceActivity.this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    provinceAdapter.notifyDataSetChanged();
                    Toast.makeText(ProvinceActivity.this, "获取地区信息失败，请选择其他地区", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hotProvinceClick(AreaDataDTO areaDTO) {
        if (areaDTO != null) {
            // On first run, the pick is saved as the user's workplace and MainActivity opens; on
            // later runs, the code goes to MineInfoActivity with changeWorkplace set and nothing
            // is saved here.
            if (userManager.isFirst()) {
                AreaData areaInfo = new AreaData();
                areaInfo.setAreaCode(areaDTO.getAreaCode());
                areaInfo.setName(areaDTO.getName());
                UserInfo userInfo = userManager.getUserInfo();
                userInfo.setWorkplace(areaInfo);
                userManager.setUserInfo(userInfo);
                startActivity(new Intent(ProvinceActivity.this, MainActivity.class));
            } else {
                Intent intent = new Intent(this, MineInfoActivity.class);
                intent.putExtra("changeWorkplace", true);
                intent.putExtra("areaCode", areaDTO.getAreaCode());
                startActivity(intent);
            }
            // Finishes on both paths, so this picker leaves the back stack after a non-null pick.
            finish();
        } else {
            Toast.makeText(ProvinceActivity.this, "选择了失效的地址，请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop; EventBus rejects registering the same subscriber twice,
        // so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking pairs onResume with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes addActivity from onCreate so APP stops tracking this instance.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
