/*
 * Shows the user's cached comment messages, opens the commented post on tap and lets the user
 * reply to one. onCreate reads up to 50 JSON rows from the local SQLite table "remarks", newest
 * _id first, parses each into a Msg_RemarkDTO and hands the list to MsgRemarkAdapter. Avatar taps
 * and reply-icon taps arrive as EventBus events, delivered only between onStart and onStop. A
 * reply event stores the chosen message in currentRemark and opens a ReplyDialog. The dialog's
 * callback reply(String) then builds the request from currentRemark and posts it signed through
 * postReply, so the event must come before the callback.
 */
package com.velreren.xiangyin.ui.msgui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.MsgRemarkAdapter;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.RemarkResult;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.Msg_Remark;
import com.velreren.xiangyin.model.base.Msg_RemarkDTO;
import com.velreren.xiangyin.model.base.Msg_Talkilalk;
import com.velreren.xiangyin.model.base.Msg_User;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.MsgReplyMsg;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.ReplyDialog;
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
 * 评论消息
 * 点击，进入相应的说说
 */
public class MsgRemarkActivity extends AppCompatActivity implements MsgRemarkAdapter.OnItemClickListener, ReplyDialog.ReplyListener {
    @BindView(R.id.remark_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_remark)
    LinearLayout noRemark;
    private PrefsUtils userManager;
    /**
     * Filled once in onCreate and passed as the same instance to the adapter, so the position in
     * onItemClick indexes straight into it.
     */
    private List<Msg_RemarkDTO> remarkList;
    //软键盘回复
    private Map params; 
    /**
     * Null until the first reply event; set by reply(MsgReplyMsg) and read by reply(String).
     */
    private Msg_RemarkDTO currentRemark;
    
    /**
     * Runs a compiled COUNT(*) over the whole table and returns the single long result.
     */
    private long countRemarks(SQLiteDatabase db){
        long c = db.compileStatement("SELECT COUNT(*) FROM remarks").simpleQueryForLong();
        return c;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_remark);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        userManager = PrefsUtils.getInstance();
        userManager.setMsgRemark(false);

        params = new HashMap();  //软键盘回复
        remarkList = new ArrayList<>();

        //读取数据库中保存的缓存
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // For example, with 57 rows, rows whose _id is 10 or lower are deleted before the read;
        // with 49 rows nothing is deleted.
        if (countRemarks(db) >= 50)
            db.delete("remarks", "_id<= 10", null);

