/*
 * Handles settings actions for a SettingsView: checking the installed app version against the
 * server, submitting a referral code and then refreshing the cached user, and sending feedback.
 * Each request builds a JSON body from the shared params map, signs it with ApiClient.sign and
 * enqueues it through Retrofit, with the outcome reported to view callbacks. A successful referral
 * submission triggers fetchUserInfo, which stores the returned user and the registration flag in
 * PrefsUtils before notifying the view. The version check also records in PrefsUtils whether an
 * update exists.
 */
package com.velreren.xiangyin.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.ui.view.SettingsView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PackageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPresenter extends BasePresenter {

    private PrefsUtils userManager;
    private SettingsView view;
    /**
     * Shared request fields, cleared and refilled by each method before its JSON body is built.
     */
    private Map<String, String> params;

    public SettingsPresenter(SettingsView view) {
        userManager = PrefsUtils.getInstance();
        this.view = view;
        params = new HashMap<>();
    }

    /**
     * Reloads the user's details after a referral code was accepted. message is the server's reply
     * to that submission, shown instead of the default success text whenever it is not null.
     */
    private void fetchUserInfo(String userId, final String message) {
        params.clear();
        params.put("userId", userId);
        String json = GsonUtils.getInstance().toJson(params);

        ApiClient.createApi().getUserDetail(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<DataModel<UserInfo>>() {
            @Override
            public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
                if (response.isSuccessful()) {
                    DataModel<UserInfo> dataObj = response.body();
                    UserInfo data = dataObj.getData();

                    // Only data carrying an id is stored, and the prefs are written before the
                    // view is notified. A body without an id is treated like a failed request.
                    if (data != null && data.getId() != null) {
                        // 缓存用户数据
                        PrefsUtils.getInstance().setUserInfo(data);
                        // 首次注册标志置位
                        PrefsUtils.getInstance().setRegist();

                        if(message != null){
                            view.showUpdateError(message);
                        }
                        else{
                            view.showUpdateError("填写邀请码成功");
                        }
                    }
                    else {
                        view.showCacheError("填写邀请码失败");
                    }
                }
                else {
                    view.showCacheError("填写邀请码失败");
                }
            }

            @Override
            public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {
                view.showCacheError("填写邀请码失败");
            }
        });
    }

    /**
     * 比较App版本
     */
    public void checkAppVersion(final Context context, final boolean showMsg) {
        // Reports through onVersionChecked with a code: -1 when local package or channel info is
        // missing, 1 when the server's version code is higher, 2 when it is equal or lower, and -2
        // when the server gives no version or the request fails.
        PackageInfo info = PackageUtils.getPackageInfo(context);
        if (info == null) {
            // 没有包信息，无法进行版本比较
            view.onVersionChecked(-1, showMsg, null);
            return;
        }

        String channelNo = PackageUtils.getChannelNo(context);
        if (channelNo == null || channelNo.isEmpty()) {
            // 没有渠道信息
            view.onVersionChecked(-1, showMsg, null);
            return;
        }

        // Held as a final local so the asynchronous callback can compare the server's code against
        // it.
        final int localVersionCode = info.versionCode;
        String versionName = info.versionName;

        params.clear();
        params.put("channelNO", channelNo);
        params.put("versionName", versionName);

        String json = GsonUtils.getInstance().toJson(params);

        ApiClient.createApi().getCurrentAppVersion(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<AppVersionDTO>>() {
                    @Override
                    public void onResponse(Call<DataModel<AppVersionDTO>> call, Response<DataModel<AppVersionDTO>> response) {
                        if (response.isSuccessful()) {
                            DataModel<AppVersionDTO> model = response.body();
                            AppVersionDTO dto = model.getData();

                            // A missing dto or version code is treated as having no version info.
                            // For example, server 12 against local 10 gives code 1, and server 10
                            // against local 10 gives code 2.
                            Integer versionCode = dto != null ? dto.getVersionCode() : null;
                            if (versionCode != null) {
                                if (versionCode > localVersionCode) {
                                    // Every answered or failed request writes the hasUpdate flag,
                                    // so it reflects the latest server check. Only the -1 early
                                    // returns leave it unchanged.
                                    PrefsUtils.getInstance().setHasUpdate(true);
                                    view.onVersionChecked(1, showMsg, dto);
                                }
                                else {
                                    PrefsUtils.getInstance().setHasUpdate(false);
                                    view.onVersionChecked(2, showMsg, dto);
                                }
                            }
                            else {
                                // 无最新版本信息
                                PrefsUtils.getInstance().setHasUpdate(false);
                                view.onVersionChecked(-2, showMsg, null);
                            }
                        }
                        else {
                            PrefsUtils.getInstance().setHasUpdate(false);
                            view.onVersionChecked(-2, showMsg, null);
                        }
                    }
                    @Override
                    public void onFailure(Call<DataModel<AppVersionDTO>> call, Throwable t) {
                        PrefsUtils.getInstance().setHasUpdate(false);
                        view.onVersionChecked(-2, showMsg, null);
                    }
                });
    }

    /**
     * Rejects a null or empty code locally with a message. Otherwise it sends the cached user's id
     * together with the code.
     */
    public void submitReferralCode(String code) {
        if(code == null || code.isEmpty()){
            view.showCacheError("您输入的邀请码为空");
        }
        else{
            params.clear();
            params.put("userId", userManager.getUserInfo().getId());
            params.put("referralCode", code);

            String json = GsonUtils.getInstance().toJson(params);

            ApiClient.createApi().fillReferralCode(json, ApiClient.sign(json),
                    ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    if (response.isSuccessful()) {
                        BaseModel dataObj = response.body();
                        // The server's message is handed to fetchUserInfo, which shows it after
                        // the refreshed user is cached.
                        String message = dataObj.getMessage();

                        // 上报邀请码后，需要重新获取用户信息
                        fetchUserInfo(userManager.getUserInfo().getId(), message);
                    }
                    else {
                        try {
                            // On an HTTP error the body is parsed as a map whose message value is
                            // itself a JSON string, and that inner object's message field is
                            // shown. An empty body shows nothing.
                            String errorBody = response.errorBody().string();

                            if (!errorBody.isEmpty()) {
                                Map map = GsonUtils.getInstance().fromJson(errorBody, Map.class);
                                if (map != null) {
                                    // A missing "message" field gives a null errorJson, which
                                    // shows nothing.
                                    Object messageObj = map.get("message");
                                    String errorJson = messageObj != null ? messageObj.toString() : null;

                                    if (errorJson != null && !errorJson.isEmpty()) {
                                        JSONObject json = new JSONObject(errorJson);
                                        // optString returns an empty string for a missing key,
                                        // which leads to the default failure text.
                                        String message = json.optString("message");

                                        if (message != null && !message.isEmpty()) {
                                            view.showCacheError(message);
                                        }
                                        else {
                                            view.showCacheError("填写邀请码失败");
                                        }
                                    }
                                }
                            }
                        }
                        catch (JSONException e) {
                            // Parse and read errors are only printed, so the view gets no message
                            // in those cases.
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    view.showCacheError("请求服务器失败，请检查网络是否连接");
                }
            });
        }
    }

    /**
     * Requires non-empty content, otherwise it reports through showLogoutError and sends nothing.
     * A null or empty contact way is sent as an empty string.
     */
    public void submitFeedback(String content, String contactWay) {
        if(content == null || content.isEmpty()){
            view.showLogoutError("您没有输入任何意见或建议");
        }
        else{
            if (TextUtils.isEmpty(contactWay)) {
                contactWay = "";
            }

            params.clear();
            params.put("userId", userManager.getUserInfo().getId());
            params.put("content", content);
            params.put("contactWay", contactWay);

            String json = GsonUtils.getInstance().toJson(params);

            ApiClient.createApi().addFeedback(json, ApiClient.sign(json),
                    ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    if (response.isSuccessful()) {
                        // A successful submission is signalled through showLoading. Server errors
                        // and failed calls go to showLogoutError.
                        view.showLoading();
                    }
                    else
                        view.showLogoutError("服务器出错");
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    view.showLogoutError("请求服务器失败，请检查您的网络连接");
                }
            });
        }
    }
}
