/*
 * Shows a pay step for a post built on an earlier screen, which arrives as issueType (521 to 526,
 * one code per category) plus issueJson. The count field drives a running price, and two buttons
 * send the post either free or paid. A free post rebuilds the category's request from issueJson,
 * marks it free, starts its task on a new thread and opens the category's list. A paid post adds
 * the count and unit price, starts the task with a true flag and shows a loading dialog. While
 * started, the activity listens on the default EventBus so an IssuePayMsg can hand its pay request
 * to WeChat, and onStart opens the category list when the app-wide ready flag is set.
 */
package com.velreren.xiangyin.ui.issueui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.task.BusinessIssueTask;
import com.velreren.xiangyin.task.CarPoolIssueTask;
import com.velreren.xiangyin.task.FavorableIssueTask;
import com.velreren.xiangyin.task.LeaseIssueTask;
import com.velreren.xiangyin.task.MatchmakeIssueTask;
import com.velreren.xiangyin.task.RecruitIssueTask;
import com.velreren.xiangyin.model.classify.BusinessIssueRequest;
import com.velreren.xiangyin.model.classify.CarPoolIssueRequest;
import com.velreren.xiangyin.model.classify.FavorableIssueRequest;
import com.velreren.xiangyin.model.classify.LeaseIssueRequest;
import com.velreren.xiangyin.model.classify.MatchmakeIssueRequest;
import com.velreren.xiangyin.model.classify.RecuritIssueRequest;
import com.velreren.xiangyin.model.emus.PostChargeStatus;
import com.velreren.xiangyin.model.msg.IssuePayMsg;
import com.velreren.xiangyin.ui.findui.BusinessActivity;
import com.velreren.xiangyin.ui.findui.CarSharingActivity;
import com.velreren.xiangyin.ui.findui.FavorableActivity;
import com.velreren.xiangyin.ui.findui.LeaseActivity;
import com.velreren.xiangyin.ui.findui.MatchmakeActivity;
import com.velreren.xiangyin.ui.findui.RecruitActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TextWatcher itself so that edits to the count field update number and totalPrice;
 * only afterTextChanged does any work.
 */
