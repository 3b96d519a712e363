/*
 * Posts a topic on a thread that owns its own looper. run() compresses the attached pictures,
 * fetches one upload token, uploads every picture with it, and once each upload has either
 * succeeded or been dropped, serializes the request and sends it through submitIssue; a request
 * without pictures is sent straight away. Callbacks from the network and the storage SDK report
 * only through handler messages 1, 2 and 3, so the picture list and uploadedCount are changed on
 * this thread alone. The outcome is posted as UploadPostMsg with code 1, and the looper is then
 * quit so run() returns.
 */
package com.velreren.xiangyin.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.TalkIssueRequest;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.emus.UploadFileType;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 话题类任务
 */

public class TalkIssueTask implements Runnable {

    /**
     * Serialized as the topic body. Picture names become storage keys on success, and failed
     * entries are removed from its list before sending.
     */
    private TalkIssueRequest request;

    /**
     * Set in run() on the task thread. All other methods send to it or read its looper, so they
     * depend on run() having started.
     */
    private Handler handler;

    /**
     * Number of pictures uploaded successfully; checked against the current list size after each
     * message 3.
     */
    private int uploadedCount = 0;

    private Gson gson;

    public TalkIssueTask(Context context, TalkIssueRequest request) {
        this.request = request;
        this.gson = new Gson();
    }

    private void stopLooper() {
        // Quitting drops any queued messages and makes Looper.loop() in run() return.
        // Handler.getLooper() works from any thread, so this can be called from the Retrofit
        // callbacks below.
        handler.getLooper().quit();
    }

    /**
     * Unlike the paid post types, this sends asynchronously and needs no payment data: any
     * successful HTTP status posts UploadPostMsg(true, 1), and an error status or a network
     * failure posts UploadPostMsg(false, 1). Either way the looper is quit from the callback, so
     * run() only ends after the reply arrives.
     */
    private void submitIssue(String content) {
        Call<BaseModel> call = ApiClient.createApi()
                .addTalkilalk(
                        content,
                        ApiClient.sign(content),
                        ApiClient.getDeviceTag(),
                        ApiClient.getUserId()
                );
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new UploadPostMsg(true, 1));
                } else {
                    EventBus.getDefault().post(new UploadPostMsg(false, 1));
                }
                stopLooper();
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                EventBus.getDefault().post(new UploadPostMsg(false, 1));
                stopLooper();
            }
        });
    }

    /**
     * Starts one asynchronous upload for the entry at index. The result returns as message 3,
     * without an object for success and carrying the entry for removal.
     */
    private void uploadPicture(String token , final int index) {
        if (this.request == null) {
            return;
        }
        List<UploadPictureInfo> pictureInfos = this.request.getPictureInfos();
        if (pictureInfos == null || pictureInfos.size() <= 0) {
            return;
        }
        try {
            final UploadPictureInfo pictureInfo = pictureInfos.get(index);
            String path = pictureInfo.getName();
            // An empty or null path is not uploaded, and message 3 drops the entry.
            if (path != null && !path.isEmpty()) {
                // Progress updates are not used; only the completion callback affects the task.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
                String key = ViewUtils.generateFileName(path);
                // A separate UploadManager is created per picture from
                // ApiClient.uploadConfiguration().
                final UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
                uploadManager.put(
                        path,
                        key,
                        token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    // The stored key replaces the local path, so the topic JSON
                                    // names the uploaded file; optString returns an empty string
                                    // when the reply has no key.
                                    String name = res.optString("key");
                                    pictureInfo.setName(name);
                                    Message msg = handler.obtainMessage(3);
                                    handler.sendMessage(msg);
                                } else {
                                    // 上传失败的图片从请求中移除
                                    Message msg = handler.obtainMessage(3, pictureInfo);
                                    handler.sendMessage(msg);
                                }
                            }
                        }, options
                );
            } else {
                handler.sendMessage(handler.obtainMessage(3, pictureInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets one token shared by all uploads. Message 1 starts them; message 2 posts a failed
     * UploadPostMsg and quits the looper.
     */
    private void requestUploadToken() {
        HashMap<String, Object> params = new HashMap<>();
        // This map's JSON is sent as the request and also signed through ApiClient.sign.
        params.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String token = new Gson().toJson(params);
        ApiClient.createApi().getUploadTokens(
                token,
                ApiClient.sign(token),
                ApiClient.getDeviceTag(),
                ApiClient.getUserId()
        ).enqueue(new Callback<DataModel<ArrayList<QiuniuToken>>>() {

            @Override
            public void onResponse(Call<DataModel<ArrayList<QiuniuToken>>> call, Response<DataModel<ArrayList<QiuniuToken>>> response) {
                DataModel<ArrayList<QiuniuToken>> body = response.body();
                if (response.isSuccessful() && body != null && body.getData() != null && !body.getData().isEmpty()) {
                    // Only the first token is used.
                    String qiniuToken = body.getData().get(0).getToken();
                    // Retrofit runs this callback outside the task's looper thread; message 1
                    // carries the token back onto it.
                    Message msg = handler.obtainMessage(1);
                    msg.obj = qiniuToken;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<QiuniuToken>>> call, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public void run() {
        // Has to run before the handler is created, because the no-argument Handler constructor
        // uses the current thread's looper.
        Looper.prepare();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (TalkIssueTask.this.request == null) {
                            return;
                        }
                        String token = (String) msg.obj;
                        List<UploadPictureInfo> pictureInfos = TalkIssueTask.this.request.getPictureInfos();
                        if (pictureInfos != null) {
                            // Every upload is started inside this one message, so no message 3 can
                            // be handled and shorten the list during the loop.
                            for (int i = 0; i < pictureInfos.size(); i++) {
                                uploadPicture(token, i);
                            }
                        }
                        break;
                    case 2:
                        EventBus.getDefault().post(new UploadPostMsg(false, 1));
                        TalkIssueTask.this.stopLooper();
                        break;
                    // Example with four pictures where one fails: three successes reach count 3,
                    // and the removal lowers the size from 4 to 3, so the last of these messages,
                    // in any order, meets 3 >= 3 and submits. Removing failures rather than
                    // counting them keeps them out of the topic while letting the count catch up
                    // with the size.
                    case 3:
                        if (msg.obj != null) {
                            TalkIssueTask.this.request.getPictureInfos().remove(msg.obj);
                        } else {
                            TalkIssueTask.this.uploadedCount++;
                        }
                        if (TalkIssueTask.this.uploadedCount >= TalkIssueTask.this.request.getPictureInfos().size()) {
                            submitIssue(TalkIssueTask.this.gson.toJson(TalkIssueTask.this.request));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        if (this.request != null) {
            List<UploadPictureInfo> pictureInfos = this.request.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                for (int i = 0; i < pictureInfos.size(); i++) {
                    // Each picture is compressed on this thread before the token is requested.
                    ImageUtils.compressPicture(pictureInfos.get(i));
                }
                requestUploadToken();
            } else {
                // No pictures means nothing to upload, so the topic is sent immediately.
                submitIssue(this.gson.toJson(this.request));
            }
        }
        // Blocks, handling messages, until stopLooper() is called from a result callback.
        Looper.loop();
    }

}
