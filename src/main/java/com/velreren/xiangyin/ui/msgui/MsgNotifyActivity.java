/*
 * Lists stored notices: onCreate clears the notice flag, opens the app database, trims the notifys
 * table once it holds 50 or more rows, then reads up to 50 rows newest first, parses each row's
 * json column into a Msg_Notice and shows them in a RecyclerView or, when there are none, shows an
 * empty placeholder. The activity is registered with APP while alive and reports pause and resume
 * to MobclickAgent.
 */
package com.velreren.xiangyin.ui.msgui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.NoticeAdapter;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.model.base.Msg_Notice;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgNotifyActivity extends AppCompatActivity {

    @BindView(R.id.notify_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_notify)
    LinearLayout noNotify;

    private List<Msg_Notice> notices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        ButterKnife.bind(this);

        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        // Cleared here as well as in MsgFragment, so opening this screen by any route clears the
        // notice badge flag.
        PrefsUtils.getInstance().setMsgNotify(false);

        notices = new ArrayList<>();

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Trim rule: with ids 1 to 60 stored, the count 60 is at least 50, so rows with _id up to
        // 10 are deleted, leaving 50.
        if (countNotices(db) >= 50) {
            db.delete("notifys", "_id<= 10", null);
        }

        // Ordering by _id descending with limit 50 returns the highest ids first; after the trim
        // above this reads ids 60 down to 11.
        Cursor cursor = db.query("notifys", null, null,
                null, null, null, "_id desc", "50");
        if (cursor != null) {
            while(cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                Msg_Notice notice = GsonUtils.getInstance().fromJson(json, Msg_Notice.class);

                notices.add(notice);
            }

            cursor.close();
        }

        // With no notices the RecyclerView gets no layout manager or adapter; only the placeholder
        // is made visible.
        if (notices.size() == 0) {
            noNotify.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(MsgNotifyActivity.this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            NoticeAdapter noticeAdapter = new NoticeAdapter(MsgNotifyActivity.this, notices);
            mRecyclerView.setAdapter(noticeAdapter);
        }
    }

    @OnClick(R.id.notify_back)
    void back() {
        finish();
    }

    private long countNotices(SQLiteDatabase db) {
        String sql = "SELECT COUNT(*) FROM notifys";
        // simpleQueryForLong reads the single COUNT(*) value from the first row of the result.
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        return count;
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
