/*
 * Receives the WeChat payment result and reports it to the user. onCreate creates its own IWXAPI
 * with the app id from NativeHelper and passes the launching intent to it, and onNewIntent does
 * the same for later intents. onResp turns a payment response into a toast, sets the app-wide
 * ready flag and closes the screen.
 */
package com.velreren.xiangyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.utils.NativeHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 使用微信支付的时候,回应调这个Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created per instance from NativeHelper's app id, unlike the login screen, which takes the
     * shared instance from APP.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.find_popup_bkg));

        wxApi = WXAPIFactory.createWXAPI(this, NativeHelper.getWechatId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored and leave the screen open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ready becomes true only for ERR_OK; cancel, communication errors and any other code
            // set it false.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "支付成功,约两分钟后发布完成", Toast.LENGTH_SHORT).show();
                    APP.getInstance().ready = true;
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "成功取消支付", Toast.LENGTH_SHORT).show();
                    APP.getInstance().ready = false;
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    APP.getInstance().ready = false;
                    finish();
                    break;
                default:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    APP.getInstance().ready = false;
                    finish();
                    break;
            }
        }
    }

    /**
     * Removes this activity from the app's list, matching the addActivity call in onCreate.
     */
    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
