/*
 * Lists stored praise messages and routes taps on them: onCreate clears the praise flag, trims the
 * praises table with the same 50-row rule as the notice screen, reads up to 50 rows newest first
 * and parses each json column into a Msg_PraiseDTO. Tapping an item opens its post; a Msg_User
 * event posted on EventBus while the screen is started opens that user's page or, for the
 * signed-in user, MinePostActivity. Registration with APP and MobclickAgent reporting follow the
 * same lifecycle as the notice screen.
 */
package com.velreren.xiangyin.ui.msgui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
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
import com.velreren.xiangyin.adapters.MsgPraiseAdapter;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.Msg_PraiseDTO;
import com.velreren.xiangyin.model.base.Msg_User;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgPraiseActivity extends AppCompatActivity implements MsgPraiseAdapter.OnItemClickListener {

    @BindView(R.id.praise_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_praise)
    LinearLayout noPraise;

    private List<Msg_PraiseDTO> praises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_praise);
        ButterKnife.bind(this);

        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        PrefsUtils.getInstance().setMsgPraise(false);

        praises = new ArrayList<>();

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // With ids 1 to 55 stored, the count 55 triggers deletion of ids up to 10, leaving 45
        // rows.
        if (countPraises(db) >= 50) {
            db.delete("praises", "_id<= 10", null);
        }

        // Highest ids come first, so the list and adapter positions run newest to oldest.
        Cursor cursor = db.query("praises", null, null,
                    null, null, null, "_id desc", "50");
        if (cursor != null) {
            while(cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                Msg_PraiseDTO dto = GsonUtils.getInstance().fromJson(json, Msg_PraiseDTO.class);

                praises.add(dto);
            }

            cursor.close();
        }

        // Unlike the notice screen the adapter is attached even when empty, so the placeholder is
        // shown alongside an empty list.
        if (praises.size() == 0)
            noPraise.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(MsgPraiseActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        MsgPraiseAdapter praiseAdapter = new MsgPraiseAdapter(MsgPraiseActivity.this, praises);
        // Item taps come back to onItemClick with a position into the same praises list the
        // adapter holds.
        praiseAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(praiseAdapter);
    }

    @OnClick(R.id.praise_back)
    void back() {
        finish();
    }

    private long countPraises(SQLiteDatabase db) {
        String sql = "SELECT COUNT(*) FROM praises";
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        return count;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so avatasClick only receives Msg_User
        // events while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatasClick(Msg_User user) {
        String userId = user.getId();
        if (userId == null || userId.isEmpty())
            return;

        UserInfo currUserInfo = PrefsUtils.getInstance().getUserInfo();
        if (currUserInfo != null) {
            String currUserId = currUserInfo.getId();
            if (currUserId == null || currUserId.isEmpty()) {
                Intent intent = new Intent(MsgPraiseActivity.this, UserActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                return;
            }

            if (userId.equals(currUserId)) {
                Intent intent = new Intent(MsgPraiseActivity.this, MinePostActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MsgPraiseActivity.this, UserActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(MsgPraiseActivity.this, UserActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // position indexes praises directly; a null or empty post id shows a short toast instead
        // of opening the detail screen.
        String talkilalkId = praises.get(position).getTalkilalkId();
        if (talkilalkId == null || talkilalkId.isEmpty()) {
            Toast.makeText(this, "您要找的帖子可能已经被删除", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(MsgPraiseActivity.this, TalkDetailActivity.class);
        // TalkDetailActivity receives the post id under the id extra.
        intent.putExtra("id", talkilalkId);
        startActivity(intent);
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
