/*
 * Lets page script in a WebView start a share or close its screen. share is the entry point: it
 * pulls an optional id and type out of the picture URL, then sendShare fills a ShareDTO and hands
 * a WechatShareTask to the shared ThreadPoolManager. finish closes the Activity given to the
 * constructor.
 */
package com.velreren.xiangyin.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velreren.xiangyin.model.base.ShareDTO;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.utils.ThreadPoolManager;

public class ShareJsBridge {

    private Context context;
    private Activity activity;

    public ShareJsBridge(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Nothing is queued when shareUrl is null. id and dataType are copied only when both are
     * non-empty, and a null title, description or picture leaves that DTO field unset. Type 1 and
     * any value other than 2 give "A2"; only 2 gives "A1".
     */
    public void sendShare(int type, String id, String dataType, String summary, String descs, String shareUrl, String pic_url) {
        if (shareUrl == null) {
            return;
        }
        boolean useA2;
        ShareDTO dto = new ShareDTO();
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(dataType))) {
            dto.setId(id);
            dto.setType(dataType);
        }
        dto.setShareUrl(shareUrl);
        if (summary != null) {
            dto.setTitle(summary);
        }
        if (descs != null) {
            dto.setDescription(descs);
        }
        if (pic_url != null) {
            dto.setPicUrl(pic_url);
        }
        if (type == 1) {
            useA2 = true;
        } else if (type == 2) {
            useA2 = false;
        } else {
            useA2 = true;
        }
        ThreadPoolManager.getInstance().execute(new WechatShareTask(useA2 ? "A2" : "A1", "ADD", dto));
    }

    // The picture url may carry "?id,type" after the address; split it off when present.
    @JavascriptInterface
    public void share(int i, String title, String descs, String shareUrl, String pic_url) {
        // For "a.png?42,post", str becomes ["a.png", "42,post"] and ttlk ["42", "post"], so
        // sendShare gets id 42, type post and picture a.png.
        if (pic_url.contains("?")) {
            String[] str = pic_url.split("\\?");
            String sss = str[1];
            if (sss.contains(",")) {
                String[] ttlk = sss.split(",");
                // split drops trailing empty parts, so "x?7," gives one part and the full URL is
                // passed on unsplit; ",post" gives an empty id, which sendShare then ignores.
                if (ttlk.length >= 2) {
                    sendShare(i, ttlk[0], ttlk[1], title, descs, shareUrl, str[0]);
                } else {
                    sendShare(i, null, null, title, descs, shareUrl, pic_url);
                }
            } else {
                sendShare(i, null, null, title, descs, shareUrl, pic_url);
            }
        } else {
            sendShare(i, null, null, title, descs, shareUrl, pic_url);
        }
    }

    /**
     * Only methods marked JavascriptInterface can be called from page script; sendShare lacks the
     * mark, so the page reaches it through share.
     */
    @JavascriptInterface
    public void finish() {
        activity.finish();
    }
}
