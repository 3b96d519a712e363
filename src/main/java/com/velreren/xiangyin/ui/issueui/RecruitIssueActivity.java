/*
 * Builds a hiring or job-seeking post from a form (a radio choice of need, required workplace and
 * work-type fields, an optional description and a grid of up to nine photos) and passes it as JSON
 * to IssuePayActivity. The photo list is shared by the grid adapter, the picker result handler,
 * onStart and issue(), with the string "last" marking the trailing add-photo cell. The user is
 * read from PrefsUtils when posting, not at creation.
 */
package com.velreren.xiangyin.ui.issueui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.velreren.xiangyin.model.classify.RecuritIssueRequest;
import com.velreren.xiangyin.model.emus.RecuritType;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class RecruitIssueActivity extends AppCompatActivity implements TextWatcher,PhotoGridAdapter.OnItemClickListener {


    @BindView(R.id.find_issue_title)
    TextView menuTitle;
    @BindView(R.id.zg_issue_rg_need)
    RadioGroup rgNeed;
    @BindView(R.id.zg_issue_rb_need_zhaogong)
    RadioButton rbZhaogong;
    @BindView(R.id.zg_issue_rb_need_zhaohuo)
    RadioButton rbZhaohuo;

    @BindView(R.id.zg_issue_edit_address)
    EditText editAddress;
    @BindView(R.id.zg_issue_edit_type)
    EditText editType;

    @BindView(R.id.zg_issue_edit_description)
    EditText description;
    @BindView(R.id.zg_issue_recycler)
    RecyclerView mRecyclerView;

    /**
     * Photo paths for the grid plus the trailing "last" marker while fewer than nine are chosen;
     * PhotoGridAdapter holds this same list.
     */
    private List<String> pictures;
    private PhotoGridAdapter photoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_gong_issue);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        // Registers with APP's instance; onDestroy removes it again.
        APP.getInstance().addActivity(this);

        menuTitle.setText("招工");
        PrefsUtils.getInstance();
        // Hiring is preselected when the form opens.
        rbZhaogong.setChecked(true);
        // Only the description is watched, for the 800-character warning.
        description.addTextChangedListener(this);

        pictures = new ArrayList<>();
        // The adapter keeps this list, so later changes reach the grid after notifyDataSetChanged.
        photoAdapter = new PhotoGridAdapter(this,pictures);
        photoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(photoAdapter);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);

    }

    private void openPhotoPicker(int maxCount){
        // Lets the user pick up to maxCount photos, camera included; onActivityResult receives
        // them under request code 233.
        PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(true).setPreviewEnabled(false).setShowGif(true).start(this,233);
    }


    @OnClick(R.id.find_issue_cancel)
    void back(){
        this.finish();
    }

    @OnClick(R.id.find_issue_issue)
    void issue(){
        // Address and type are both required and checked in that order; the first empty one stops
        // the post with its own toast.
        String address = editAddress.getText().toString().trim();
        if (address.isEmpty()){
            Toast.makeText(this,"请填写招工或找活地点",Toast.LENGTH_SHORT).show();
            return;
        }
        String type = editType.getText().toString().trim();
        if (type.isEmpty()){
            Toast.makeText(this,"请填写招工或找活类型",Toast.LENGTH_SHORT).show();
            return;
        }

        // The user is fetched at post time; a null record stops with a generic error toast before
        // any request is built.
        UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
        if (userInfo == null){
            Toast.makeText(this,"未知错误，请您重新尝试",Toast.LENGTH_SHORT).show();
            return;
        }
        RecuritIssueRequest request = new RecuritIssueRequest();
        request.setUserId(userInfo.getId());
        request.setAreaCode(userInfo.getScope().getAreaCode());
        request.setWorkSpace(address);
        request.setWorkType(type);
        // Hiring is also the fallback when neither button is checked, so a type code is always
        // set.
        if (rbZhaogong.isChecked()) {
            request.setTypeCode(RecuritType.HIRING.getCode());
        }else if (rbZhaohuo.isChecked()){
            request.setTypeCode(RecuritType.GETJOB.getCode());
        }else {
            request.setTypeCode(RecuritType.HIRING.getCode());
        }
        String des = description.getText().toString().trim();
        // An empty description is sent as an empty string rather than left unset.
        if (!des.isEmpty()){
            request.setDescription(des);
        }else {
            request.setDescription("");
        }


        // Drops the "last" marker so it is not uploaded; this edits the shared list, and onStart
        // adds it back when the activity is started again.
        if(pictures.size() <=9 && pictures.size() >0){
            for (int i = 0; i < pictures.size(); i++) {
                String uri = pictures.get(i);
                if ("last".equals(uri)) pictures.remove(i);
            }
        }
        // Each remaining path becomes one UploadPictureInfo named by that path; no photos gives an
        // empty list.
        List<UploadPictureInfo> uploadPictureInfos = new ArrayList<>();
        if(pictures.size() >0)
            for (int i = 0; i < pictures.size() ; i++) {
                UploadPictureInfo info = new UploadPictureInfo();
                info.setName(pictures.get(i));
                uploadPictureInfos.add(info);
            }
        request.setPictureInfos(uploadPictureInfos);


        // Sent as JSON with issueType 526; IssuePayActivity reads both extras.
        String json = GsonUtils.getInstance().toJson(request);
        Intent intent = new Intent(RecruitIssueActivity.this,IssuePayActivity.class);
        intent.putExtra("issueType",526);
        intent.putExtra("issueJson",json);
        startActivity(intent);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String des =  s.toString();
        // Warns on every change at 800 characters or more without shortening the text.
        if (des.length() >= 800){
            Toast.makeText(this,"字数不能超过800个哦",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only the marker cell opens the picker; photo cells ignore taps here.
        String uri = pictures.get(position);
        if ("last".equals(uri)){
            // The size counts the marker, so with 5 photos it is 6 and 10 - 6 = 4 more may be
            // picked, reaching nine; a lone marker allows 9.
            if(pictures.size() == 1) openPhotoPicker(9);
            else if(pictures.size() ==9) openPhotoPicker(1);
            else  openPhotoPicker(10-pictures.size());


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; 233 matches openPhotoPicker.
        if (resultCode == -1 && requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Removing the marker first keeps new photos ahead of it.
            if(pictures.contains("last")) pictures.remove("last");
            pictures.addAll(photos);
            //限制图片总数为9，最后一个默认为加号的图标
            if(pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++) {
                    if(i >=9) pictures.remove(i);
                }
            }else if (pictures.size() < 9){
                // Below nine photos the marker goes back at the end; at exactly nine it stays off
                // and the add cell disappears.
                pictures.add("last");
            }else if (pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++) {
                    if(i >=9) pictures.remove(i);
                }
            }
            // The shared list makes a full refresh enough.
            photoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moves or adds the marker to the end, so an empty grid starts with one add cell and the
        // marker returns after issue() removed it.
        if(pictures.contains("last")) pictures.remove("last");
        pictures.add("last");
        if(pictures.size() > 9){
            for (int i = 0; i < pictures.size(); i++) {
                if(i >=9) pictures.remove(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
