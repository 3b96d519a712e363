/*
 * Publishes a business post with its pictures on a background thread that runs its own Looper.
 * run() compresses every picture and then asks for an upload token. The token reply, a token
 * failure and each picture's upload result all come back as messages to uploadHandler, so the
 * picture list and uploadedCount change only on that thread. Once the successes reach the size of
 * the shrinking list, the request is serialized and posted synchronously, the outcome goes out on
 * EventBus and the Looper is quit, which ends run().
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
import com.velreren.xiangyin.model.classify.BusinessIssueRequest;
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

public class BusinessIssueTask implements Runnable {



    /**
     * Shared by every step: its picture entries are compressed, renamed to their storage keys and
     * pruned on failure, and then the whole object is serialized as the post body.
     */
    private BusinessIssueRequest request;

    private Gson gson;

    /**
     * Bound in run() to this thread's Looper. Callbacks from the network and upload libraries post
     * here instead of touching state directly, and quitLooper() reaches the Looper through it.
     */
    private Handler uploadHandler;

    /**
     * Counts successes only. Failed entries are removed from the list instead, so case 3 compares
     * this count against what is left.
     */
    private int uploadedCount = 0;  //已上传的图片数量，用于判别所有图片都已上传完毕


    public BusinessIssueTask(BusinessIssueRequest request, boolean reUpload) {

        this.request = request;
        gson = new Gson();
    }

    /**
     * Does not block: the reply arrives on a callback, which hands the first token to the loop as
     * message 1, or sends message 2 on a network error, a non-success status or an empty token
     * list. uploadHandler must exist before this is called.
     */
    private void requestUploadToken() {

        Map<String, Object> params = new HashMap<>();
        params.put("uploadFileType", UploadFileType.PICTURE.getCode());
        String json = gson.toJson(params);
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
     * 同步上报
     */
    private void postPayment(String json) {

        // execute() blocks until the server answers, so this runs on the task's own thread, either
        // from case 3 inside the loop or from run() before the loop starts.
        Call<DataModel<AppPayReqData>> call = ClassifyApi.addBargain(json);
        try {
            Response<DataModel<AppPayReqData>> response = call.execute();
            DataModel<AppPayReqData> dataModel = response.body();
            // There are three outcomes. A prepay id yields IssuePayMsg, and a body without one
            // yields UploadPostMsg(true, 5). No body, which Retrofit gives for a non-2xx response,
            // or an IOException yields UploadPostMsg(false, 5).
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
            quitLooper();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UploadPostMsg(false, 5));
            quitLooper();
        }


    }


    /**
     * 开始上传多图
     * @param token 七牛云上传身份token
     * @param index 需要上传的第几张图片
     */
    private void uploadPicture(final String token, final int index) {



        // Starts one picture's upload and returns at once. Its result comes back later as message
        // 3, with no object on success and with the entry itself on failure or a blank name.
        if (request != null) {
            final List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
            if (pictureInfos != null && pictureInfos.size() > 0) {

                    try {
                        // An index outside the list throws here. The catch below only prints it,
                        // and no message 3 is sent for that index.
                        final UploadPictureInfo pictureInfo = pictureInfos.get(index);
                        String imageUriStr = pictureInfo.getName();
                        // An entry with an empty name is not uploaded. Message 3 drops it, as it
                        // does a failed upload.
                        if (imageUriStr != null && !imageUriStr.isEmpty()) {


                            UpProgressHandler progressHandler = new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {

                                }
                            };
                            UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);
                            String fileName = ViewUtils.generateFileName(imageUriStr);
                            // Each picture gets its own UploadManager, and case 1 starts them all
                            // in one pass, so the uploads run side by side.
                            UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
                            uploadManager.put(imageUriStr, fileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The entry's name switches from the local path to the key
                                        // the server returned, so the JSON posted later names
                                        // stored files, not device paths.
                                        String fileKey = response.optString("key");
                                        pictureInfo.setName(fileKey);
                                        Message message = uploadHandler.obtainMessage(3);
                                        uploadHandler.sendMessage(message);
                                    } else {
                                        // A failed upload has message 3 shrink the list. The
                                        // completion check compares against the new, smaller
                                        // size.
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
     * Ending the loop makes Looper.loop() in run() return, which ends the task; messages still
     * queued are not handled.
     */
    private void quitLooper() {
        uploadHandler.getLooper().quit();
    }

    @Override
    public void run() {
        // Must come before the Handler is created, because its no-argument constructor binds to
        // the current thread's Looper.
        Looper.prepare();
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1 means the token arrived, so start every upload. 2 means the token request
                // failed, so report it and quit. 3 means one picture finished (and carries it
                // when it failed or had no name), so check whether all are done.
                switch (msg.what) {
                    case 1: //请求令牌成功
                        if (request != null) {
                            String token = (String) msg.obj;
                            List<UploadPictureInfo> pictureInfos = request.getPictureInfos();
                            if (pictureInfos != null) {
                                // All uploads are started before any message 3 can be handled,
                                // since both run on this thread, so no entry is removed while this
                                // loop indexes the list.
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
                        if (msg.obj != null) {
                            // Drops the failed or nameless entry, so it is neither counted nor
                            // sent in the post body.
                            request.getPictureInfos().remove(msg.obj);
                        } else {
                            uploadedCount ++;
                        }
                        // Unreported entries keep the size above the count, so the post fires on
                        // the last report. Example with three pictures where the second fails: a
                        // success gives count 1 of size 3, the failure shrinks the size to 2, and
                        // the last success gives 2 of 2 and posts. If all fail, the size falls to
                        // 0, and 0 >= 0 still posts.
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
                    // Compression runs synchronously on this thread, so every picture is
                    // compressed before the token is requested.
                    ImageUtils.compressPicture(pictureInfos.get(i));
                }
                requestUploadToken();
            } else {
                // With no pictures the post goes out before the loop starts. postPayment() has
                // already quit the Looper, so Looper.loop() below returns at once.
                postPayment(gson.toJson(request));
            }
        }
        Looper.loop();
    }
}
