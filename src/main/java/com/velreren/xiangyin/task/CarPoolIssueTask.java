/*
 * Posts a car-pool request on its own thread with a single blocking call, then reports on EventBus
 * and quits the Looper that run() prepared. It has no picture or upload step.
 */
package com.velreren.xiangyin.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.CarPoolIssueRequest;
import com.velreren.xiangyin.model.msg.IssuePayMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.utils.ApiClient;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 顺风车发布:
 *   同步上报,结束后退出消息循环
 */
public class CarPoolIssueTask implements Runnable {


    private CarPoolIssueRequest request;

    private Gson gson;

    private Handler uploadHandler;

    private boolean flag;


    public CarPoolIssueTask(CarPoolIssueRequest request,
                            boolean reUpload) {

        this.request = request;
        gson = new Gson();
        flag = reUpload;
    }

    private void quitLooper() {
        uploadHandler.getLooper().quit();
    }
    /**
     * There are three outcomes. A prepay id yields IssuePayMsg, a body without one yields
     * UploadPostMsg(true, 4), and no body or an IOException yields UploadPostMsg(false, 4); each
     * then quits the Looper.
     */
    private void postRequest(CarPoolIssueRequest request) {


        if (request != null) {

            String json = gson.toJson(request);
            Call<DataModel<AppPayReqData>> call = ApiClient.createApi().addCarpool(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
            try {
                Response<DataModel<AppPayReqData>> response = call.execute();
                DataModel<AppPayReqData> dataModel = response.body();
                if (dataModel != null) {
                    AppPayReqData appPayReqData = dataModel.getData();
                    if (appPayReqData != null && appPayReqData.getPrepayid() != null) {
                        IssuePayMsg payMsg = new IssuePayMsg(appPayReqData);
                        EventBus.getDefault().post(payMsg);
                    } else {
                        EventBus.getDefault().post(new UploadPostMsg(true, 4));
                    }
                } else {
                    EventBus.getDefault().post(new UploadPostMsg(false, 4));
                }
                quitLooper();
            } catch (IOException e) {
                e.printStackTrace();
                EventBus.getDefault().post(new UploadPostMsg(false, 4));
                quitLooper();
            }

        } else {
            // A null request still quits, so Looper.loop() does not wait forever.
            quitLooper();
        }
    }


    @Override
    public void run() {
        // A null request skips everything, including Looper.prepare(), so run() returns at once.
        if (request != null) {

            // Prepared before the Handler is built, because the no-argument Handler binds to this
            // thread's Looper.
            Looper.prepare();
            uploadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2: //退出消息循环
                            quitLooper();
                            break;
                    }
                }
            };

            postRequest(request);
            // postRequest() has already quit the Looper by now, so loop() returns immediately.
            Looper.loop();
        }

    }
}
