/*
 * Reads the remark id from the intent and fetches the remark detail once. The reply comes back on
 * this activity's Callback, which rebuilds the list. While the activity is started, EventBus
 * events from the adapter trigger the other actions: a praise event sends a like request, and a
 * UserInfo event opens the matching profile screen. A single params map is reused for both
 * requests.
 */
package com.velreren.xiangyin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.adapters.RemarkAdapter;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.PraiseRemarkMsg;
import com.velreren.xiangyin.model.msg.QuoteRemarkMsg;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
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
 * One remark and its replies. The "json" extra is a QuoteRemarkMsg; its talkilalkRemarkId is
 * loaded through getTalkilalkRemarkDetail, and RemarkAdapter shows the remark first and its
 * replies below it.
 */
public class RemarkActivity extends AppCompatActivity implements View.OnClickListener, Callback<DataModel<TalkilalkRemarkDTO>> {

    /**
     * Index 0 is the remark itself; any entries after it are its replies.
     */
    private List<TalkilalkRemarkDTO> remarks;
    private RemarkAdapter adapter;
    private PrefsUtils userManager;
    /**
     * Raw Map shared by the detail request and praiseEvent, so each request body is rebuilt from
     * it.
     */
    private Map params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);

        ViewUtils.setStatusBarWhite(this);

        // Runs before the early return below, so onDestroy's removeActivity has a matching add
        // even when the screen closes at once.
        APP.getInstance().addActivity(this);

        findViewById(R.id.remark_detail_back).setOnClickListener(this);

        String json = getIntent().getStringExtra("json");
        // Without the extra there is no remark id to load, so the screen closes before any views
        // or requests are set up.
        if (json == null || json.isEmpty()) {
            finish();
            return;
        }
        QuoteRemarkMsg msg = GsonUtils.getInstance().fromJson(json, QuoteRemarkMsg.class);

        userManager = PrefsUtils.getInstance();
        params = new HashMap();
        remarks = new ArrayList<>();
        adapter = new RemarkAdapter(remarks, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.remark_detail_recycler);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The current user's id comes from preferences and is sent with the remark id.
        params.put("userId", userManager.getUserInfo().getId());
        params.put("talkilalkRemarkId", msg.getTalkilalkRemarkId());
        // The same serialized string is sent as the body and passed to sign, so the body must not
        // be rebuilt between these two calls.
        String content = GsonUtils.getInstance().toJson(params);
        ApiClient.createApi().getTalkilalkRemarkDetail(content, ApiClient.sign(content),
                ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(this);
    }

    @Override
    public void onResponse(Call<DataModel<TalkilalkRemarkDTO>> call, Response<DataModel<TalkilalkRemarkDTO>> response) {
        // A null here stands for both a failed HTTP status and a reply with no data.
        TalkilalkRemarkDTO remark = response.isSuccessful() ? response.body().getData() : null;
        if (remark != null) {
            // Clearing first means a repeated reply replaces the list rather than adding to it;
            // for example, a remark with 3 replies gives a list of 4, and one with null replies
            // gives a list of 1.
            remarks.clear();
            remarks.add(remark);
            List<TalkilalkRemarkDTO> replies = remark.getTalkilalkRemarkDTOs();
            if (replies != null) {
                remarks.addAll(replies);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Shown both when the call failed at the HTTP level and when the server returned no
            // data.
            Toast.makeText(this, "该评论可能已经被删除", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<DataModel<TalkilalkRemarkDTO>> call, Throwable t) {
        Toast.makeText(this, "加载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    //评论点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(PraiseRemarkMsg msg) {
        // Skipped when the remark has no id, so no like request is sent.
        String remarkId = msg.getTalkilalkRemarkDTO().getId();
        if (remarkId != null) {
            // Clears the entries left by onCreate so that talkilalkRemarkId is not sent with the
            // like.
            params.clear();
            params.put("userId", userManager.getUserInfo().getId());
            params.put("targetId", remarkId);
            params.put("targetType", MatterType.TALKILALK_REMARK.getCode());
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

    //查看用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        // Three cases: an empty id shows a toast, the current user's id opens MinePostActivity,
        // and any other id opens UserActivity.
        String id = userInfo.getId();
        if (id == null || id.isEmpty()) {
            Toast.makeText(this, "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
        } else if (id.equals(userManager.getUserInfo().getId())) {
            startActivity(new Intent(this, MinePostActivity.class));
        } else {
            Intent intent = new Intent(this, UserActivity.class);
            // UserActivity reads the id from this userId extra.
            intent.putExtra("userId", id);
            startActivity(intent);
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers receive events only between onStart and onStop, so taps made while the
        // screen is hidden are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
