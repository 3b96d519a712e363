/*
 * Runs account work in the background for the user who is already cached in PrefsUtils: logging in
 * from a JSON profile, editing nickname, gender, avatar or address, and setting up push and chat
 * once logged in. onStartCommand picks the job from the intent's "action" extra. Login is a chain
 * that passes through the shared loginRequest field and the handler. The profile image is
 * downloaded to the cache directory, then an upload token is fetched, then the file is uploaded to
 * Qiniu, then the login call is sent, and last come the push alias and the chat account. Profile
 * edits send a full UpdateUserRequest to editUser, store the returned user, post a ChangeUserInfo
 * or ChangeAddress event, then stop the service.
 */
package com.velreren.xiangyin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.UpdateUserRequest;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.WechatUserResult;
import com.velreren.xiangyin.model.authority.LoginRequest;
import com.velreren.xiangyin.model.emus.UploadFileType;
import com.velreren.xiangyin.model.msg.ChangeAddress;
import com.velreren.xiangyin.model.msg.ChangeUserInfo;
import com.velreren.xiangyin.model.msg.LoginStatus;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.NativeHelper;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A started service only: onBind throws, so callers drive it through startService intents, and
 * each successful edit path calls stopSelf.
 */
public class HandleService extends Service {

    /**
     * The Retrofit API is created once in onCreate; every call below is enqueued on it with the
     * JSON body, its ApiClient.sign signature, the device tag and the user id.
     */
    private UserApi apiService;
    private PrefsUtils userSession;//全区用户会话
    /**
     * Parses the incoming login JSON and builds the token request body; the update and login
     * bodies use GsonUtils instead.
     */
    private Gson gson;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiService = ApiClient.createApi();
        userSession = PrefsUtils.getInstance();
        gson = new Gson();

    }

    /**
     * The cached user is read before the switch, so every action works from the session as it
     * stands now and not from any earlier copy. An action that matches no case does nothing and
     * leaves the service running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        UserInfo userInfo = userSession.getUserInfo();
        switch (action) {
            case "login":
                String json = intent.getStringExtra("json");
                WechatUserResult wechatUserResult = gson.fromJson(json, WechatUserResult.class);
                // The request is kept in a field, not a local, because the download thread, the
                // handler and the upload callbacks each fill in the head portrait later before
                // login2 serialises it.
                loginRequest = new LoginRequest();
                loginRequest.setUserId(userInfo.getId());
                String nickName = wechatUserResult.getNickName();
                if (nickName != null) {
                    // Long nicknames are cut to 8 characters plus an ellipsis, so a 10-character
                    // name is sent as its first 8 characters followed by "...", 11 characters in
                    // all.
                    if (nickName.length() > 8) {
                        nickName = nickName.substring(0, 8) + "...";
                    }
                    loginRequest.setNickName(nickName);
                } else {
                    loginRequest.setNickName("");
                }
                String openid = wechatUserResult.getOpenid();
                if (openid != null) {
                    loginRequest.setOpenId(openid);
                } else {
                    loginRequest.setOpenId("");
                }
                String unionid = wechatUserResult.getUnionid();
                if (unionid != null) {
                    loginRequest.setUnionId(unionid);
                } else {
                    loginRequest.setUnionId("");
                }

                // The profile's sex code is mapped to the server's gender string: 1 gives "0", 2
                // gives "1", and any other value, including 0 for unknown, falls back to "0".
                int sex = wechatUserResult.getSex();
                if (sex == 1) {
                    loginRequest.setGender("0");
                } else if (sex == 2) {
                    loginRequest.setGender("1");
                } else {
                    loginRequest.setGender("0");
                }
                // Area codes are not in the login profile, so they come from the cached user, with
                // "" sent when the area or its code is missing.
                AreaData hometown = userInfo.getHometown();
                if (hometown != null) {
                    if (hometown.getAreaCode() != null) {
                        loginRequest.setHometownAreaCode(hometown.getAreaCode());
                    } else {
                        loginRequest.setHometownAreaCode("");
                    }
                } else {
                    loginRequest.setHometownAreaCode("");
                }
                AreaData workplace = userInfo.getWorkplace();
                if (workplace != null) {
                    String areaCode = workplace.getAreaCode();
                    if (areaCode != null) {
                        loginRequest.setWorkplaceAreaCode(areaCode);
                    } else {
                        loginRequest.setWorkplaceAreaCode("");
                    }
                } else {
                    loginRequest.setWorkplaceAreaCode("");
                }
                String headimgurl = wechatUserResult.getHeadimgurl();
                // With an image URL, login waits for the download and upload chain, which ends in
                // login2. Without one, login is sent at once with an empty portrait.
                if (headimgurl != null && !headimgurl.isEmpty()) {
                    loginRequest.setHeadPortrait(headimgurl);
                    downloadWechatHeadImage(headimgurl);
                } else {
                    loginRequest.setHeadPortrait("");
                    login2();
                }

                break;
            // The nick and gender edits rebuild the whole request from the cached user plus the
            // one changed value, so the fields that were not edited are sent back unchanged.
            case "change_nick":
                json = intent.getStringExtra("nick");
                json = buildNickNameUpdateJson(userInfo, json);
                updateUserInfo(json);
                break;
            case "change_gender":
                json = intent.getStringExtra("gender");
                json = buildGenderUpdateJson(userInfo, json);
                updateUserInfo(json);
                break;
            // The caller supplies both the local file path and the upload token, so this path
            // never calls fetchUploadToken.
            case "change_avatas":
                String path = intent.getStringExtra("localPath");
                String token = intent.getStringExtra("token");
                uploadAvatar(token, path);
                break;
            case "exit":
                stopSelf();
                break;
            // With no JSON the service stops at once; otherwise updateAddress stops it when the
            // request finishes.
            case "change_addres":
                json = intent.getStringExtra("json");
                if (json != null) {
                    updateAddress(json);
                } else {
                    stopSelf();
                }
                break;

        }

        // If the process is killed, the system does not restart the service for these one-shot
        // jobs.
        return Service.START_NOT_STICKY;
    }

    /**
     * Counts failed token requests across retries and is reset to 0 whenever fetchUploadToken
     * gives up or gets a response.
     */
    private int uploadRetryCount = 0;
    /**
     * Built on the thread that creates the service, so messages from the download thread, the
     * chat-account thread and the network callbacks are handled on that thread's looper. The
     * "what" values tie the login steps together.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A token is ready. Only upload type 4, the login head portrait, goes on to an
                // upload here.
                case 1:
                    String token = (String) msg.obj;
                    int uploadType = msg.arg1;
                    if (uploadType == 4) {
                        uploadPendingHeadPortrait(token);
                    }
                    break;
                // The download finished. The portrait now holds the local file path until the
                // upload replaces it with the uploaded key, or with "" on failure.
                case 5:
                    String localPath = (String) msg.obj;
                    loginRequest.setHeadPortrait(localPath);
                    fetchUploadToken(4);
                    break;
                // A delayed retry of the push alias, scheduled by setPushAlias, using the id of
                // the user cached at that moment.
                case 7:
                    setPushAlias(PrefsUtils.getInstance().getUserInfo().getId());
                    break;
                // Sent by registerChatAccount once account creation has been tried, whether it
                // worked or not.
                case 8:
                    loginChat();
                    break;
            }
        }
    };

    /**
     * Asks the server for Qiniu upload tokens for pictures and hands the first token to the
     * handler as message 1, with uploadType in arg1.
     */
    private void fetchUploadToken(int uploadType) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String json = gson.toJson(request);
        Call<DataModel<ArrayList<QiuniuToken>>> call = apiService.getUploadTokens(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<ArrayList<QiuniuToken>>>() {
            @Override
            public void onFailure(Call<DataModel<ArrayList<QiuniuToken>>> call, Throwable t) {
                // One first attempt plus up to two clones makes three calls at most: the failures
                // push the count to 1, then 2, then 3, and at 3 the method gives up.
                uploadRetryCount++;
                if (uploadRetryCount < 3) {
                    call.clone().enqueue(this);
                } else {
                    uploadRetryCount = 0;
                    Toast.makeText(HandleService.this, "发送失败，网络错误", Toast.LENGTH_SHORT).show();
                    // For a login upload, giving up still finishes the login, just without a head
                    // portrait.
                    if (uploadType == 4) {
                        loginRequest.setHeadPortrait("");
                        login2();
                    }
                }
            }

            @Override
            public void onResponse(Call<DataModel<ArrayList<QiuniuToken>>> call, Response<DataModel<ArrayList<QiuniuToken>>> response) {
                DataModel<ArrayList<QiuniuToken>> dataModel = response.body();
                // An HTTP error, a null body or an empty token list all count as failure, with no
                // retry.
                if (response.isSuccessful() && dataModel != null && dataModel.getData() != null && !dataModel.getData().isEmpty()) {
                    uploadRetryCount = 0;
                    ArrayList<QiuniuToken> tokens = dataModel.getData();
                    QiuniuToken qiuniuToken = tokens.get(0);
                    String token = qiuniuToken.getToken();
                    Message message = handler.obtainMessage(1);
                    message.obj = token;
                    message.arg1 = uploadType;
                    handler.sendMessage(message);
                } else {
                    uploadRetryCount = 0;
                    Toast.makeText(HandleService.this, "发送失败，网络错误", Toast.LENGTH_SHORT).show();
                    if (uploadType == 4) {
                        loginRequest.setHeadPortrait("");
                        login2();
                    }

                }

            }
        });
    }

    /**
     * Sends a full profile JSON to editUser. Each outcome shows a toast, posts ChangeUserInfo with
     * the result and stops the service.
     */
    private void updateUserInfo(String json) {
        Call<DataModel<UserInfo>> call = apiService.editUser(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<UserInfo>>() {
            @Override
            public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {
                Toast.makeText(HandleService.this, "更新用户信息失败,请检查是否有网络", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ChangeUserInfo(false));
                stopSelf();
            }

            @Override
            public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
                // On success the user returned by the server replaces the cached session user, so
                // later edits start from the server's data.
                if (response.isSuccessful()) {
                    DataModel<UserInfo> model = response.body();
                    UserInfo data = model.getData();
                    if (data != null) {
                        userSession.setUserInfo(data);
                        Toast.makeText(HandleService.this, "修改成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ChangeUserInfo(true));
                        stopSelf();
                    } else {
                        Toast.makeText(HandleService.this, "更新用户信息失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ChangeUserInfo(false));
                        stopSelf();
                    }


                } else {
                    Toast.makeText(HandleService.this, "更新用户信息失败", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ChangeUserInfo(false));
                    stopSelf();
                }
            }
        });
    }

    /**
     * Uploads the chosen avatar file with the caller's token, then sends a profile update whose
     * portrait is the uploaded key.
     */
    private void uploadAvatar(String token, String localPath) {
        UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        // The object key comes from ViewUtils.generateFileName on the local path; the key the
        // server reports back is what gets stored.
        String fileName = ViewUtils.generateFileName(localPath);
        uploadManager.put(localPath, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    String path = response.optString("key");
                    if (path != null) {
                        // The other fields are copied from the cached user with the same defaults
                        // as the builders below: "" for text and "0" for gender.
                        UpdateUserRequest request = new UpdateUserRequest();
                        UserInfo userInfo = userSession.getUserInfo();
                        request.setUserId(userInfo.getId());
                        String nickName = userInfo.getNickName();
                        if (nickName != null) {
                            request.setNickName(nickName);
                        } else {
                            request.setNickName("");
                        }
                        String gender = userInfo.getGender();
                        if (gender != null) {
                            request.setGender(gender);
                        } else {
                            request.setGender("0");
                        }

                        request.setHeadPortrait(path);
                        AreaData hometown = userInfo.getHometown();
                        if (hometown != null) {
                            String areaCode = hometown.getAreaCode();
                            if (areaCode != null) {
                                request.setHometownAreaCode(areaCode);
                            } else {
                                request.setHometownAreaCode("");
                            }
                        } else {
                            request.setHometownAreaCode("");
                        }

                        AreaData workplace = userInfo.getWorkplace();
                        if (workplace != null) {
                            String areaCode = workplace.getAreaCode();
                            if (areaCode != null) {
                                request.setWorkplaceAreaCode(areaCode);
                            } else {
                                request.setWorkplaceAreaCode("");
                            }
                        } else {
                            request.setWorkplaceAreaCode("");
                        }
                        String json = GsonUtils.getInstance().toJson(request);
                        updateUserInfo(json);
                    }
                } else {
                    // On a failed upload only the toast is shown; no ChangeUserInfo event is
                    // posted here.
                    Toast.makeText(HandleService.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, uploadOptions);

    }

    /**
     * Builds an editUser body that changes only the nickname. A null nick becomes "", a missing
     * gender "0", and a missing portrait or area code "".
     */
    private String buildNickNameUpdateJson(UserInfo session, String nick) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setUserId(session.getId());
        if (nick != null) {
            request.setNickName(nick);
        } else {
            request.setNickName("");
        }
        String gender = session.getGender();
        if (gender != null) {
            request.setGender(gender);
        } else {
            request.setGender("0");
        }

        String oldHeadPortrait = session.getHeadPortrait();
        if (oldHeadPortrait != null) {
            request.setHeadPortrait(oldHeadPortrait);
        } else {
            request.setHeadPortrait("");
        }
        AreaData hometown = session.getHometown();
        if (hometown != null) {
            String areaCode = hometown.getAreaCode();
            if (areaCode != null) {
                request.setHometownAreaCode(areaCode);
            } else {
                request.setHometownAreaCode("");
            }
        } else {
            request.setHometownAreaCode("");
        }

        AreaData workplace = session.getWorkplace();
        if (workplace != null) {
            String areaCode = workplace.getAreaCode();
            if (areaCode != null) {
                request.setWorkplaceAreaCode(areaCode);
            } else {
                request.setWorkplaceAreaCode("");
            }
        } else {
            request.setWorkplaceAreaCode("");
        }
        String json = GsonUtils.getInstance().toJson(request);
        return json;
    }
    /**
     * Mirror of buildNickNameUpdateJson with the gender taken from the caller; a null gender is
     * sent as "0".
     */
    private String buildGenderUpdateJson(UserInfo session, String gender) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setUserId(session.getId());

        if (gender != null) {
            request.setGender(gender);
        } else {
            request.setGender("0");
        }
        String nickName = session.getNickName();
        if (nickName != null) {
            request.setNickName(nickName);
        } else {
            request.setNickName("");
        }
        String oldHeadPortrait = session.getHeadPortrait();
        if (oldHeadPortrait != null) {
            request.setHeadPortrait(oldHeadPortrait);
        } else {
            request.setHeadPortrait("");
        }

        AreaData hometown = session.getHometown();
        if (hometown != null) {
            String areaCode = hometown.getAreaCode();
            if (areaCode != null) {
                request.setHometownAreaCode(areaCode);
            } else {
                request.setHometownAreaCode("");
            }
        } else {
            request.setHometownAreaCode("");
        }

        AreaData workplace = session.getWorkplace();
        if (workplace != null) {
            String areaCode = workplace.getAreaCode();
            if (areaCode != null) {
                request.setWorkplaceAreaCode(areaCode);
            } else {
                request.setWorkplaceAreaCode("");
            }
        } else {
            request.setWorkplaceAreaCode("");
        }
        String json = GsonUtils.getInstance().toJson(request);
        return json;
    }
    /**
     * Account creation blocks, so it runs on its own thread. Chat login is always triggered
     * afterwards.
     */
    private void registerChatAccount() {
        final String accountId = userSession.getUserInfo().getId();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the user id as both the account name and the password; a
                    // HyphenateException is only printed.
                    EMClient.getInstance().createAccount(accountId, accountId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(8);
            }
        }.start();
    }

    //聊天账号
    private void loginChat() {
        // Logs into chat with the same id-as-password pair that registerChatAccount created.
        String account = userSession.getUserInfo().getId();
        EMClient.getInstance().login(account, account, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after a successful login; errors and
                // progress are ignored.
                EMClient instance = EMClient.getInstance();
                instance.groupManager().loadAllGroups();
                instance.chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Same request and session update as updateUserInfo, but reports through ChangeAddress events
     * and its own toast texts.
     */
    private void updateAddress(String json) {
        Call<DataModel<UserInfo>> call = apiService.editUser(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<UserInfo>>() {
            @Override
            public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {
                Toast.makeText(HandleService.this, "修改地址信息失败", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ChangeAddress(false));
                stopSelf();
            }

            @Override
            public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
                if (response.isSuccessful()) {
                    DataModel<UserInfo> model = response.body();
                    UserInfo data = model.getData();
                    if (data != null) {
                        userSession.setUserInfo(data);
                        Toast.makeText(HandleService.this, "修改地址信息成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ChangeAddress(true));
                        stopSelf();
                    } else {
                        Toast.makeText(HandleService.this, "修改地址信息失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ChangeAddress(false));
                        stopSelf();
                    }


                } else {
                    Toast.makeText(HandleService.this, "修改地址信息失败", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ChangeAddress(false));
                    stopSelf();
                }
            }
        });
    }

    //保存登录请求对象
    private LoginRequest loginRequest;

    /**
     * Counts login call failures across retries, with the same three-attempt limit as
     * uploadRetryCount.
     */
    private int loginRetryCount = 0;

    /**
     * Downloads the profile image on a background thread, then passes the local path to the
     * handler as message 5.
     */
    private void downloadWechatHeadImage(final String headUrl) {
        Log.d("login", "downloadHeadUrl: 下载微信头像" + headUrl);
        new Thread() {
            @Override
            public void run() {
                try {
                    // A fixed file name in the external cache is reused. Any earlier copy is
                    // deleted first so the new image does not mix with old bytes.
                    File file = new File(getExternalCacheDir(), "wxheadimg.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    URL url = new URL(headUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    InputStream inputStream = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    // The response body is copied in 1024-byte chunks until read returns -1 at the
                    // end of the stream.
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    String absolutePath = file.getAbsolutePath();
                    Message message = handler.obtainMessage(5);
                    message.obj = absolutePath;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    loginRequest.setHeadPortrait("");
                    login2();
                }
            }
        }.start();
    }

    /**
     * Uploads the downloaded portrait file named in loginRequest, then always calls login2,
     * whether the upload worked or not.
     */
    private void uploadPendingHeadPortrait(final String token) {
        String headPortrait = loginRequest.getHeadPortrait();
        // With no path to upload, nothing is sent to Qiniu and login goes ahead directly.
        if (headPortrait == null || headPortrait.isEmpty()) {
            login2();
            return;
        }
        UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        String fileName = ViewUtils.generateFileName(headPortrait);
        uploadManager.put(headPortrait, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The portrait is cleared before the result is checked, so a failed upload sends
                // "" and not the local file path.
                loginRequest.setHeadPortrait("");
                if (info.isOK()) {
                    // optString gives "" when the response has no key, so the portrait stays empty
                    // in that case.
                    String path = response.optString("key");
                    loginRequest.setHeadPortrait(path);
                }
                login2();
            }
        }, uploadOptions);
    }

    /**
     * Sends the login request as it now stands. On success it sets up the session, the push alias
     * and the chat account, and it posts LoginStatus with the result either way.
     */
    private void login2() {
        String json = GsonUtils.getInstance().toJson(loginRequest);
        Call<DataModel<UserInfo>> call = apiService.login(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<UserInfo>>() {
            @Override
            public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {

                // Network failures are retried on a clone of the call until the third failure. The
                // count is then reset and a failed LoginStatus is posted.
                loginRetryCount++;
                if (loginRetryCount < 3) {
                    call.clone().enqueue(this);
                } else {
                    loginRetryCount = 0;
                    EventBus.getDefault().post(new LoginStatus(false));
                }
            }

            @Override
            public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
                if (response.isSuccessful()) {
                    DataModel<UserInfo> dataModel = response.body();
                    UserInfo data = dataModel.getData();
                    if (data != null) {
                        // The session is stored and marked as logged in before the token and crypt
                        // key are set, and before listeners hear of success.
                        userSession.setUserInfo(data);
                        userSession.setLogin();
                        // A null token keeps whatever token was stored before, and
                        // ApiClient.userId below is read back from the session either way.
                        String reqToken = data.getToken();
                        if (reqToken != null) {
                            userSession.setReqToken(reqToken);
                        }

                        ApiClient.userId = userSession.getReqToken();
                        ApiClient.setCryptKey(data.getId());
                        // The push alias and chat registration start here, while LoginStatus(true)
                        // is posted right away without waiting for either.
                        setPushAlias(data.getId());
                        registerChatAccount();
                        EventBus.getDefault().post(new LoginStatus(true));
                    } else {
                        EventBus.getDefault().post(new LoginStatus(false));
                    }

                } else {
                    loginRetryCount = 0;
                    EventBus.getDefault().post(new LoginStatus(false));
                }
            }
        });
    }

    /**
     * 设置推送别名
     */
    private void setPushAlias(String aliasName) {
        // A null alias is skipped. The callback handles two result codes: 0 sends message 6 to the
        // handler, and 6002 schedules message 7 to retry after 60,000 ms (1000 * 60), that is one
        // minute.
        if (aliasName != null) {
            JPushInterface.setAlias(this, aliasName, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 0:
                            Message message = handler.obtainMessage(6);
                            message.obj = s;
                            handler.sendMessage(message);
                            break;
                        // Each 6002 result schedules one more retry, so retries continue as long
                        // as that code keeps coming back.
                        case 6002:
                            Message message1 = handler.obtainMessage(7);
                            handler.sendMessageDelayed(message1, 1000 * 60);
                            break;
                    }

                }
            });
        }
    }

}