public class IssuePayActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.et_pay_number) EditText mEditText;
    @BindView(R.id.tv_show_price) TextView showPrice;

    /**
     * Price of one item in hundredths of the shown yuan amount, since total = number * unitPrice /
     * 100; 100 items at 10 give 10.0 yuan. Paid requests also carry this value.
     */
    private int unitPrice = 10;
    private double totalPrice = 0.00;

    /**
     * Category code from the intent: the switches map 521 to lease, 522 business, 523 favorable,
     * 524 matchmake, 525 carpool and 526 recruit. 0 means the extra was missing.
     */
    private int issueType;
    private String issueJson;
    /**
     * Last count parsed from the field; it is 0 when the text is not an integer, and pay() then
     * rejects it as under 30.
     */
    private int number = 0;

    /**
     * Created only in pay(), so it stays null after a free post; onStart's null check depends on
     * that.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_pay);
        ButterKnife.bind(this);
        ViewUtils.setStatusBarWhite(this);
        APP.getInstance().addActivity(this);

        // Runs after ButterKnife.bind because it reads and writes the bound views, and it may
        // finish the activity at once.
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both extras must be present; LeaseIssueActivity sends them under these keys with code
        // 521.
        issueType = getIntent().getIntExtra("issueType", 0);
        issueJson = getIntent().getStringExtra("issueJson");
        if (!TextUtils.isEmpty(issueJson) && issueType != 0) {
            // The watcher is attached before the text is set, so setting "100" already runs
            // afterTextChanged; the parse below computes the same values for that text.
            mEditText.addTextChangedListener(this);
            mEditText.setText("100");
            String pcNumber = mEditText.getText().toString();
            try {
                number = Integer.parseInt(pcNumber);
            } catch (Exception e) {
                number = 0;
                e.printStackTrace();
            }

            // The product is taken as an int before the cast. For the default 100 it is 1000,
            // which gives 10.0, shown with one decimal.
            totalPrice = (double) (number * unitPrice) / 100;
            showPrice.setText(String.format(Locale.CHINA, "共计%1$.1f元", totalPrice));
        } else {
            // Without a post or a category there is nothing to pay for, so the user is told and
            // the screen closes.
            Toast.makeText(IssuePayActivity.this, "您没有发布任何内容", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick(R.id.tv_cancel) void cancel() {
        finish();
    }

    /**
     * Free posting. Each case parses issueJson into its category's request, sets the FREE code,
     * runs the category's task with false on a new thread, and opens that category's list at once
     * without waiting for the task. Lease and business requests take the status through
     * setFeeStatus, the others through setChargeStatus. This activity is not finished here.
     */
    @OnClick(R.id.btn_nopay) void noPay() {
        switch (issueType) {
            case 521:   //租赁免费发布
                LeaseIssueRequest leaseRequest = GsonUtils.getInstance().fromJson(issueJson, LeaseIssueRequest.class);
                leaseRequest.setFeeStatus(PostChargeStatus.FREE.getCode());
                LeaseIssueTask leaseIssueTask = new LeaseIssueTask(leaseRequest, false);
                new Thread(leaseIssueTask).start();

                startActivity(new Intent(this, LeaseActivity.class) );
                break;
            case 522:  //商务免费发布
                BusinessIssueRequest businessRequest = GsonUtils.getInstance().fromJson(issueJson, BusinessIssueRequest.class);
                businessRequest.setFeeStatus(PostChargeStatus.FREE.getCode());
                BusinessIssueTask businessIssueTask = new BusinessIssueTask(businessRequest, false);
                new Thread(businessIssueTask).start();

                startActivity(new Intent(this, BusinessActivity.class));
                break;
            case 523:  //优惠免费发布
                FavorableIssueRequest favorableRequest = GsonUtils.getInstance().fromJson(issueJson, FavorableIssueRequest.class);
                favorableRequest.setChargeStatus(PostChargeStatus.FREE.getCode());
                FavorableIssueTask favorableIssueTask = new FavorableIssueTask(favorableRequest, false);
                new Thread(favorableIssueTask).start();

                startActivity(new Intent(this, FavorableActivity.class));
                break;
            case 524:  //撮合免费发布
                MatchmakeIssueRequest matchmakeRequest = GsonUtils.getInstance().fromJson(issueJson, MatchmakeIssueRequest.class);
                matchmakeRequest.setChargeStatus(PostChargeStatus.FREE.getCode());
                MatchmakeIssueTask matchmakeIssueTask = new MatchmakeIssueTask(matchmakeRequest, false);
                new Thread(matchmakeIssueTask).start();

                startActivity(new Intent(this, MatchmakeActivity.class));
                break;
            case 525:  //拼车免费发布
                CarPoolIssueRequest carPoolRequest = GsonUtils.getInstance().fromJson(issueJson, CarPoolIssueRequest.class);
                carPoolRequest.setChargeStatus(PostChargeStatus.FREE.getCode());
                CarPoolIssueTask carPoolIssueTask = new CarPoolIssueTask(carPoolRequest, false);
                new Thread(carPoolIssueTask).start();

                startActivity(new Intent(this, CarSharingActivity.class));
                break;
            case 526: //招聘免费发布
                RecuritIssueRequest recuritRequest = GsonUtils.getInstance().fromJson(issueJson, RecuritIssueRequest.class);
                recuritRequest.setChargeStatus(PostChargeStatus.FREE.getCode());
                RecruitIssueTask recruitIssueTask = new RecruitIssueTask(recuritRequest, false);
                new Thread(recruitIssueTask).start();

                startActivity(new Intent(this, RecruitActivity.class));
                break;
            // An unknown issueType maps to no request class, so the user is asked to post again
            // and the screen closes.
            default:
                Toast.makeText(this, "发布错误, 请重新进行发布", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Paid posting needs at least 30 items. A field that does not parse leaves number at 0, so it
     * is rejected here too.
     */
    @OnClick(R.id.btn_pay) void pay() {
        if (number < 30) {
            Toast.makeText(this, "付费转发的数量最低为30个，请您重新选择", Toast.LENGTH_SHORT).show();
        } else {
            // Each case mirrors noPay but sets the FEE code, the count and unitPrice, and passes
            // true to the task. It does not open the list; the screen waits under the loading
            // dialog, and onStart opens the list once the ready flag is set.
            switch (issueType) {
                case 521:   //租赁付费发布
                    LeaseIssueRequest leaseIssueRequest = GsonUtils.getInstance().fromJson(issueJson, LeaseIssueRequest.class);
                    leaseIssueRequest.setFeeStatus(PostChargeStatus.FEE.getCode());
                    leaseIssueRequest.setNumber(number);
                    leaseIssueRequest.setPrice(unitPrice);
                    LeaseIssueTask leaseIssueTask = new LeaseIssueTask(leaseIssueRequest, true);
                    new Thread(leaseIssueTask).start();
                    // Each press assigns a new dialog to loadingDialog, and onStart dismisses only
                    // the one held last.
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    // The dialog covers the screen while the order is being made, and the back key
                    // can cancel it if no answer comes. It is dismissed in onStart when the user
                    // comes back from the pay screen.
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                case 522:    //商务付费发布
                    BusinessIssueRequest businessRequest = GsonUtils.getInstance().fromJson(issueJson, BusinessIssueRequest.class);
                    businessRequest.setFeeStatus(PostChargeStatus.FEE.getCode());
                    businessRequest.setNumber(number);
                    businessRequest.setPrice(unitPrice);

                    BusinessIssueTask businessIssueTask = new BusinessIssueTask(businessRequest, true);
                    new Thread(businessIssueTask).start();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                case 523:   //优惠付费发布
                    FavorableIssueRequest favorableRequest = GsonUtils.getInstance().fromJson(issueJson, FavorableIssueRequest.class);
                    favorableRequest.setChargeStatus(PostChargeStatus.FEE.getCode());
                    favorableRequest.setNumber(number);
                    favorableRequest.setPrice(unitPrice);

                    FavorableIssueTask favorableIssueTask = new FavorableIssueTask(favorableRequest, true);
                    new Thread(favorableIssueTask).start();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                case 524:   //撮合付费发布
                    MatchmakeIssueRequest matchmakeRequest = GsonUtils.getInstance().fromJson(issueJson, MatchmakeIssueRequest.class);
                    matchmakeRequest.setChargeStatus(PostChargeStatus.FEE.getCode());
                    matchmakeRequest.setNumber(number);
                    matchmakeRequest.setPrice(unitPrice);

                    MatchmakeIssueTask matchmakeIssueTask = new MatchmakeIssueTask(matchmakeRequest, true);
                    new Thread(matchmakeIssueTask).start();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                case 525: //拼车付费发布
                    CarPoolIssueRequest carPoolRequest = GsonUtils.getInstance().fromJson(issueJson, CarPoolIssueRequest.class);
                    carPoolRequest.setChargeStatus(PostChargeStatus.FEE.getCode());
                    carPoolRequest.setNumber(number);
                    carPoolRequest.setPrice(unitPrice);

                    CarPoolIssueTask carPoolIssueTask = new CarPoolIssueTask(carPoolRequest, true);
                    new Thread(carPoolIssueTask).start();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                case 526: //招募付费发布
                    RecuritIssueRequest recuritRequest = GsonUtils.getInstance().fromJson(issueJson, RecuritIssueRequest.class);
                    recuritRequest.setChargeStatus(PostChargeStatus.FEE.getCode());
                    recuritRequest.setNumber(number);
                    recuritRequest.setPrice(unitPrice);

                    RecruitIssueTask recruitIssueTask = new RecruitIssueTask(recuritRequest, true);
                    new Thread(recruitIssueTask).start();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在处理中");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    break;
                default:
                    Toast.makeText(this, "发布错误, 请重新进行发布", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs on every edit, including the setText in initData. Empty or non-numeric text throws
     * NumberFormatException, which is caught so number and the shown price become 0. Typing 35
     * gives 35 * 10 = 350, and 350 / 100 = 3.5.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String pcNumber = editable.toString();
        try {
            number = Integer.parseInt(pcNumber);
        } catch (Exception e) {
            number = 0;
            e.printStackTrace();
        }

        totalPrice = (double) (number * unitPrice) / 100;
        showPrice.setText(String.format(Locale.CHINA, "共计%1$.1f元", totalPrice));
    }

    /**
     * Delivered on the main thread for IssuePayMsg events posted while this activity is
     * registered, which is between onStart and onStop. It forwards the carried pay request to
     * WeChat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toWxPay(IssuePayMsg issuePayMsg) {
        WxAuthHelper.sendPayReq(issuePayMsg.getPayReq());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics library can time this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the subscription follows the started
        // lifetime and registrations never pile up. A message posted while the activity is stopped
        // does not reach it.
        EventBus.getDefault().register(this);
        // The flag lives on the APP singleton and is cleared before the jump, so the list opens
        // once for each time it is set. A code outside 521 to 526 matches no case, and nothing
        // opens.
        if (APP.getInstance().ready){ //跳转到本次发布对应的页面
            APP.getInstance().ready = false;
            switch (issueType){
                case 521:
                    startActivity(new Intent(this, LeaseActivity.class));
                    break;
                case 522:
                    startActivity(new Intent(this, BusinessActivity.class));
                    break;
                case 523:
                    startActivity(new Intent(this, FavorableActivity.class));
                    break;
                case 524:
                    startActivity(new Intent(this, MatchmakeActivity.class));
                    break;
                case 525:
                    startActivity(new Intent(this, CarSharingActivity.class));
                    break;
                case 526:
                    startActivity(new Intent(this, RecruitActivity.class));
                    break;
            }
        }

        // Closes the paid-flow dialog whenever the activity starts again, whether or not the ready
        // flag was set.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Removed from APP's activity list before super.onDestroy, as the counterpart of
        // addActivity in onCreate.
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
