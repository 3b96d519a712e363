/*
 * Builds a discount post with a title, a description and up to nine pictures, then hands it to
 * IssuePayActivity as FavorableIssueRequest JSON. The pictures list is shared with
 * PhotoGridAdapter. It holds chosen photo paths plus a trailing "last" sentinel that the grid
 * shows as the add cell. onStart and onActivityResult keep the sentinel at the end. Tapping the
 * sentinel opens PhotoPicker for the remaining slots, and the picker result appends the returned
 * paths. issue() strips the sentinel and turns each remaining path into an UploadPictureInfo.
 */
package com.velreren.xiangyin.ui.issueui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.PhotoGridAdapter;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.FavorableIssueRequest;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class FavorableIssueActivity extends AppCompatActivity implements PhotoGridAdapter.OnItemClickListener, TextWatcher {

    @BindView(R.id.find_issue_title)
    TextView menuTitle;
    @BindView(R.id.favorable_issue_title)
    EditText title;
    @BindView(R.id.favorable_issue_content)
    EditText content;
    @BindView(R.id.favorable_issue_recycler)
    RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so changes here followed by
     * notifyDataSetChanged update the grid.
     */
    private List<String> pictures;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorable_issue);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("优惠");
        content.addTextChangedListener(this);

        pictures = new ArrayList<>();
        adapter = new PhotoGridAdapter(this, pictures);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The grid has three columns, so nine pictures fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "last" is the placeholder entry for the add-picture cell at the end of the grid
        if (pictures.contains("last")) {
            pictures.remove("last");
        }
        // Removing and re-adding moves the sentinel to the end each time the activity starts
        // again, for example after returning from the picker.
        pictures.add("last");
        if (pictures.size() > 9){
            for (int i =0; i < pictures.size(); i++){
                if (i >= 9){
                    pictures.remove(i);
                }
            }
        }
    }

    /**
     * maxCount caps how many photos the picker allows; 233 is the request code that
     * onActivityResult matches.
     */
    private void openPhotoPicker(int maxCount) {
        PhotoPicker.builder()
                .setPhotoCount(maxCount)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowGif(true)
                .start(FavorableIssueActivity.this, 233);
    }

    @Override
    public void onItemClick(RecyclerView view, View item, int position) {
        String location = pictures.get(position);
        // Taps on photo cells do nothing; only the sentinel cell opens the picker.
        if ("last".equals(location)) {
            // Sizes include the sentinel, so size 1 means no photos yet and nine may be picked.
            // Size 9 means eight photos and one free slot. Otherwise 10 - size applies; for
            // example, 4 entries (3 photos plus the sentinel) allow 6 more, for nine in total.
            if (pictures.size() == 1) {
                openPhotoPicker(9);
            } else if (pictures.size() == 9) {
                openPhotoPicker(1);
            } else {
                int pick = 10 - pictures.size();
                openPhotoPicker(pick);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        // The picker returns the chosen paths under this key.
                        List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // The sentinel comes out first so the new photos land before it.
                        if (pictures.contains("last")) {
                            pictures.remove("last");
                        }
                        pictures.addAll(photos);
                        if (pictures.size() > 9){
                            for (int i =0; i < pictures.size(); i++){
                                if (i >= 9){
                                    pictures.remove(i);
                                }
                            }
                        }
                        else if (pictures.size() < 9){
                            pictures.add("last");
                        }
                        else if (pictures.size() > 9){
                            for (int i =0; i < pictures.size(); i++){
                                if (i >= 9){
                                    pictures.remove(i);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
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
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @OnClick(R.id.find_issue_issue)
    void issue() {
        String title1 = title.getText().toString();

        // Title and description are checked untrimmed; pictures are optional.
        if (TextUtils.isEmpty(title1)) {
            Toast.makeText(FavorableIssueActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }

        String content1 = content.getText().toString();
        if (TextUtils.isEmpty(content1)) {
            Toast.makeText(FavorableIssueActivity.this, "请填写描述", Toast.LENGTH_SHORT).show();
            return;
        }

        UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            Toast.makeText(this, "未知错误，请重新尝试", Toast.LENGTH_SHORT).show();
            return;
        }

        // The sentinel is removed from the shared list itself so that only real paths become
        // upload entries; onStart adds it back when the activity is shown again.
        if (pictures.size() <=9 && pictures.size()>0){
            for (int i = 0; i< pictures.size(); i++){
                if ("last".equals(pictures.get(i))) {
                    pictures.remove(i);
                }
            }
        }

        List<UploadPictureInfo> datas = new ArrayList<>();
        if ((pictures.size()) > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                UploadPictureInfo uploadPictureInfo = new UploadPictureInfo();
                // Each picture is passed as its local path in the name field; no upload happens on
                // this screen.
                uploadPictureInfo.setName(pictures.get(i));
                datas.add(uploadPictureInfo);
            }
        }

        FavorableIssueRequest favorableIssueRequest = new FavorableIssueRequest();
        favorableIssueRequest.setUserId(userInfo.getId());
        favorableIssueRequest.setAreaCode(userInfo.getScope().getAreaCode());
        favorableIssueRequest.setTitle(title1);
        favorableIssueRequest.setDescription(content1);
        favorableIssueRequest.setPictureInfos(datas);

        // This is the same handoff as the carpool screen, with its own issueType value.
        String issueJson = GsonUtils.getInstance().toJson(favorableIssueRequest);
        Intent intent = new Intent(FavorableIssueActivity.this, IssuePayActivity.class);
        intent.putExtra("issueType", 523);
        intent.putExtra("issueJson", issueJson);

        startActivity(intent);
    }

    @OnClick(R.id.find_issue_cancel)
    void cancel() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only warns at 800 characters or more; the content keeps its length.
        if (s.toString().length() >=800){
            Toast.makeText(FavorableIssueActivity.this, "字数不能超过800个哦", Toast.LENGTH_SHORT).show();
        }
    }
}
