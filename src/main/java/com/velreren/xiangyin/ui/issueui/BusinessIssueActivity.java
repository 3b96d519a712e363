/*
 * Collects a buy-or-sell post with title, contact, description and up to nine photos, then
 * serializes it and hands it to IssuePayActivity. Photo paths live in pictures, which also holds a
 * "last" placeholder entry acting as the add cell; clicking it opens the photo picker, whose
 * result returns through onActivityResult. onStart and onActivityResult take the placeholder out
 * and put it back at the end, so it stays after the photos. issue validates the inputs, strips the
 * placeholder and builds the request from the user stored in preferences.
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
import com.velreren.xiangyin.model.classify.BusinessIssueRequest;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class BusinessIssueActivity extends AppCompatActivity implements TextWatcher, PhotoGridAdapter.OnItemClickListener{

    /**
     * Shared by pickPhotos and onActivityResult, so only the picker's result is handled there.
     */
    private static final int REQUEST_CODE_CHOOSE = 233;

    @BindView(R.id.find_issue_title)
    TextView menuTitle;
    @BindView(R.id.rb_buy)
    RadioButton  rbBuy;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.et_title ) EditText title;
    @BindView(R.id.et_contact_way)
    EditText contactWay;
    @BindView(R.id.et_description)
    EditText description;
    @BindView(R.id.rv_business_recycler)
    RecyclerView mRecyclerView;

    private PhotoGridAdapter adapter;
    private List<String> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_issue);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);
        menuTitle.setText("买卖");
        // Sell is preselected, so issue sends SELL unless the user checks the other button.
        rbSell.setChecked(true);
        // Watches only the description, to warn at 800 characters.
        description.addTextChangedListener(this);
        pictures = new ArrayList<>();
        adapter = new PhotoGridAdapter(this, pictures);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave the list untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE && data != null) {

            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            // The placeholder is taken out so new paths land before it rather than after it.
            if(pictures.contains("last")){
                pictures.remove("last");
            }
            pictures.addAll(selectedPhotos);
            if (pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++){
                    if (i >= 9){
                        pictures.remove(i);
                    }
                }
            }else if (pictures.size() < 9){
                // Below nine entries the placeholder goes back at the end; at exactly nine none is
                // added and the grid is full. Example: 3 photos plus 2 picked gives 5 paths, then
                // "last" makes 6 cells.
                pictures.add("last");
            }else if ( pictures.size() > 9){
                for (int i = 0; i < pictures.size(); i++){
                    if (i >= 9){
                        pictures.remove(i);
                    }
                }
            }
            //刷新adapter
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On first start this gives the empty list a single placeholder; the contains check keeps
        // at most one when the activity starts again.
        if (pictures.contains("last")) {
            pictures.remove("last");
        }
        pictures.add("last");
        if (pictures.size() > 9){
            for (int i = 0; i < pictures.size(); i++){
                if (i >= 9){
                    pictures.remove(i);
                }
            }
        }
    }

    @OnClick(R.id.find_issue_cancel)
    void cancel(){
        finish();
    }

    @OnClick(R.id.find_issue_issue)
    void issue(){
        // Contact is trimmed, so spaces alone count as empty; the title below is not trimmed.
        String nowContact = contactWay.getText().toString().trim();
        if (nowContact.isEmpty()){
            Toast.makeText(this,"请填写您的联系方式",Toast.LENGTH_SHORT).show();
            return;
        }
        String nowTitle = title.getText().toString();
        if (TextUtils.isEmpty(nowTitle)){
            Toast.makeText(this,"请填写标题",Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a stored user nothing is sent and only a retry toast shows.
        UserInfo info = PrefsUtils.getInstance().getUserInfo();
        if (info != null){
            BusinessIssueRequest request = new BusinessIssueRequest();
            request.setUserId(info.getId());
            request.setAreaCode(info.getScope().getAreaCode());
            if (rbSell.isChecked()){
                request.setType("SELL");
            }else{
                request.setType("BUY");
            }
            request.setTitle(nowTitle);
            request.setContactWay(nowContact);
            request.setDescription(description.getText().toString());

            // Drops the placeholder so it is never sent as a picture name; this changes pictures
            // itself, and onStart appends it again when the activity next starts.
            if (pictures.size()<=9&&pictures.size() > 0){
                for (int i = 0; i < pictures.size(); i++){
                    if ("last".equals(pictures.get(i))){
                        pictures.remove(i);
                    }
                }
            }
            // Each remaining path becomes one UploadPictureInfo carrying only its name; with no
            // photos the list is empty, not null.
            List<UploadPictureInfo> infos = new ArrayList<>();
            if (pictures.size() > 0){
                for (int i = 0; i < pictures.size(); i++ ){
                    UploadPictureInfo info1 = new UploadPictureInfo();
                    info1.setName(pictures.get(i));
                    infos.add(info1);
                }
            }
            request.setPictureInfos(infos);
            // The request travels as JSON in the "issueJson" extra, next to an "issueType" extra.
            String json = GsonUtils.getInstance().toJson(request);
            Intent intent = new Intent(this,IssuePayActivity.class);
            intent.putExtra("issueType",522);
            intent.putExtra("issueJson",json);
            startActivity(intent);
        }else{
            Toast.makeText(this,"未知错误，请重新尝试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * max caps how many photos one pick may return; the result arrives in onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void pickPhotos(int max) {
        //设置属性
        PhotoPicker.builder()
                .setPhotoCount(max)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowGif(true)
                .start(this, REQUEST_CODE_CHOOSE);
    }

    /**
     * The free slots are 9 minus the chosen photos, and since one entry is the placeholder that
     * equals 10 - size: 4 photos make 5 entries, so the picker allows 5. The size 1 and size 9
     * branches give the same counts, 9 and 1.
     */
    @Override
    public void onItemClick(RecyclerView view, View parent, int i) {
        // the "last" placeholder opens the picker for the remaining free slots
        if ("last".equals(pictures.get(i))) {
            if (pictures.size() == 1){
                pickPhotos(9);
            }else if( pictures.size() == 9){
                pickPhotos(1);
            }else {
                pickPhotos(10 - pictures.size());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only warns once the text reaches 800 characters; nothing here shortens it.
        if (s.toString().length() >= 800){
            Toast.makeText(this,"字数不能超过800个哦",Toast.LENGTH_SHORT).show();
        }
    }
}
