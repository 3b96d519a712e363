/*
 * Builds a matchmaking post from a form (gender and marriage-status radio buttons, an age field, a
 * description and a grid of up to nine photos) and hands it to IssuePayActivity as JSON. The
 * pictures list is shared by the grid adapter, the picker result handler, onStart and issue(). In
 * that list the string "last" marks the trailing add-photo cell. The user record is read once in
 * onCreate and reused when posting. Between onStart and onStop the activity listens on EventBus
 * for a payment message and forwards it to WxAuthHelper.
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
import com.velreren.xiangyin.model.classify.MatchmakeIssueRequest;
import com.velreren.xiangyin.model.emus.MarriageStatus;
import com.velreren.xiangyin.model.msg.IssuePayMsg;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相亲的发布
 */
public class MatchmakeIssueActivity extends AppCompatActivity implements TextWatcher,PhotoGridAdapter.OnItemClickListener{

    @BindView(R.id.find_issue_title)
    TextView menuTitle;


    @BindView(R.id.xq_issue_rg_genden)
    RadioGroup rbGender;
    @BindView(R.id.xq_issue_rb_gender_man)
    RadioButton rbMan;
    @BindView(R.id.xq_issue_rb_gender_women)
    RadioButton rbWoman;

    @BindView(R.id.xq_issue_edit_age)
    EditText editAge;

    @BindView(R.id.xq_issue_rg_hunyin)
    RadioGroup rbHW;
    @BindView(R.id.xq_issue_rb_hunyin_wei)
    RadioButton rbHYWei;
    @BindView(R.id.xq_issue_rb_hunyin_sang)
    RadioButton rbHYSang;
    @BindView(R.id.xq_issue_rb_hunyin_li)
    RadioButton rbHYLi;

    @BindView(R.id.xq_issue_edit_description)
    EditText editDescription;

    @BindView(R.id.xq_issue_recycler)
    RecyclerView mRecyclerView;

