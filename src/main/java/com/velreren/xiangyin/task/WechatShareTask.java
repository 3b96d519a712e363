/*
 * Shares a ShareDTO to WeChat as a webpage message. run() checks the share data, fills in title,
 * description and a thumbnail with fixed fallbacks, picks the chat scene from the channel code,
 * and sends the request through the app's WeChat API. A share that has both an id and a type is
 * then recorded through ShareUtils.
 */
package com.velreren.xiangyin.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.ShareDTO;
import com.velreren.xiangyin.utils.ShareUtils;
import com.velreren.xiangyin.utils.wechat.WechatImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WechatShareTask implements Runnable {

    private String shareChannel; // A1:朋友圈 A2：好友
    private String source; // 分享来源
    private ShareDTO shareInfo;

    public WechatShareTask(String shareChannel, String source, ShareDTO shareInfo) {
        this.shareChannel = shareChannel;
        this.source = source;
        this.shareInfo = shareInfo;
    }

    /**
     * Static so it needs no task instance; the toast is created on the main looper using the
     * application context.
     */
    private static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(APP.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void run() {
        // Toasts are posted to the main thread, since the thread running this task may have no
        // looper.
        if (this.shareInfo == null) {
            showToast("您要分享的内容不存在");
            return;
        }
        String shareUrl = this.shareInfo.getShareUrl();
        if (shareUrl == null || shareUrl.isEmpty()) {
            showToast("分享链接已失效");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            String shareTitle = shareInfo.getTitle();
            // The fallback applies only when the value is null; an empty title is sent as is.
            if (shareTitle != null) {
                msg.title = shareTitle;
            } else {
                msg.title = "禾田";
            }

            String description = shareInfo.getDescription();
            if (description != null) {
                msg.description = description;
            } else {
                msg.description = "禾田，家园的记忆";
            }

            String picUrl = shareInfo.getPicUrl();
            Bitmap thumb = null;
            // Falls back to the launcher icon when there is no picture URL or when downloading it
            // returns no bytes. getBytesFromUrl is called on the thread running this task.
            if (TextUtils.isEmpty(picUrl)) {
                thumb = BitmapFactory.decodeResource(APP.getInstance().getResources(), R.mipmap.ic_launcher);
            } else {
                byte[] bytes = WechatImageUtils.getBytesFromUrl(picUrl);
                if (bytes != null) {
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image.
                    thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } else {
                    thumb = BitmapFactory.decodeResource(APP.getInstance().getResources(), R.mipmap.ic_launcher);
                }
            }
            msg.thumbData = WechatImageUtils.bitmapToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes the transaction id differ from one request to the next.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // "A1" shares to the moments timeline; "A2" and any other value, including null, go to
            // a chat session.
            if ("A1".equals(this.shareChannel)) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if ("A2".equals(this.shareChannel)) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            APP.getInstance().getWxApi().sendReq(req);

            // Recording needs both an id and a type; the message is sent to WeChat whether or not
            // it is recorded.
            if(!TextUtils.isEmpty(shareInfo.getId())&&!TextUtils.isEmpty(shareInfo.getType())){
                ShareUtils.recordShare(this.shareInfo, this.shareChannel, this.source);
            }

        }
    }
}
