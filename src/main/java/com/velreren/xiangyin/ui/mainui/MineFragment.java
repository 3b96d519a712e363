/*
 * Shows the user's profile page: avatar, nickname, points total, invite code and referrer, all
 * read from the UserInfo cached in PrefsUtils, and routes taps on each row. The wallet, apprentice
 * and promotion rows build a signed JSON request through UserApi, keep only that request's URL and
 * open it in WebActivity. Update checks, feedback and referral-code submission go to a
 * SettingsPresenter that is given this fragment as its view. Login and profile navigation are
 * posted as EventBus messages, and the fragment is registered with EventBus only between onStart
 * and onStop. A refresh asked for while the fragment is hidden is deferred through the hidden and
 * needsRefresh flags until it is shown again.
 */
package com.velreren.xiangyin.ui.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.presenter.SettingsPresenter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.base.Point;
import com.velreren.xiangyin.model.msg.InvitationMsg;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.msg.ToMineInfoMsg;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.view.SettingsView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.widgets.AppUpdateDialog;
import com.velreren.xiangyin.widgets.InputBoxDialog;
import com.velreren.xiangyin.widgets.SuggestDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends Fragment implements View.OnClickListener,SettingsView,
        InputBoxDialog.ConfirmListener,SuggestDialog.SuggestListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView, which MineFragment_ViewBinding
     * carries out, and are set back to null by its unbind, so they can only be used between those
     * two calls.
     */
    @BindView(R.id.rl_personal_data)
    RelativeLayout personalData;//个人资料
    @BindView(R.id.iv_avatas)
    ImageView avatas;
    @BindView(R.id.tv_nickname)
    TextView nickname;
    @BindView(R.id.tv_point)
    TextView point;//积分总数
    @BindView(R.id.ll_wallet)
    LinearLayout wallet;//我的钱包
    @BindView(R.id.ll_tudi)
    LinearLayout tudi;//我的徒弟
    @BindView(R.id.ll_tuiguang)
    LinearLayout tuiguang;//推广收益
    @BindView(R.id.rl_invitation_layout)
    RelativeLayout invitation;//我的邀请码
    @BindView(R.id.tv_invitation)
    TextView invitationCode;//邀请码
    @BindView(R.id.rl_referrer)
    RelativeLayout referrer;//我的推荐人
    @BindView(R.id.tv_referrer_name)
    TextView referrerNick;//推荐人的昵称
    @BindView(R.id.iv_referrer_back)
    ImageView referrerBack;//推荐人的返回键
    @BindView(R.id.rl_post)
    RelativeLayout post;//我的贴子
    @BindView(R.id.rl_check_update)
    RelativeLayout update;//检测更新
    @BindView(R.id.rl_suggest)
    RelativeLayout suggest;//意见反馈

    /**
     * Used only to build request URLs in onClick; no call made on it is executed here.
     */
    private UserApi apiService;
    /**
     * One map is shared by every web row, so each branch clears it first; after an apprentice tap
     * leaves pageNum=1 behind, a wallet tap still sends only userId.
     */
    private Map<String,String> requestParams;
    private PrefsUtils userManager;
    /**
     * Created while the field is initialised, before any view is bound, with this fragment as the
     * presenter's view.
     */
    private SettingsPresenter presenter = new SettingsPresenter(this);

    /**
     * 当前Fragment是否隐藏,决定是否更新用户界面
     */
    private boolean hidden;
    /**
     * 用户主页数据有更新，壮态保存以调用用户查看主页时更新
     */
    private boolean needsRefresh;
    /**
     * A null userInfo leaves every view unchanged. Otherwise each text is overwritten, so stale
     * values from an earlier user never stay on screen.
     */
    private void showUserInfo(UserInfo userInfo) {

        if (userInfo != null) {


            // The avatar is loaded even when nobody is logged in; only the nickname depends on
            // login state.
            ImageUtils.loadAvatar(getContext(), userInfo.getHeadPortrait(), avatas);

            if(userManager.isLogin()) {
                String n = userInfo.getNickName();
                if (n != null && !n.isEmpty()) {
                    nickname.setText(n);
                } else {
                    nickname.setText("");
                }
            }else {
                nickname.setText("请登录");
            }

            // When no Point object is present the total shows as "0" and not as blank.
            Point userInfoPoint = userInfo.getPoint();
            if (userInfoPoint != null) {
                int total = userInfoPoint.getTotal();
                point.setText(String.valueOf(total));
            } else {
                point.setText(String.valueOf(0));
            }


            String inviteCode = userInfo.getInviteCode();
            if (inviteCode != null && !inviteCode.isEmpty()) {
                invitationCode.setText(inviteCode);
            } else {
                invitationCode.setText("");
            }

            // Any status other than 1 hides the arrow with INVISIBLE, which keeps its layout
            // space, and writes the referrer nick. Status 1 leaves referrerNick's current text as
            // it is.
            if (userInfo.getRecommendStatus() == 1) { //未填写推荐码
                referrerBack.setVisibility(View.VISIBLE);
            } else {
                referrerBack.setVisibility(View.INVISIBLE);
                String rNick = userInfo.getReferralUserNick();
                if (rNick != null && !rNick.isEmpty()) {
                    referrerNick.setText(rNick);
                } else {
                    referrerNick.setText("");
                }

            }

        }

    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so state must
     * not be passed in here.
     */
    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * This method must run after ButterKnife.bind, because it attaches listeners to the bound
     * views. Every row routes back to the single onClick below.
     */
    private void initViews() {
        requestParams = new HashMap<>();
        userManager = PrefsUtils.getInstance();
        apiService = ApiClient.createApi();

        personalData.setOnClickListener(this);
        wallet.setOnClickListener(this);
        tudi.setOnClickListener(this);
        tuiguang.setOnClickListener(this);
        invitation.setOnClickListener(this);
        referrer.setOnClickListener(this);
        post.setOnClickListener(this);
        update.setOnClickListener(this);
        suggest.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

        Toast.makeText(getContext(), "意见反馈成功，感谢您的支持", Toast.LENGTH_SHORT).show();
    }

    /**
     * The result is a code: -1 and -2 are fetch failures, 1 is a newer version, 2 is up to date,
     * and any other value does nothing. The manually flag only silences toasts; a found update
     * always opens the dialog. For example, the update row passes true, so result 2 shows a toast,
     * while an automatic check with false shows nothing.
     */
    @Override
    public void onVersionChecked(int result, boolean manually, AppVersionDTO versionDTO) {

        switch (result) {
            case -1:
                if(manually)
                    Toast.makeText(getContext(), "获取版本信息失败", Toast.LENGTH_SHORT).show();
                break;

            case -2:
                if(manually)
                    Toast.makeText(getContext(), "获取服务器版本信息失败", Toast.LENGTH_SHORT).show();
                break;
            case 1: //发现新版本
                // versionDTO is read only in this branch, for the dialog's contents.
                AppUpdateDialog dialog = new AppUpdateDialog(getContext(), R.style.customDialogStyle, versionDTO);
                dialog.show();

                break;

            case 2: //已经是最新版本
                if(manually) {
                    Toast.makeText(getContext(), "当前已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * After the message is shown, the page is redrawn from the copy in PrefsUtils, so it matches
     * the stored data again.
     */
    @Override
    public void showUpdateError(String message) {

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        //重新显示缓存的用户信息
        UserInfo userInfo = userManager.getUserInfo();
        showUserInfo(userInfo);
    }

    /**
     * The hidden flag starts false, so before any onHiddenChanged call this redraws at once.
     */
    public void refreshIfVisible() {

        //隐藏状态无需更新，保存刷新壮态，显示时更新
        if(hidden) {
            needsRefresh = true;
        }else {
            UserInfo userInfo = userManager.getUserInfo();
            showUserInfo(userInfo);
        }

    }

    @Override
    public void showCacheError(String message) {

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogoutError(String message) {

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog's text is passed on unchanged; nothing here checks it for being empty.
     */
    @Override
    public void confirm(String newNik) {

        //提交输入的推荐码
        presenter.submitReferralCode(newNik);

    }

    /**
     * This handler runs on the main thread because it creates a dialog. It is reached both from an
     * InvitationMsg posted while registered and directly from the referrer row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inputInvitation(InvitationMsg msg) {

        InputBoxDialog inputBox = new InputBoxDialog(getContext(), R.style.customDialogStyle, "输入推荐人的邀请码", this);
        inputBox.show();
    }


    /**
     * The cached UserInfo is read once for the wallet and referrer rows, while the apprentice and
     * promotion rows read it again. The update and feedback rows need no login, and most other
     * rows post LoginMsg when logged out.
     */
    @Override
    public void onClick(View view) {

        UserInfo userInfo = userManager.getUserInfo();

        switch (view.getId()) {
            case R.id.rl_personal_data: //个人资料
                if(userManager.isLogin())
                    EventBus.getDefault().post(new ToMineInfoMsg());
                else
                    EventBus.getDefault().post(new LoginMsg());

                break;

            case R.id.ll_wallet://我的钱包

                if(userManager.isLogin()) {

                    // For each web row the params become JSON, and ApiClient.sign signs that
                    // string. The API method returns a call object whose request URL is taken
                    // without sending it, and WebActivity receives that URL under the "url" extra.
                    requestParams.clear();
                    requestParams.put("userId", userInfo.getId());

                    String info = GsonUtils.getInstance().toJson(requestParams);

                    String sign = ApiClient.sign(info);

                    String userBalance = apiService.getUserBalance(info, sign, ApiClient.getDeviceTag(), ApiClient.getUserId()).request().url().toString();

                    Intent web = new Intent(getContext(), WebActivity.class);
                    web.putExtra("url", userBalance);
                    startActivity(web);
                }else {
                    EventBus.getDefault().post(new LoginMsg());
                }

                break;

            case R.id.ll_tudi: //我的徒弟

                if(userManager.isLogin()) {
                    requestParams.clear();
                    requestParams.put("userId", userManager.getUserInfo().getId());
                    // The page number is fixed at "1", so the page always opens at the first page.
                    requestParams.put("pageNum", String.valueOf(1));

                    String info = GsonUtils.getInstance().toJson(requestParams);

                    String sign = ApiClient.sign(info);

                    String myApprentice = apiService.getApprentice(info, sign, ApiClient.getDeviceTag(), ApiClient.getUserId()).request().url().toString();

                    Intent webTudi = new Intent(getContext(), WebActivity.class);
                    webTudi.putExtra("url", myApprentice);
                    startActivity(webTudi);
                }else {
                    EventBus.getDefault().post(new LoginMsg());
                }

                break;

            case R.id.ll_tuiguang://推广收益

                if(userManager.isLogin()) {
                    requestParams.clear();
                    requestParams.put("userId", userManager.getUserInfo().getId());
                    requestParams.put("pageNum", String.valueOf(1));

                    String info = GsonUtils.getInstance().toJson(requestParams);

                    String sign = ApiClient.sign(info);

                    String EarnRevenue = apiService.getPostCatalogChargeStatus(info, sign, ApiClient.getDeviceTag(), ApiClient.getUserId()).request().url().toString();

                    Intent webEarn = new Intent(getContext(), WebActivity.class);
                    webEarn.putExtra("url", EarnRevenue);
                    startActivity(webEarn);
                }else {
                    EventBus.getDefault().post(new LoginMsg());
                }


                break;
            case R.id.rl_referrer://我的推荐人

                if(userManager.isLogin()) {
                    // Only status 1 opens the code dialog; for a logged-in user with any other
                    // status the tap does nothing.
                    if (userInfo.getRecommendStatus() == 1) {
                        inputInvitation(new InvitationMsg());
                    }
                }else {
                    EventBus.getDefault().post(new LoginMsg());
                }


                break;

            case R.id.rl_post://我的贴子
                if(userManager.isLogin())
                    startActivity(new Intent(getContext(), MinePostActivity.class));
                else
                    EventBus.getDefault().post(new LoginMsg());

                break;
            case R.id.rl_check_update://检测更新
                // Passing true marks the check as manual, so failures and "already latest" both
                // give a toast.
                presenter.checkAppVersion(getContext(), true);

                break;

            case R.id.rl_suggest://意见反馈
                // The fragment is the SuggestListener, so the dialog's input arrives in suggest
                // below.
                SuggestDialog suggestDialog = new SuggestDialog(getContext(), R.style.customDialogStyle, this);
                suggestDialog.show();
                break;


        }
    }

    /**
     * The view is bound before initViews, and the first display comes from the cached UserInfo, so
     * the page never waits on the network to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // userManager is set here as well as in initViews; the copy here is the one in place
        // before initViews runs.
        userManager = PrefsUtils.getInstance();

        initViews();

        UserInfo userInfo = userManager.getUserInfo();
        showUserInfo(userInfo);

        return view;
    }

    /**
     * The pending redraw is checked before the field is updated. For example, refreshIfVisible
     * while hidden sets needsRefresh; a later onHiddenChanged(false) redraws from the cache and
     * clears the flag, while onHiddenChanged(true) keeps it pending.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden && needsRefresh) {//切换到当前Fragment更新用户信息
            UserInfo userInfo = userManager.getUserInfo();
            showUserInfo(userInfo);

            needsRefresh = false;
        }
        this.hidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only until onStop, so an InvitationMsg posted while the fragment is
        // stopped never reaches it; register and unregister must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The title and text from SuggestDialog are passed to the presenter unchanged.
     */
    @Override
    public void suggest(String title, String data) {
        presenter.submitFeedback(title, data);
    }
}