    /**
     * Signed-in user loaded in onCreate; issue() takes its id and the area code of its scope from
     * here.
     */
    private UserInfo user;
    /**
     * Photo paths for the grid, followed by the "last" marker while fewer than nine photos are
     * chosen; the same list object is given to PhotoGridAdapter, so edits here change what the
     * grid shows once it is refreshed.
     */
    private List<String> pictures;
    private PhotoGridAdapter photoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiang_qin_issue);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        // Registers with APP's instance; onDestroy removes it again.
        APP.getInstance().addActivity(this);

        menuTitle.setText("相亲");

       user = PrefsUtils.getInstance().getUserInfo();
        // A stored gender containing "0" preselects the man button; anything else, including null
        // or empty, preselects the woman button, so one gender is always checked when the form
        // opens.
        String gender = user.getGender();
        if (gender != null && !gender.isEmpty()){
            if(gender.contains("0"))rbMan.setChecked(true);
            else if (gender.contains("1"))rbWoman.setChecked(true);
            else rbWoman.setChecked(true);
        }else {
            rbWoman.setChecked(true);
        }

        // Unmarried is checked at start, so a marriage status is selected before the user touches
        // the group.
        rbHYWei.setChecked(true);

        pictures = new ArrayList<>();
        // The adapter keeps this list rather than a copy of its contents, so later changes to
        // pictures reach the grid after notifyDataSetChanged.
        photoAdapter = new PhotoGridAdapter(this,pictures);
        photoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(photoAdapter);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);
        // Only the description is watched, for the 800-character warning in afterTextChanged.
        editDescription.addTextChangedListener(this);

    }

    /**
     * Lets the user pick up to maxCount photos, camera included; the result comes back to
     * onActivityResult under request code 233.
     */
    private void openPhotoPicker(int maxCount){
        PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(true).setPreviewEnabled(false).setShowGif(true).start(this,233);
    }


    @OnClick(R.id.find_issue_cancel)
    void back(){
        this.finish();
    }

    @OnClick(R.id.find_issue_issue)
    void issue(){
        // Age is the only required field; an empty value stops the post with a toast before any
        // request is built.
        String age = editAge.getText().toString().trim();
        if (age.isEmpty()){
            Toast.makeText(this,"请选择年龄",Toast.LENGTH_SHORT).show();
            return;
        }
        MatchmakeIssueRequest requset = new MatchmakeIssueRequest();
        requset.setUserId(user.getId());
        requset.setAreaCode(user.getScope().getAreaCode());
        requset.setAge(age);
        requset.setDescription(editDescription.getText().toString().trim());
        // Same mapping as in onCreate: man is sent as "0", woman as "1".
        if(rbMan.isChecked()){
            requset.setGender("0");
        }else if (rbWoman.isChecked()){
            requset.setGender("1");
        }

        if (rbHYWei.isChecked()){
            requset.setMarriageStatus(MarriageStatus.UNMARRIED.getCode());
        }else if (rbHYLi.isChecked()){
            requset.setMarriageStatus(MarriageStatus.DIVORCED.getCode());
        }else if (rbHYSang.isChecked()){
            requset.setMarriageStatus(MarriageStatus.WIDOWED.getCode());
        }

        // Drops the "last" marker so it is not sent as a picture; this edits the shared list, and
        // onStart puts the marker back when the activity is started again, for example on return
        // from IssuePayActivity.
        if(pictures.size() <=9 && pictures.size() >0){
            for (int i = 0; i < pictures.size(); i++) {
                String uri = pictures.get(i);
                if ("last".equals(uri)) pictures.remove(i);
            }
        }
        // Each remaining path becomes one UploadPictureInfo named by that path; with no photos the
        // request carries an empty list.
        List<UploadPictureInfo> uploadPictureInfos = new ArrayList<>();
        if(pictures.size() >0)
        for (int i = 0; i < pictures.size() ; i++) {
            UploadPictureInfo info = new UploadPictureInfo();
            info.setName(pictures.get(i));
            uploadPictureInfos.add(info);
        }
        requset.setPictureInfos(uploadPictureInfos);

        // The request travels as a JSON string together with issueType 524, both read by
        // IssuePayActivity.
        String json = GsonUtils.getInstance().toJson(requset);
        Intent intent = new Intent(MatchmakeIssueActivity.this,IssuePayActivity.class);
        intent.putExtra("issueType",524);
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
        // Warns on every change once the text reaches 800 characters; the text itself is not
        // shortened.
        if (des.length() >= 800){
            Toast.makeText(this,"字数不能超过800个哦",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only the marker cell opens the picker; taps on photo cells do nothing here.
        String uri = pictures.get(position);
        if ("last".equals(uri)){
            // The size includes the marker, so the limit tops the total up to nine: with 3 photos
            // the size is 4 and 10 - 4 = 6 more may be picked; a lone marker allows 9.
            if(pictures.size() == 1) openPhotoPicker(9);
            else if(pictures.size() ==9) openPhotoPicker(1);
            else  openPhotoPicker(10-pictures.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; 233 matches the request code used in openPhotoPicker.
        if (resultCode == -1 && requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The marker is taken out first so new photos land before it and it can be re-added at
            // the end.
            if(pictures.contains("last")) pictures.remove("last");
            pictures.addAll(photos);
            //限制图片总数为9，最后一个默认为加号的图标
            if(pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++) {
                    if(i >=9) pictures.remove(i);
                }
            }else if (pictures.size() < 9){
                // Under nine photos the marker returns as the last cell; with exactly nine none is
                // added, so the grid shows no add cell.
                pictures.add("last");
            }else if (pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++) {
                    if(i >=9) pictures.remove(i);
                }
            }
            // Since the adapter shares the list, a full refresh is enough to show the change.
            photoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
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
        // Payment messages are delivered only while the activity is started; onStop unregisters.
        EventBus.getDefault().register(this);
        // Moves or adds the marker to the end: on first start it gives the empty grid a single add
        // cell, and after issue() removed it, it comes back.
        if(pictures.contains("last")) pictures.remove("last");
        pictures.add("last");
        if(pictures.size() > 9){
            for (int i = 0; i < pictures.size(); i++) {
                if(i >=9) pictures.remove(i);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread when an IssuePayMsg is posted while this activity is registered,
     * passing its pay request to WxAuthHelper.sendPayReq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toWxPay(IssuePayMsg issuePayMsg) {
        com.velreren.xiangyin.utils.wechat.WxAuthHelper.sendPayReq(issuePayMsg.getPayReq());
    }

}
