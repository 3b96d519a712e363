/*
 * All work runs on a dedicated thread. run() prepares a Looper and builds uploadHandler on it,
 * then either posts right away when there are no pictures or compresses them and requests a token.
 * Token and upload callbacks only send messages, so the list edits and the success count in case 3
 * stay on this thread. The post body is built from the list after every upload has reported.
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
import com.velreren.xiangyin.model.classify.FavorableIssueRequest;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same flow as the other issue tasks for a favorable post: compress, get a token, upload each
 * picture, post with addFavorable(), then report on EventBus and quit the Looper.
 */
public class FavorableIssueTask implements Runnable{


    /**
     * Its picture list is edited in place during the task, and the edited object is what gets
     * posted.
     */
    private FavorableIssueRequest request;
    private com.google.gson.Gson gson;

    /**
     * Lives on the thread that calls run(); callbacks reach this task only through it.
     */
    private Handler uploadHandler;
    /**
     * Successful uploads so far. Failed ones are removed from the list instead of counted.
     */
    private int uploadedCount = 0;


    public FavorableIssueTask(FavorableIssueRequest request, boolean reUpload) {

        this.request = request;
        gson = new Gson();
    }

    /**
     * 请求令牌
     */
    private void requestUploadToken() {

        // Asks for picture upload tokens without blocking. The callback answers with message 1
        // carrying the first token, or with message 2.
        Map<String, Object> params = new HashMap<>();
        params.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String json = new Gson().toJson(params);
        Call<DataModel<ArrayList<QiuniuToken>>> call = ApiClient.createApi().getUploadTokens(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<ArrayList<QiuniuToken>>>() {
            @Override
            public void onFailure(Call<DataModel<ArrayList<QiuniuToken>>> call, Throwable t) {
                // Message 2 reports the failure on EventBus and quits the loop.
                uploadHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call<DataModel<ArrayList<QiuniuToken>>> call, Response<DataModel<ArrayList<QiuniuToken>>> response) {
                DataModel<ArrayList<QiuniuToken>> body = response.body();
                // A non-2xx reply, a missing body and an empty token list all count as failure.
                if (response.isSuccessful() && body != null && body.getData() != null && !body.getData().isEmpty()) {
                    String token = body.getData().get(0).getToken();
                    Message message = uploadHandler.obtainMessage(1);
                    message.obj = token;
                    uploadHandler.sendMessage(message);
                } else {
                    uploadHandler.sendEmptyMessage(2);
                }
            }
        });

    }

    /**
     * 同步上传
     *
     * @param json 发送体json
     */
    private void postPayment(String json) {

        // execute() blocks this thread until the server answers. It is reached only from run() and
        // from case 3, both on the task's own thread.
        Call<DataModel<AppPayReqData>> call = ApiClient.createApi().addFavorable(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        try {
            Response<DataModel<AppPayReqData>> response = call.execute();
            DataModel<AppPayReqData> dataModel = response.body();
            // A prepay id gives IssuePayMsg, and a body without one gives UploadPostMsg(true, 5).
            // No body or an IOException gives UploadPostMsg(false, 5).
            if (dataModel != null) {
                AppPayReqData appPayReqData = dataModel.getData();
                if (appPayReqData != null && appPayReqData.getPrepayid() != null) {
                    IssuePayMsg payMsg = new IssuePayMsg(appPayReqData);
                    EventBus.getDefault().post(payMsg);
                } else {
                    EventBus.getDefault().post(new UploadPostMsg(true, 5));
                }
            } else {
                EventBus.getDefault().post(new UploadPostMsg(false, 5));
            }
            // Whatever the outcome, the Looper is quit here, ending the task.
            quitLooper();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UploadPostMsg(false, 5));
            quitLooper();
        }

    }

    /**
     * 开始上传多图：并且在内部处理返回结果(针对多图处理逻辑)
     *
     * @param token 七牛云上传身份token
     */
    private void uploadPicture(final String token, final int index) {

        // Returns right after starting the upload. The completion callback reports through message
        // 3, with a null object on success.
        if (request != null) {
            final List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {

                    try {

                        // If the index is out of range, the exception is caught and printed, and
                        // this index never sends message 3.
                        final UploadPictureInfo pictureInfo = pictureInfos.get(index);
                        String imageUriStr = pictureInfo.getName();

                        // An empty name is not uploaded. Message 3 drops it, as it does a failed
                        // upload.
                        if (imageUriStr != null && !imageUriStr.isEmpty()) {

                            UpProgressHandler progressHandler = new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {

                                }
                            };
                            UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);
                            String fileName = ViewUtils.generateFileName(imageUriStr);
                            // There is one UploadManager per picture, all started from one pass in
                            // case 1, so several uploads can be in flight at once.
                            UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
                            uploadManager.put(imageUriStr, fileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The entry now holds the returned storage key in place of
                                        // the local path, and that key is what the post body will
                                        // carry.
                                        String fileKey = response.optString("key");
                                        pictureInfo.setName(fileKey);

                                        // A message with no object tells case 3 to count a
                                        // success.
                                        Message message = uploadHandler.obtainMessage(3);
                                        uploadHandler.sendMessage(message);

                                    } else { //如果当前图片上传失败,那么移除当前图片
                                        Message message = uploadHandler.obtainMessage(3, pictureInfo);
                                        uploadHandler.sendMessage(message);
                                    }
                                }
                            }, options);
                        } else {
                            uploadHandler.sendMessage(uploadHandler.obtainMessage(3, pictureInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        }
    }

    /**
     * Makes Looper.loop() in run() return; any messages still queued are dropped.
     */
    private void quitLooper() {
        uploadHandler.getLooper().quit();
    }

    @Override
    public void run() {

        // Must come before the Handler below, which binds to the Looper of the thread it is built
        // on.
        Looper.prepare();
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (request != null) {
                            String token = (String) msg.obj;
                            List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
                            if (pictureInfos != null) {
                                // The whole loop runs before any message 3 is handled on this
                                // thread, so removals cannot shift the indices in the middle of
                                // the loop.
                                for (int i = 0;i < pictureInfos.size();i ++) {
                                    uploadPicture(token,i);
                                }
                            }
                        }
                        break;
                    // The token request failed, so report it and quit.
                    case 2:
                        EventBus.getDefault().post(new UploadPostMsg(false, 5));
                        quitLooper();
                        break;
                    case 3: //[上传]单张图片成功(多图)
                        // An object means a failure or a blank name, so the entry is removed and
                        // not counted.
                        if (msg.obj != null) {
                            request.getPictureInfos().remove(msg.obj);
                        } else {
                            uploadedCount ++;
                        }
                        // Until every picture has reported, unreported entries keep the size above
                        // the count, so this fires on the last report. Example: four pictures with
                        // one failure end at count 3 and size 3, in any arrival order.
                        if (uploadedCount >= request.getPictureInfos().size()) {
                            String json = gson.toJson(request);
                            postPayment(json);
                        }
                }
            }
        };

        if (request != null) {
            List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {
                //需要压缩
                for (int i = 0;i < pictureInfos.size(); i++) {
                    ImageUtils.compressPicture(pictureInfos.get(i));
                }
               // The token is requested only after every picture has been compressed on this
               // thread.
               requestUploadToken();

            } else {
                // With no pictures the post is sent right away. It quits the Looper, so the loop()
                // call below returns without waiting.
                postPayment(gson.toJson(request));
            }
        }

        // Runs the message loop until quitLooper() is called.
        Looper.loop();

    }
}