        // All columns, ordered by _id descending with a limit of 50, so the list starts at the
        // highest id.
        Cursor cursor = db.query("remarks", null, null, null, null, null, "_id desc", "50");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                // Only the "json" column is used; each row becomes one list entry in cursor order.
                Msg_RemarkDTO messageDTO = GsonUtils.getInstance().fromJson(json, Msg_RemarkDTO.class);
                remarkList.add(messageDTO);
            }
            cursor.close();
        }
        
        // The placeholder is only ever made visible here, when no row was read.
        if (remarkList.size() == 0)
            noRemark.setVisibility(View.VISIBLE);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Registers the activity as the item-click listener, so taps reach onItemClick.
        MsgRemarkAdapter mAdapter = new MsgRemarkAdapter(this, remarkList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }
    @OnClick({R.id.remark_back})
    void back() {
        finish();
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
        // Registering here and unregistering in onStop means avatar and reply events are handled
        // only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        // The post id comes from getTalkilalkId; a null id shows a toast saying the post may have
        // been deleted.
        Msg_RemarkDTO remarkDTO = remarkList.get(position);
        String id = remarkDTO.getTalkilalkId();
        if (id != null){
            Intent intent = new Intent(this, TalkDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            Toast.makeText(this, "您要找的帖子可能已经被删除", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 
     *
     * 响应EventBus,头像点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatasClick(Msg_User user) {
        String uid = user.getId();
        // A null or empty id is ignored. An id equal to the logged-in user's id opens
        // MinePostActivity. Every other case, including missing stored user info or an empty
        // stored id, opens UserActivity with the "userId" extra.
        if (uid != null && !uid.isEmpty()) {
            UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
            if (userInfo != null) {
                String userId = userInfo.getId();
                if (userId != null && !userId.isEmpty()) {
                    if (uid.equals(userId)) {
                        Intent intent = new Intent(MsgRemarkActivity.this, MinePostActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, UserActivity.class);
                        intent.putExtra("userId", uid);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, UserActivity.class);
                    intent.putExtra("userId", uid);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, UserActivity.class);
                intent.putExtra("userId", uid);
                startActivity(intent);
            }
        }
    }
    
    

    /**
     * 响应EventBus的reply事件  点击回复图标，弹出回复框
     * @param replyMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reply(MsgReplyMsg replyMsg) {
        currentRemark = replyMsg.getMsg_remarkDTO();
        Msg_User userMsg = currentRemark.getUser();
        // The dialog title uses the nickname of the user on currentRemark, falling back to an
        // empty string.
        String nikeName = "";
        if (userMsg != null && userMsg.getNickName() != null)
            nikeName = userMsg.getNickName();
        
        String type = currentRemark.getTargetType();
        // The dialog is shown only for a TALKILALK target with a non-null talk and talk user, or
        // for a TALKILALK_REMARK target with a non-null remark and remark user. Any other case
        // leaves currentRemark set but shows nothing.
        if(type != null && !type.isEmpty()){
            String title = "";
            if(MatterType.TALKILALK.getCode().equals(type)){
                Msg_Talkilalk talkilalkDTO = currentRemark.getTalkilalk();
                if(talkilalkDTO != null){
                    Msg_User userMsg2 = talkilalkDTO.getUser();
                    if(userMsg2 != null){
                        // When the target user's nickname is non-null the title is "回复 " plus
                        // nikeName; otherwise it is "回复 Ta".
                        if (userMsg2.getNickName() != null)
                            title = "回复 " + nikeName;
                        else 
                            title = "回复 Ta";
                        new ReplyDialog(this, R.style.customDialogStyle, title, this).show();
                    }
                }
            } else if(MatterType.TALKILALK_REMARK.getCode().equals(type)){
                Msg_Remark remarkMsg = currentRemark.getRemark();
                if(remarkMsg!= null){
                    Msg_User userMsg2 = remarkMsg.getUser();
                    if(userMsg2 != null){
                        if (userMsg2.getNickName() != null)
                            title = "回复 " + nikeName;
                        else
                            title = "回复 Ta";
                        new ReplyDialog(this, R.style.customDialogStyle, title, this).show();
                    }
                }
            }
        }
    }
    
    /** 
     * 
     * 回复框提交内容后，发送回复
     */
    @Override
    public void reply(String content) {
        String message = content;
        // Null or empty content returns before any request is built.
        if (message == null || message.isEmpty())
            return;
        UserApi api = ApiClient.createApi();
        params.clear();
        // The sender id is read from the stored user info at send time.
        params.put("userId", userManager.getUserInfo().getId());
        params.put("remarkType", "T");
        params.put("content", message);

        String replyType = currentRemark.getTargetType();
        if(replyType != null && !replyType.isEmpty()){
            // For a reply to a talk, the talk's own id is sent as talkilalkId and currentRemark's
            // id as talkilalkRemarkId. Nothing is sent if the talk or its id is missing.
            if (MatterType.TALKILALK.getCode().equals(replyType)) {
                // 回复的是说说
                Msg_Talkilalk talkilalkDTO = currentRemark.getTalkilalk();
                if(talkilalkDTO != null){
                    String talkilalkId = talkilalkDTO.getId();
                    if(talkilalkId != null && !talkilalkId.isEmpty()){
                        params.put("remarkTalkilalk", false);
                        params.put("talkilalkId", talkilalkId);
                        params.put("talkilalkRemarkId", currentRemark.getId());
                        String jsonString = GsonUtils.getInstance().toJson(params);
                        postReply(jsonString, api);
                    }
                }
            } else if(MatterType.TALKILALK_REMARK.getCode().equals(replyType)){
                // 回复的是评论
                Msg_Remark remarkDTO = currentRemark.getRemark();
                // For a reply to a remark, all ids come from currentRemark: its talk id, its
                // parent remark id and its own id as replyTalkilalkRemarkId.
                if(remarkDTO != null){
                    remarkDTO.getId();
                    params.put("remarkTalkilalk", false);
                    params.put("talkilalkId", currentRemark.getTalkilalkId());
                    params.put("talkilalkRemarkId", currentRemark.getTalkilalkRemarkId());
                    params.put("replyTalkilalkRemarkId", currentRemark.getId());
                    String jsonString = GsonUtils.getInstance().toJson(params);
                    postReply(jsonString, api);
                }
            }
        }
    }
    private void postReply(String jsonString, UserApi api) {
        // The signature is computed over the exact JSON string sent, so both must come from the
        // same serialization.
        String sign = ApiClient.sign(jsonString);
        Call<DataModel<RemarkResult>> call = api.addTalkilalkRemark(jsonString, sign, ApiClient.getDeviceTag(), ApiClient.getUserId());
        // Sent asynchronously. The toast appears only for a successful HTTP status with a non-null
        // body; the list is not changed.
        call.enqueue(new Callback<DataModel<RemarkResult>>() {
            @Override
            public void onResponse(Call<DataModel<RemarkResult>> call, Response<DataModel<RemarkResult>> response) {
                // Success is shown only for a successful HTTP status with a response body.
                if (response.isSuccessful() && response.body() != null)
                    Toast.makeText(MsgRemarkActivity.this, "回复成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<DataModel<RemarkResult>> call, Throwable t) {

            }
        });
    }
}
