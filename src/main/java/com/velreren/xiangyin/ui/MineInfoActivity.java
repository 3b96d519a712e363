/*
 * Profile screen that shows the cached user's avatar, gender, nickname, hometown and workplace,
 * and sends each edit to HandleService as an action intent. An avatar change runs the camera or
 * gallery, then a 200x200 crop into cropFile, then hands the file and an upload token fetched in
 * onCreate to the service. Hometown and workplace are picked in other activities, and their answer
 * arrives through onNewIntent, where a full UpdateUserRequest is built from the cached profile.
 * Service outcomes come back as ChangeUserInfo and ChangeAddress events, which redraw the screen
 * from PrefsUtils; infoChanged makes back navigation return RESULT_OK.
 */
package com.velreren.xiangyin.ui;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.UpdateUserRequest;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.emus.UploadFileType;
import com.velreren.xiangyin.model.msg.ChangeAddress;
import com.velreren.xiangyin.model.msg.ChangeUserInfo;
import com.velreren.xiangyin.service.HandleService;
import com.velreren.xiangyin.ui.areaui.CountyActivity;
import com.velreren.xiangyin.ui.areaui.ProvinceActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.AvatasChangeDialog;
import com.velreren.xiangyin.widgets.GenderChangeDialog;
import com.velreren.xiangyin.widgets.NickChangeDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineInfoActivity extends AppCompatActivity implements AvatasChangeDialog.SelectAvatasListener, GenderChangeDialog.UpdateGenderListener, NickChangeDialog.UpdateNickListener {
    @BindView(R.id.mine_avatas) ImageView avatas;
    @BindView(R.id.mine_gender) TextView gender;
    @BindView(R.id.mine_nick) TextView nick;
    @BindView(R.id.mine_hometown) TextView hometown;
    @BindView(R.id.mine_workplace) TextView workplace;
    /**
     * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Holds the camera output file; pathToUri also overwrites it with the gallery image's file.
     */
    private File captureFile;
    private Uri captureUri;
    /**
     * Single crop destination for this activity's lifetime: the crop intent writes here and
     * uploadAvatar reads it back.
     */
    private File cropFile;
    public String cropImagePath;
    private UserApi uploader;
    /**
     * Filled asynchronously by fetchQiniuToken and null until the first successful response, so a
     * crop finished before then is refused by uploadAvatar.
     */
    private String qiniuToken;
    /**
     * Set by a successful edit or an address pick; back() and onBackPressed turn it into RESULT_OK
     * for the caller.
     */
    private boolean infoChanged = false;
    private PrefsUtils userManager;
    /**
     * Counts token retries across the shared callback and is reset to 0 only after the retry limit
     * is reached.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);
        userManager = PrefsUtils.getInstance();
        showUserInfo(userManager.getUserInfo());
        // The crop path is built by appending a timestamp and a fixed name to the external cache
        // directory's path string, so each activity instance gets its own file name.
        cropImagePath = getExternalCacheDir().getAbsolutePath() + System.currentTimeMillis() + "crop_image.jpg";
        cropFile = new File(cropImagePath);
        uploader = ApiClient.createApi();
        // The token request starts here, well before any avatar upload can need it.
        fetchQiniuToken();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @OnClick(R.id.mine_back)
    void back(){
        // Same result logic as onBackPressed, so the on-screen back row and the system back key
        // report edits alike.
        if (infoChanged){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.mine_head_layout)
    void headClick(){
        new AvatasChangeDialog(MineInfoActivity.this,R.style.customDialogStyle,MineInfoActivity.this).show();
    }

    @OnClick(R.id.mine_gender_layout)
    void genderClick(){
        new GenderChangeDialog(MineInfoActivity.this,R.style.customDialogStyle,userManager.getUserInfo().getGender(),MineInfoActivity.this).show();
    }

    @OnClick(R.id.mine_nick_layout)
    void nickClick(){
        new NickChangeDialog(MineInfoActivity.this,R.style.customDialogStyle,MineInfoActivity.this).show();
    }
    @OnClick(R.id.mine_hometown_layout)
    public void changeHometown(){
        // No request code is used; onNewIntent handles a returning intent that carries
        // "changeHometown" and "areaCode".
        startActivity(new Intent(MineInfoActivity.this, CountyActivity.class));
    }

    @OnClick(R.id.mine_workplace_layout)
    public void changeWorkplace(){
        startActivity(new Intent(MineInfoActivity.this, ProvinceActivity.class));
    }

    private void showUserInfo(UserInfo info){

        // A null profile leaves every view untouched.
        if (info != null){

            ImageUtils.loadImage(MineInfoActivity.this,info.getHeadPortrait(),avatas);

            String g = info.getGender();
            if (g == null || g.isEmpty()){
                gender.setText("未知");
            }else {
                // Gender is a code string tested with contains, checking "0" first. "0" shows
                // male, "1" shows female, and anything else shows unknown. A value holding both
                // digits, such as "10", shows male.
                if (g.contains("0")){
                    gender.setText("男");
                }else if (g.contains("1")){
                    gender.setText("女");
                }else{
                    gender.setText("未知");
                }
            }

            String n = info.getNickName();
            // A null nickname shows a placeholder prompt; an empty one is shown as empty.
            if (n != null){
                nick.setText(n);
            }else {
                nick.setText("您还没有昵称");
            }

            // Hometown and workplace both fall back to an empty label when the area or its name is
            // null or empty.
            AreaData h = info.getHometown();
            if (h != null){
                String name = h.getName();
                if (name == null || name.isEmpty()){
                    hometown.setText("");
                }else {
                    hometown.setText(name);
                }
            }else {
                hometown.setText("");
            }

            AreaData w = info.getWorkplace();
            if (w != null){
                String name = w.getName();
                if (name == null || name.isEmpty()){
                    workplace.setText("");
                }else {
                    workplace.setText(name);
                }
            }else {
                workplace.setText("");
            }
        }
    }

    @Override
    public void selectAvatas(int i) {
        // Choice codes from the avatar dialog: 1 opens the camera, 2 opens the gallery, and any
        // other value does nothing.
        if (i == 1){
            launchCamera();
        }else if (i == 2 ){
            openGallery();
        }
    }

    private void launchCamera(){
        // Each capture gets a fresh timestamped file in the external cache. Its file URI is passed
        // as EXTRA_OUTPUT so the camera writes the image there, and the CAMERA result can then
        // crop captureUri.
        captureFile = new File(getExternalCacheDir(),System.currentTimeMillis()+"output_image.jpg");
        captureUri = Uri.fromFile(captureFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT,captureUri);
        startActivityForResult(i,CAMERA_REQUEST_CODE);
    }

    private void openGallery(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i,GALLERY_REQUEST_CODE);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is dropped, so a cancelled step ends the avatar flow with
        // no message.
        switch (requestCode){
            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK){
                    startCrop(captureUri);
                }
                break;
            case GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK){
                    // From KitKat on, the gallery may return document URIs, which go through
                    // resolveDocumentUri; older versions get a plain URI that is queried directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        startCrop(resolveDocumentUri(data));
                    }else {
                        startCrop(getImageUriFromData(data));
                    }
                }
                break;
            case CROP_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK){
                    // The crop wrote its output to cropFile through EXTRA_OUTPUT, so the result
                    // intent's data is not read here.
                    uploadAvatar(cropFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    private void uploadAvatar(String localPath){
        // Without a token nothing is previewed or sent; the user sees a network-error toast and
        // the old avatar stays.
        if (qiniuToken == null || qiniuToken.isEmpty()){
            Toast.makeText(MineInfoActivity.this,"网络错误,修改头像失败",Toast.LENGTH_SHORT).show();
        }else {
            if (localPath == null){
                Toast.makeText(MineInfoActivity.this,"选择了错误的图片，得不到图片地址",Toast.LENGTH_SHORT).show();
            }else {
                // The cropped file is shown as a circular avatar right away, before the service
                // reports the upload outcome.
                Glide.with(MineInfoActivity.this).load(cropFile).bitmapTransform(new CropCircleTransformation(MineInfoActivity.this)).into(avatas);
                // HandleService receives the action name, the local file path and the token as
                // extras, and does the upload outside this activity.
                Intent i = new Intent(MineInfoActivity.this, HandleService.class);
                i.putExtra("action","change_avatas");
                i.putExtra("localPath",localPath);
                i.putExtra("token",qiniuToken);
                startService(i);
            }

        }
    }

    private Uri getImageUriFromData(Intent data){
        Uri uri = data.getData();
        // Pre-KitKat path: the returned URI is queried for its DATA column with no selection.
        String path = queryDataPath(uri,null);
        return pathToUri(path);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Uri resolveDocumentUri(Intent data){
        String path = null;
        Uri uri = data.getData();
        // Three URI shapes are handled: document URIs from the media or downloads providers, plain
        // content URIs and file URIs. A document from any other provider, or any other scheme,
        // leaves path null.
        if (DocumentsContract.isDocumentUri(MineInfoActivity.this,uri)){
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                // A media document id has the form type:rowId; for example, "image:42" yields the
                // selection "_id=42" on the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID+"="+id;
                path = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                try {
                    // A downloads document id is parsed as a number and appended as a row id to
                    // the public downloads URI; a non-numeric id is caught and leaves path null.
                    Uri u = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    path = queryDataPath(u,null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            path = queryDataPath(uri,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            path = uri.getPath();
        }
        return pathToUri(path);
    }

    private Uri pathToUri(String path){
        // Side effect: a resolved path replaces captureFile. A null path shows a toast and returns
        // null, and startCrop then receives that null as its URI.
        if (path != null){
            captureFile = new File(path);
            return Uri.fromFile(captureFile);
        }else {
            Toast.makeText(MineInfoActivity.this,"得到图片失败，图片可能不存在",Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private String queryDataPath(Uri uri, String selection){
        String path = null;
        // Only the first row's DATA column is read. A null or empty cursor yields null, and the
        // cursor is closed whenever one was returned.
        Cursor cursor = getContentResolver().query(uri,null,selection,null,null);
        if (cursor != null){
            if (cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void startCrop(Uri uri){
        // Uses the camera app's crop action with a 1:1 aspect ratio and 200x200 output. Because
        // return-data is false, the image is not returned in the result intent; it is written as
        // PNG to cropFile through EXTRA_OUTPUT.
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri,"image/*");
        i.putExtra("crop","true");
        i.putExtra("aspectX",1);
        i.putExtra("aspectY",1);
        i.putExtra("outputX",200);
        i.putExtra("outputY",200);
        i.putExtra("return-data",false);
        i.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
        i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cropFile));
        startActivityForResult(i,CROP_REQUEST_CODE);
    }

    private void fetchQiniuToken(){
        // The request body is a JSON map holding only the picture upload type. It is signed with
        // ApiClient.sign and sent together with the device tag and the user id.
        Map<String,Object> map = new HashMap<>();
        map.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String json = GsonUtils.getInstance().toJson(map);
        uploader.getUploadTokens(json,ApiClient.sign(json),ApiClient.getDeviceTag(),ApiClient.getUserId()).enqueue(new Callback<DataModel<ArrayList<QiuniuToken>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<QiuniuToken>>> call, Response<DataModel<ArrayList<QiuniuToken>>> response) {
                if (response.isSuccessful()){
                    DataModel<ArrayList<QiuniuToken>> body = response.body();
                    // Only the first token in the list is kept; a failed status, a null body or an
                    // empty list leaves qiniuToken unchanged.
                    ArrayList<QiuniuToken> list = body != null ? body.getData() : null;
                    if (list != null && !list.isEmpty() && list.get(0) != null){
                        qiniuToken = list.get(0).getToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<QiuniuToken>>> call, Throwable t) {
                // retry the token request a limited number of times
                if (retryCount < 3){
                    // A Retrofit call can run only once, so the failed call is cloned and
                    // re-enqueued with this same callback. With the limit of 3, a failing first
                    // attempt plus three retries gives four tries before retryCount goes back to
                    // 0.
                    retryCount++;
                    call.clone().enqueue(this);
                }else {
                    retryCount = 0;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUserInfoResult(ChangeUserInfo result){
        // A successful edit marks the screen as changed and redraws from the profile held by
        // PrefsUtils, not from the event itself.
        if (result.isOk()){
            infoChanged = true;
            showUserInfo(userManager.getUserInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddressResult(ChangeAddress result){
        // Does not set infoChanged itself, because onNewIntent already set it when the address
        // pick arrived.
        if (result.isOk()){
            showUserInfo(userManager.getUserInfo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both result events are received only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateGender(String gen) {
        // The label is set before the service call runs. A code matching neither digit leaves the
        // old label in place but is still sent.
        if (gen.contains("0")){
            gender.setText("男");
        }else if (gen.contains("1")){
            gender.setText("女");
        }
        Intent i = new Intent(MineInfoActivity.this,HandleService.class);
        i.putExtra("action","change_gender");
        i.putExtra("gender",gen);
        startService(i);
    }

    @Override
    public void updateNick(String n) {
        // The new nickname is shown before the service answers; a later ChangeUserInfo event
        // redraws the screen from the cache.
        nick.setText(n);
        Intent i = new Intent(MineInfoActivity.this, HandleService.class);
        i.putExtra("action","change_nick");
        i.putExtra("nick",n);
        startService(i);
    }

    @Override
    public void onBackPressed() {
        if (infoChanged){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The hometown and workplace branches are independent, so an intent carrying both flags
        // sends two requests. infoChanged is set even when areaCode is missing, and in that case
        // no request is sent.
        if (intent.getBooleanExtra("changeHometown",false)) {
            infoChanged = true;
            String hometownAreaCode = intent.getStringExtra("areaCode");
            if (hometownAreaCode != null){
                // The request carries the whole profile, with only the hometown code new. A
                // missing nickname, avatar or workplace code becomes "", and a missing gender
                // becomes "0".
                UpdateUserRequest request = new UpdateUserRequest();
                UserInfo info = userManager.getUserInfo();
                request.setUserId(info.getId());
                String nick = info.getNickName();
                if (nick != null){
                    request.setNickName(nick);
                }else {
                    request.setNickName("");
                }

                String gen = info.getGender();
                if (gen != null) {
                    request.setGender(gen);
                } else {
                    request.setGender("0");
                }

                String avatas = info.getHeadPortrait();
                if (avatas != null){
                    request.setHeadPortrait(avatas);
                }else {
                    request.setHeadPortrait("");
                }
                request.setHometownAreaCode(hometownAreaCode);

                AreaData workplace = info.getWorkplace();
                if (workplace != null){
                    String areaCode = workplace.getAreaCode();
                    if (areaCode != null) {
                        request.setWorkplaceAreaCode(areaCode);
                    }else {
                        request.setWorkplaceAreaCode("");
                    }
                }else {
                    request.setWorkplaceAreaCode("");
                }
                Intent i = new Intent(MineInfoActivity.this, HandleService.class);
                // Both address branches send the same "change_addres" action, with the request
                // serialized to JSON.
                i.putExtra("action","change_addres");
                i.putExtra("json",GsonUtils.getInstance().toJson(request));
                startService(i);

            }
        }

        if (intent.getBooleanExtra("changeWorkplace",false)){
            infoChanged = true;
            String workplaceAreaCode = intent.getStringExtra("areaCode");
            if (workplaceAreaCode != null){
                UpdateUserRequest request = new UpdateUserRequest();
                UserInfo info = userManager.getUserInfo();
                request.setUserId(info.getId());
                String nick = info.getNickName();
                if (nick != null){
                    request.setNickName(nick);
                }else {
                    request.setNickName("");
                }

                String gen = info.getGender();
                if (gen != null) {
                    request.setGender(gen);
                } else {
                    request.setGender("0");
                }

                String avatas = info.getHeadPortrait();
                if (avatas != null){
                    request.setHeadPortrait(avatas);
                }else {
                    request.setHeadPortrait("");
                }
                // Mirror of the hometown branch: the new code goes into the workplace field, and
                // the cached hometown code, or "" if there is none, is kept.
                request.setWorkplaceAreaCode(workplaceAreaCode);

                AreaData h = info.getHometown();
                if (h != null){
                    String areaCode = h.getAreaCode();
                    if (areaCode != null) {
                        request.setHometownAreaCode(areaCode);
                    }else {
                        request.setHometownAreaCode("");
                    }
                }else {
                    request.setHometownAreaCode("");
                }
                Intent i = new Intent(MineInfoActivity.this, HandleService.class);
                i.putExtra("action","change_addres");
                i.putExtra("json",GsonUtils.getInstance().toJson(request));
                startService(i);

            }
        }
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
