/*
 * Publishes a matchmaking post from a thread that runs its own looper. run() compresses every
 * attached picture, fetches one upload token and uploads each picture with it, then submits the
 * serialized request through requestPrepay; with no pictures it submits at once. Asynchronous
 * callbacks never touch the request directly: they send message 1 (token ready), 2 (token failure)
 * or 3 (one picture settled) to the handler, so the picture list and uploadedCount change only on
 * this thread. Each ending path posts an EventBus message and quits the looper, which lets run()
 * return.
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
import com.velreren.xiangyin.model.classify.MatchmakeIssueRequest;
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
 * 相亲类任务
 */

public class MatchmakeIssueTask implements Runnable{

    /**
     * Serialized as the post body. Before submission its picture names are replaced by uploaded
     * keys, and entries whose upload fails are removed from its list.
     */
    private MatchmakeIssueRequest request;

    /**
     * Created in run() and bound to this thread's looper. Every other method sends to it, so none
     * of them may be called before run() has set it.
     */
    private Handler handler;

    /**
     * Counts successful uploads only, and is compared with the shrinking picture list to tell when
     * every upload has settled.
     */
    private int uploadedCount = 0;

    private Gson gson;

    private boolean publishFlag;

    public MatchmakeIssueTask(MatchmakeIssueRequest request, boolean publishFlag) {
        this.request = request;
        this.gson = new Gson();
        this.publishFlag = publishFlag;
    }

    /**
     * Fetches one upload token for all pictures and sends it back to the looper as message 1; any
     * HTTP error or failure sends message 2, which posts a failed result and ends the looper.
     */
    private void requestUploadToken() {
        HashMap<String, Object> params = new HashMap<>();
        // The JSON of this map is both the request content and, through ApiClient.sign, the input
        // to its signature.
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
                    // Retrofit delivers this callback on its own callback executor, not on the
                    // task's looper thread; the message carries the token onto that thread.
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
     * Runs synchronously on the looper thread, so no other message is handled until the call
     * returns. A body with a prepay id becomes an IssuePayMsg for payment; a body without one
     * posts UploadPostMsg(true, 2); a missing body, which Retrofit gives for a non-2xx reply, or
     * an IOException posts UploadPostMsg(false, 2). The looper is quit on each of these paths.
     */
    private void requestPrepay(String content) {
        Call<DataModel<AppPayReqData>> call = ApiClient.createApi()
                .addMatchmake(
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
                    EventBus.getDefault().post(new UploadPostMsg(true, 2));
                }
            } else {
                EventBus.getDefault().post(new UploadPostMsg(false, 2));
            }
            // Quitting here ends Looper.loop() in run(), so the thread finishes once the result is
            // posted.
            stopLooper();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UploadPostMsg(false, 2));
            stopLooper();
        }
    }

    /**
     * Starts one asynchronous upload for the entry at index and reports back only through message
     * 3: no object on success, and the entry itself when it should be dropped.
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
            // An empty or null path starts no upload, and message 3 drops the entry.
            if (path != null && !path.isEmpty()) {
                // The progress callback ignores updates, because only completion is acted on.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
                String key = ViewUtils.generateFileName(path);
                // Each picture gets a new UploadManager, built from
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
                                    // The key returned by the storage service replaces the local
                                    // path, so the serialized request later refers to the uploaded
                                    // file. optString yields an empty string when the reply has no
                                    // key.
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
            // Any exception, such as an index past the end of the list, is printed, and no message
            // 3 is sent for that index.
            e.printStackTrace();
        }
    }

    private void stopLooper() {
        // quit() discards messages still queued, so an upload result that arrives afterwards is
        // not handled.
        handler.getLooper().quit();
    }

    @Override
    public void run() {
        // Must come before the handler is created, because its no-argument constructor binds to
        // the current thread's looper.
        Looper.prepare();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (MatchmakeIssueTask.this.request == null) {
                            return;
                        }
                        String token = (String) msg.obj;
                        List<UploadPictureInfo> pictureInfos = MatchmakeIssueTask.this.request.getPictureInfos();
                        if (pictureInfos != null) {
                            // Every upload is started within this one message, so no message 3 can
                            // be handled and shrink the list while this loop runs.
                            for (int i = 0; i < pictureInfos.size(); i++) {
                                uploadPicture(token, i);
                            }
                        }
                        break;
                    case 2:
                        EventBus.getDefault().post(new UploadPostMsg(false, 2));
                        MatchmakeIssueTask.this.stopLooper();
                        break;
                    // Example with three pictures where the second fails: a success gives count 1
                    // against size 3, the failure removes an entry and leaves 1 against 2, and the
                    // last success gives 2 against 2, which triggers requestPrepay. Removing
                    // failed entries instead of counting them keeps them out of the submitted
                    // request while still letting the count reach the size.
                    case 3:
                        if (msg.obj != null) {
                            MatchmakeIssueTask.this.request.getPictureInfos().remove(msg.obj);
                        } else {
                            MatchmakeIssueTask.this.uploadedCount++;
                        }
                        if (MatchmakeIssueTask.this.uploadedCount >= MatchmakeIssueTask.this.request.getPictureInfos().size()) {
                            // requestPrepay quits the looper before it returns, so messages queued
                            // after this point are not handled.
                            requestPrepay(gson.toJson(MatchmakeIssueTask.this.request));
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
                    // Every picture is compressed on this thread before the token is requested.
                    ImageUtils.compressPicture(pictureInfos.get(i));
                }
                requestUploadToken();
            } else {
                // With no pictures there is nothing to upload, so the request is submitted at
                // once.
                requestPrepay(this.gson.toJson(this.request));
            }
        }

        // Blocks until stopLooper() runs; all message handling above happens inside this call.
        Looper.loop();
    }

}
