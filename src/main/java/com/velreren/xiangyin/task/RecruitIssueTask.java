/*
 * Publishes a recruitment post on a dedicated looper thread. After compressing the attached
 * pictures, run() requests a single upload token, the handler starts one upload per picture, and
 * once every upload has succeeded or been dropped the request is serialized and sent through
 * requestPrepay. Messages 1, 2 and 3 bring the token, a token failure and each upload outcome back
 * onto this thread, so only this thread edits the picture list and the success counter. Results
 * reach the app through EventBus with code 3, and each finishing path quits the looper so run()
 * can end.
 */
package com.velreren.xiangyin.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.RecuritIssueRequest;
import com.velreren.xiangyin.model.emus.UploadFileType;
import com.velreren.xiangyin.model.msg.IssuePayMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 招聘类任务
 */

public class RecruitIssueTask implements Runnable {

    /**
     * The post body. Successful uploads rewrite picture names to storage keys, and failed entries
     * are taken out of its list, before it is serialized.
     */
    private RecuritIssueRequest request;

    /**
     * Bound to the looper prepared in run(); the upload, token and stop methods all rely on it, so
     * they need run() to have started first.
     */
    private Handler handler;

    /**
     * Increases by one per successful upload; together with the list size it decides when the
     * request can be submitted.
     */
    private int uploadedCount = 0;

    private Gson gson;

    public RecruitIssueTask(RecuritIssueRequest request, boolean publishFlag) {
        this.request = request;
        this.gson = new Gson();
    }

    /**
     * Fetches one upload token for all pictures; on success it sends message 1 carrying the token,
     * and on any error it sends message 2, which posts a failed result and quits the looper.
     */
    private void requestUploadToken() {
        HashMap<String, Object> params = new HashMap<>();
        // Serialized to JSON below, which serves both as the request body and as what
        // ApiClient.sign signs.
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
                    // The Retrofit callback does not run on this task's looper thread, so the
                    // token is handed over as message 1.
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

    /**
     * A blocking call made from within message handling, so the handler waits for it. With a
     * prepay id in the body, IssuePayMsg starts payment; a body lacking one posts
     * UploadPostMsg(true, 3); a null body, which Retrofit returns for non-2xx replies, or an
     * IOException posts UploadPostMsg(false, 3). The looper is quit on each of these paths.
     */
    private void requestPrepay(String content) {
        Call<DataModel<AppPayReqData>> call = ApiClient.createApi()
                .addRecruit(
                        content,
                        ApiClient.sign(content),
                        ApiClient.getDeviceTag(),
                        ApiClient.getUserId()
                );
        try {
            Response<DataModel<AppPayReqData>> response = call.execute();
            DataModel<AppPayReqData> data = response.body();
            if (data != null) {
                AppPayReqData reqData = data.getData();
                if (reqData != null && reqData.getPrepayid() != null) {
                    EventBus.getDefault().post(new IssuePayMsg(reqData));
                } else {
                    EventBus.getDefault().post(new UploadPostMsg(true, 3));
                }
            } else {
                EventBus.getDefault().post(new UploadPostMsg(false, 3));
            }
            // Ends Looper.loop() in run(), letting the thread finish after the result has been
            // posted.
            stopLooper();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UploadPostMsg(false, 3));
            stopLooper();
        }
    }

    /**
     * Starts an asynchronous upload for one list entry; its outcome comes back as message 3, with
     * no object when it succeeded and the entry attached when it is to be removed.
     */
    private void uploadPicture(String token , final int index) {
        if (request == null) {
            return;
        }
        List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
        if (pictureInfos == null || pictureInfos.size() <= 0) {
            return;
        }
        try {
            final UploadPictureInfo pictureInfo = pictureInfos.get(index);
            String path = pictureInfo.getName();
            // An empty path is not uploaded, and message 3 drops the entry.
            if (path != null && !path.isEmpty()) {
                // Progress reports are ignored; the completion callback below is what drives the
                // task.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
                String key = ViewUtils.generateFileName(path);
                // Each upload uses its own UploadManager built from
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
                                    // Replaces the local file path with the key the storage
                                    // service stored, which is what the submitted request then
                                    // carries; optString gives an empty string when the reply
                                    // lacks the key.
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
            // An exception here, for example an index out of range, is only printed, and no
            // message 3 follows for that entry.
            e.printStackTrace();
        }
    }

    private void stopLooper() {
        // Looper.quit() drops any messages still waiting, so late upload results are ignored.
        handler.getLooper().quit();
    }

    @Override
    public void run() {
        // Needed before the handler is built, since its no-argument constructor attaches to this
        // thread's looper.
        Looper.prepare();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (RecruitIssueTask.this.request == null) {
                            return;
                        }
                        String token = (String) msg.obj;
                        List<UploadPictureInfo> pictureInfos = RecruitIssueTask.this.request.getPictureInfos();
                        if (pictureInfos != null) {
                            // All uploads start inside this single message, so removals from
                            // message 3 cannot change the list while the loop runs.
                            for (int i = 0; i < pictureInfos.size(); i++) {
                                uploadPicture(token, i);
                            }
                        }
                        break;
                    case 2:
                        EventBus.getDefault().post(new UploadPostMsg(false, 3));
                        RecruitIssueTask.this.stopLooper();
                        break;
                    // Example with two pictures: a failure removes one entry, leaving count 0
                    // against size 1, and the other's success makes 1 against 1, which sends the
                    // request. Because failures shrink the list instead of adding to the count,
                    // the count can still reach the size while failed pictures are left out of the
                    // request.
                    case 3:
                        if (msg.obj != null) {
                            RecruitIssueTask.this.request.getPictureInfos().remove(msg.obj);
                        } else {
                            RecruitIssueTask.this.uploadedCount++;
                        }
                        if (RecruitIssueTask.this.uploadedCount >= RecruitIssueTask.this.request.getPictureInfos().size()) {
                            // requestPrepay quits the looper before returning, so further queued
                            // messages are not handled.
                            requestPrepay(gson.toJson(RecruitIssueTask.this.request));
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
                    // Compression happens on this thread, for every picture, before the token
                    // request is made.
                    ImageUtils.compressPicture(pictureInfos.get(i));
                }
                requestUploadToken();
            } else {
                // Without pictures no token is needed, and the request is sent right away.
                requestPrepay(this.gson.toJson(this.request));
            }
        }


        // Blocks here, handling messages, until stopLooper() is called.
        Looper.loop();
    }

}
