/*
 * Publishes a lease post on a background thread that owns a Looper. Pictures are compressed first,
 * then a token request and one upload per picture run asynchronously, and each reports back
 * through uploadHandler as message 1, 2 or 3. Case 3 checks uploadedCount against the current list
 * size. Once all pictures have reported, it serializes the request and posts it through
 * ClassifyApi.addLease() with a blocking call. Both a token failure and the post report on
 * EventBus and quit the Looper.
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
import com.velreren.xiangyin.api.ClassifyApi;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.LeaseIssueRequest;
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

public class LeaseIssueTask implements Runnable {

    /**
     * Mutated through the task: names become storage keys and failed entries are removed, and the
     * result is the post body.
     */
    private LeaseIssueRequest request;

    private Gson gson;

    /**
     * Created in run() on this thread's Looper; all callbacks funnel through it.
     */
    private Handler uploadHandler;

    /**
     * Only successes increase it. Case 3 compares it with the list size after removals.
     */
    private int uploadedCount = 0; //图片上传数量

    private boolean flag;


    public LeaseIssueTask(LeaseIssueRequest request, boolean reUpload) {

        this.request = request;
        flag = reUpload;
        gson = new Gson();

    }

    /**
     * Does not block. Its callback turns the reply into message 1 with the first token, or message
     * 2 on any failure.
     */
    private void requestUploadToken() {


        Map<String, Object> params = new HashMap<>();
        params.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String json = gson.toJson(params);
        Call<DataModel<ArrayList<QiuniuToken>>> call = ApiClient.createApi().getUploadTokens(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
        call.enqueue(new Callback<DataModel<ArrayList<QiuniuToken>>>() {
            @Override
            public void onFailure(Call<DataModel<ArrayList<QiuniuToken>>> call, Throwable t) {
                // Quits the loop via message 2, which also reports the failure on EventBus.
                uploadHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call<DataModel<ArrayList<QiuniuToken>>> call, Response<DataModel<ArrayList<QiuniuToken>>> response) {
                DataModel<ArrayList<QiuniuToken>> body = response.body();
                // Failure covers a network error, a non-2xx status, a null body and an empty token
                // list.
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


    private void postPayment(String json) {

        // The call comes from ClassifyApi.addLease() and is executed synchronously below, blocking
        // the task thread.
        Call<DataModel<AppPayReqData>> call = ClassifyApi.addLease(json);
        try {
            Response<DataModel<AppPayReqData>> response = call.execute();
            DataModel<AppPayReqData> dataModel = response.body();
            // A prepay id leads to IssuePayMsg, and a body lacking it leads to UploadPostMsg(true,
            // 5). A null body or an IOException leads to UploadPostMsg(false, 5).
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
            // The Looper is quit after every outcome, including the IOException path below.
            quitLooper();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UploadPostMsg(false, 5));
            quitLooper();
        }


    }


    /**
     * 开始上传多图
     *
     * @param token 七牛云上传身份token
     * @param index 需要上传的第几张图片
     */
    private void uploadPicture(final String token, final int index) {

        // Starts one upload and returns. Its result arrives later as message 3, whose object is
        // null on success and is the entry otherwise.
        if (request != null) {
            final List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {

                    try {
                        // An out-of-range index throws here and is only printed, so that index
                        // sends no message 3.
                        final UploadPictureInfo pictureInfo = pictureInfos.get(index);
                        String imageUriStr = pictureInfo.getName();
                        // A blank name skips the upload, and message 3 drops the entry.
                        if (imageUriStr != null && !imageUriStr.isEmpty()) {

                            UpProgressHandler progressHandler = new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {

                                }
                            };
                            UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);
                            String fileName = ViewUtils.generateFileName(imageUriStr);
                            // Each picture gets its own UploadManager, and case 1 starts them all,
                            // so the uploads overlap.
                            UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
                            uploadManager.put(imageUriStr, fileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // Replaces the local path with the returned key, which the
                                        // JSON post body will then carry.
                                        String fileKey = response.optString("key");
                                        pictureInfo.setName(fileKey);
                                        Message message = uploadHandler.obtainMessage(3);
                                        uploadHandler.sendMessage(message);
                                    } else {
                                        // A failed upload has message 3 remove its entry,
                                        // lowering the size that the completion check uses.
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
     * Stops the loop so that run() returns; queued messages are discarded.
     */
    private void quitLooper() {
        uploadHandler.getLooper().quit();
    }


    @Override
    public void run() {

        // Prepared first, because the Handler's no-argument constructor needs this thread's
        // Looper.
        Looper.prepare();
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: //请求令牌成功(多图)
                        if (request != null) {
                            String token = (String) msg.obj;
                            List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
                            if (pictureInfos != null) {
                                // Every upload starts before any message 3 runs, since handling is
                                // on this one thread, so the indices stay valid during the loop.
                                for (int i = 0;i < pictureInfos.size();i ++) {
                                    uploadPicture(token,i);
                                }
                            }
                        }
                        break;
                    case 2: //[上传]请求令牌失败,退出消息循环
                        EventBus.getDefault().post(new UploadPostMsg(false, 5));
                        quitLooper();
                        break;
                    case 3: //[上传]单张图片上传成功
                        // A non-null object marks a failed or nameless picture, which is removed
                        // rather than counted.
                        if (msg.obj != null) {
                            request.getPictureInfos().remove(msg.obj);
                        } else {
                            uploadedCount ++;
                        }
                        // Unreported pictures keep the size above the count, so the post fires on
                        // the last report. Example: with two pictures, if the first fails the size
                        // drops to 1, and when the second succeeds count 1 of size 1 triggers the
                        // post.
                        if (uploadedCount >= request.getPictureInfos().size()) {
                            String json = gson.toJson(request);
                            postPayment(json);
                        }
                        break;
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
                requestUploadToken();
            } else {
                // With no pictures, posting happens before the loop. The Looper is already quit,
                // so loop() returns straight away.
                postPayment(gson.toJson(request));
            }
        }

        // Handles messages until quitLooper() runs.
        Looper.loop();
    }
}
