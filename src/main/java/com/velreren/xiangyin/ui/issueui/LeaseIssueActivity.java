/*
 * Collects a lease post (title, contact, description, borrow or loan, up to nine photos) and hands
 * it to IssuePayActivity as JSON with category code 521. Photo paths live in pictures, which the
 * grid adapter shares. The string "last" in that list marks the add tile, which stays at the end
 * while fewer than nine photos are chosen. Tapping that tile opens the photo picker, and
 * onActivityResult merges the chosen paths. issue() checks the form, builds a LeaseIssueRequest
 * from it and the stored user, and strips the marker before turning the paths into picture
 * entries.
 */
package com.velreren.xiangyin.ui.issueui;

import android.app.Dialog;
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
import android.widget.RadioButton;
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
import com.velreren.xiangyin.model.classify.LeaseIssueRequest;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class LeaseIssueActivity extends AppCompatActivity implements TextWatcher, PhotoGridAdapter.OnItemClickListener {

    @BindView(R.id.find_issue_title) TextView menuTitle;
    @BindView(R.id.rb_loan) RadioButton rbLoan;
    @BindView(R.id.rb_borrow) RadioButton rbBorrow;
    @BindView(R.id.et_title) EditText title;
    @BindView(R.id.et_contact_way) EditText contactWay;
    @BindView(R.id.et_description) EditText description;
    @BindView(R.id.rv_lease_recycler) RecyclerView mRecyclerView;

    private PhotoGridAdapter adapter ;
    private Dialog loadingDialog;
    /**
     * Backing list of the grid. It holds photo paths plus at most one "last" marker, and both the
     * adapter and this class read it.
     */
    private List<String> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_issue);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);

        menuTitle.setText("租赁");
        // Borrow is the default; issue() sends BORROW when this button is checked and LOAN
        // otherwise.
        rbBorrow.setChecked(true);
        description.addTextChangedListener(this);

        pictures = new ArrayList<>();
        adapter = new PhotoGridAdapter(LeaseIssueActivity.this, pictures);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Three columns, so nine tiles fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moves the marker to the end on each start, including the return from the pay screen
        // after issue() removed it. With nine photos the marker becomes the tenth entry, and the
        // loop below removes index 9, which is that marker, so a full grid shows no add tile.
        if (pictures.contains("last")) {
            pictures.remove("last");
        }
        pictures.add("last");
        if (pictures.size() > 9) {
            for (int i = 0; i < pictures.size(); i++) {
                if (i >= 9) {
                    pictures.remove(i);
                }
            }
        }
    }

    /**
     * 打开图片选择器
     */
    private void openPhotoPicker(int max) {
        // Opens the picker capped at max photos, with the camera allowed, under request code 233,
        // which onActivityResult matches.
        PhotoPicker.builder()
                .setPhotoCount(max)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowGif(true)
                .start(this, 233);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only the marker tile reacts. The cap is nine minus the photos already chosen; because
        // the size includes the marker, every branch equals 10 - size. With 3 photos the size is 4
        // and the cap is 6.
        if ("last".equals(pictures.get(position))) {
            if (pictures.size() == 1) {
                openPhotoPicker(9);
            } else if (pictures.size() == 9) {
                openPhotoPicker(1);
            } else {
                openPhotoPicker(10 - pictures.size());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker counts; a cancel leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The marker is taken out before appending, so the new paths follow the old ones
                // and the marker can be added again last. At exactly nine photos it is not added
                // again, which hides the add tile.
                if (pictures.contains("last")) {
                    pictures.remove("last");
                }
                pictures.addAll(photos);
                if (pictures.size() > 9) {
                    for (int i = 0; i < pictures.size(); i++) {
                        if (i >= 9) {
                            pictures.remove(i);
                        }
                    }
                } else if (pictures.size() < 9) {
                    pictures.add("last");
                } else if (pictures.size() > 9) {
                    for (int i = 0; i < pictures.size(); i++) {
                        if (i >= 9) {
                            pictures.remove(i);
                        }
                    }
                }
                // Needed because the list was changed in place, outside the adapter.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {//监听描述详情
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {//监听描述详情
    }

    @Override
    public void afterTextChanged(Editable editable) {//监听描述详情
        // Only warns once the text reaches 800 characters. The text is not cut, so a longer
        // description is still sent.
        if (editable.toString().length() >= 800) {
            Toast.makeText(LeaseIssueActivity.this, "字数不能超过800个哦", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.find_issue_cancel) void cancel() { //取消发布
        finish();
    }

    /**
     * The title must be non-empty as typed, while the contact is trimmed first, so a contact made
     * only of spaces is rejected. The stored user supplies the id and area code; without a stored
     * user nothing is sent.
     */
    @OnClick(R.id.find_issue_issue) void issue() {//发布
        String leaseTitle = title.getText().toString();
        if (TextUtils.isEmpty(leaseTitle)) {
            Toast.makeText(LeaseIssueActivity.this, "请您填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        String contactString = contactWay.getText().toString().trim();
        if (contactString.isEmpty()) {
            Toast.makeText(LeaseIssueActivity.this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo currentUser = PrefsUtils.getInstance().getUserInfo();
        if (currentUser == null) {
            Toast.makeText(this, "未知错误，请重新尝试", Toast.LENGTH_SHORT).show();
            return;
        }

        LeaseIssueRequest request = new LeaseIssueRequest();
        request.setUserId(currentUser.getId());
        request.setAreaCode(currentUser.getScope().getAreaCode());
        if (rbBorrow.isChecked()) {
            request.setType("BORROW");
        } else {
            request.setType("LOAN");
        }
        request.setTitle(leaseTitle);
        request.setContactWay(contactString);
        String descrip = description.getText().toString();
        request.setDescription(descrip);

        // With 1 to 9 entries the marker is removed from the shared list so it is not sent as a
        // photo name; onStart puts it back when the user returns.
        if ( !(pictures.size() > 9 || pictures.size() <= 0) ){
            for (int i = 0; i < pictures.size(); i++) {
                if ("last".equals(pictures.get(i))) {
                    pictures.remove(i);
                }
            }
        }
        // Each remaining path becomes one entry named by that path; with no photos an empty list
        // is sent.
        List<UploadPictureInfo> info = new ArrayList<>();
        if (pictures.size() > 0){
            for (int i = 0; i < pictures.size(); i++) {
                UploadPictureInfo pictureInfo = new UploadPictureInfo();
                pictureInfo.setName(pictures.get(i));
                info.add(pictureInfo);
            }
        }
        request.setPictureInfos(info);
        String requestJson = GsonUtils.getInstance().toJson(request);

        // These extra keys and code 521 are what IssuePayActivity.initData reads and maps to the
        // lease request and the lease list.
        Intent payIntent = new Intent(this, IssuePayActivity.class);
        payIntent.putExtra("issueType", 521);
        payIntent.putExtra("issueJson", requestJson);
        startActivity(payIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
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
}
