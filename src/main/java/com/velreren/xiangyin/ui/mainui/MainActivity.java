/*
 * Runs the home screen: a bottom RadioGroup picks one of five tab fragments, which are kept in a
 * fixed array and shown or hidden inside one container. The top bar's title, issue button and red
 * message dot follow the chosen tab and the saved unread flags. initViews does the startup work
 * through a shared StartupPresenter: registration when prefs say it is missing, an update check,
 * user and boot-page refreshes, and the area alias used as the third tab's label. The presenter's
 * results come back through the VersionView callbacks. EventBus events arrive only between onStart
 * and onStop and lead to tab refreshes, chats, profile pages or the login dialog, while WeChat
 * login starts in wxLogin and returns through onNewIntent.
 */
package com.velreren.xiangyin.ui.mainui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.presenter.StartupPresenter;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.base.MainAreaAlias;
import com.velreren.xiangyin.model.msg.ChangeAddress;
import com.velreren.xiangyin.model.msg.ChangeUserInfo;
import com.velreren.xiangyin.model.msg.ChatMsg;
import com.velreren.xiangyin.model.msg.InvitationMsg;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.msg.ShowRedCircleMsg;
import com.velreren.xiangyin.model.msg.ToMineInfoMsg;
import com.velreren.xiangyin.service.HandleService;
import com.velreren.xiangyin.ui.MineInfoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.view.VersionView;
import com.velreren.xiangyin.ui.easeui.ChatActivity;
import com.velreren.xiangyin.ui.issueui.TalkIssueActivity;
import com.velreren.xiangyin.ui.msgui.MessageActivity;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.AppLogger;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.AppUpdateDialog;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页，底部导航切换各个Fragment
 *
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    VersionView, WxLoginDialog.WxLoginListener {
    @BindView(R.id.activity_main)
    RelativeLayout mainConatiner;
    @BindView(R.id.iv_message)
    ImageView menuMessage;
    @BindView(R.id.tv_remind)
    TextView menuRemind;
    @BindView(R.id.tv_title)
    TextView menuTitle;
    @BindView(R.id.tv_issue)
    TextView menuIssue;
    @BindView(R.id.main_container)
    FrameLayout mContainer;
    @BindView(R.id.rg_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_things)
    RadioButton rbThings; // 有事儿按钮
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;

    /**
     * Index into fragments of the tab now shown; it stays in step with checkedId, and switchTab is
     * the only place that writes either one.
     */
    private int currentIndex;//记录当前选中的tab
    /**
     * Fixed order: 0 reading, 1 talk, 2 discovery, 3 same-town, 4 mine. The index is also the
     * fragment tag and must match the indices passed from onCheckedChanged.
     */
    private Fragment[] fragments; //管理fragment的数组
    private PrefsUtils sessionManager;
    private Dialog loadingDialog;
    private MessageHandler handler = new MessageHandler(this);
    /**
     * -1 is not a view id, so the first switchTab call always gets past its guard.
     */
    private int checkedId = -1;
    /**
     * Label for the third tab and its page title; loadAreaAlias replaces it with the area alias
     * when the server returns one.
     */
    private String thingsTitle = "有事儿";
    /**
     * Built with this activity as its VersionView, so version results land in onVersionChecked and
     * showVersionError; it is disposed in onDestroy.
     */
    private StartupPresenter reminderManager = new StartupPresenter(this);

    /**
     * Acts only when the requested button differs from the last one, so checking the same tab
     * again does nothing. Example: the first call (rb_reading, 0) against checkedId -1 adds the
     * reading fragment under tag "0", shows it and records index 0. Each fragment is added at most
     * once and is afterwards only hidden or shown, so it keeps its view state across tab switches.
     */
    private void switchTab(int checkedId, int index) {
        if (checkedId != this.checkedId) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // On the first call currentIndex is 0 and, unless tabs were restored, nothing is added
            // yet, so the isAdded check keeps hide() from running on a fragment that isn't in the
            // container.
            if (fragments[currentIndex].isAdded()) {
                ft.hide(fragments[currentIndex]);
            }
            if (!fragments[index].isAdded()) {
                ft.add(R.id.main_container, fragments[index], String.valueOf(index));
            }
            // Hides every tab within this transaction so that only the target, shown next, is left
            // visible.
            for (Fragment f : fragments) ft.hide(f);
            ft.show(fragments[index]);
            ft.commit();
            // Stored so that the next call knows which tab to hide.
            currentIndex = index;
            this.checkedId = checkedId;
        }
    }

    private void initViews() {
        sessionManager = PrefsUtils.getInstance();
        mRadioGroup.setOnCheckedChangeListener(this);
        menuMessage.setOnClickListener(this);
        menuIssue.setOnClickListener(this);
        // The radio listener is set before the default tab appears, but that tab is shown by
        // calling switchTab directly, not through a check event.
        mIvPublish.setOnClickListener(this);
        //创建fragment的集合
        fragments = new Fragment[]{
            new ReadingFragment(), new TalkFragment(), new DiscoveryFragment(),
            new SameTownFragment(), new MineFragment()
        };
        // Tabs that the system restored with the screen's saved state take the new ones' places.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            // Reusing the restored instance keeps one fragment per tag; a fresh fragment would
            // report isAdded false, and switchTab would add a second copy under the same tag.
            if (restored != null) fragments[i] = restored;
        }

        //设置默认第一个Fragment
        menuIssue.setVisibility(View.INVISIBLE);
        menuTitle.setText("阅读");
        // Records rb_reading as checkedId, so a later check event for the same button is ignored
        // by switchTab.
        switchTab(R.id.rb_reading, 0);

        // 尚未注册时进行注册
        if (!sessionManager.isRegist()) reminderManager.register();

        // The dot shows if any of the four unread flags (chat, praise, remark, notify) is set;
        // onResume recomputes the same test.
        boolean showRedPoint = sessionManager.isMsgChat() || sessionManager.isMsgPraise() ||
            sessionManager.isMsgRemark() || sessionManager.isMsgNotify();
        menuRemind.setVisibility(showRedPoint ? View.VISIBLE : View.INVISIBLE);
        if (sessionManager.hasUpdate()) {// 检查版本更新
            // Passing false as showInfo means only an available update surfaces, as a dialog; the
            // "already latest" and failure toasts stay silent.
            reminderManager.checkVersion(this, false);
        }
        if (sessionManager.isFirst()) {
            sessionManager.setNotFirst();
        }
        // 加载地区别名作为有事儿的标题
        loadAreaAlias();

        reminderManager.refreshUserInfo();//刷新用户新的数据
        reminderManager.loadBootPage(); //拉取引导页数据
    }

    private void loadAreaAlias() {
        // The alias request is keyed by the area code in the scope of the stored user;
        // onActivityResult calls it again after the profile is edited.
        String parentId = sessionManager.getUserInfo().getScope().getAreaCode();
        // Retrofit delivers these callbacks on the main thread on Android, so the RadioButton can
        // be updated directly.
        ApiClient.createApi().getAreaData(parentId).enqueue(new Callback<DataModel<MainAreaAlias>>() {
            @Override
            public void onResponse(Call<DataModel<MainAreaAlias>> call, Response<DataModel<MainAreaAlias>> response) {
                // A successful response without a body or data leaves the default title.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    MainAreaAlias mainAreaAlias = response.body().getData();
                    String alias = mainAreaAlias.getAlias();
                    // A null or empty alias falls back to the default label instead of blanking
                    // the tab.
                    if (alias == null || alias.isEmpty()) {
                        thingsTitle = "有事儿";
                        rbThings.setText(thingsTitle);
                    } else {
                        // Only the tab button changes here; the top title picks up thingsTitle the
                        // next time the third tab is selected in onCheckedChanged.
                        thingsTitle = alias;
                        rbThings.setText(thingsTitle);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataModel<MainAreaAlias>> call, Throwable t) {
                // A failed request restores the default label, replacing any alias from an earlier
                // load.
                thingsTitle = "有事儿";
                rbThings.setText(thingsTitle);
            }
        });
    }

    /**
     * Each of the five types has its own reload method; whether a hidden tab reloads at once is
     * left to that fragment.
     */
    private void refreshFragments() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ReadingFragment) {
                ReadingFragment readingFragment = (ReadingFragment) fragment;
                readingFragment.requestRefresh();
            } else if (fragment instanceof TalkFragment) {
                TalkFragment talkFragment = (TalkFragment) fragment;
                talkFragment.requestRefresh();
            } else if (fragment instanceof DiscoveryFragment) {
                DiscoveryFragment discoveryFragment = (DiscoveryFragment) fragment;
                discoveryFragment.refreshData();
            } else if (fragment instanceof SameTownFragment) {
                SameTownFragment sameTownFragment = (SameTownFragment) fragment;
                sameTownFragment.refreshWhenVisible();
            } else if (fragment instanceof MineFragment) {
                MineFragment mineFragment = (MineFragment) fragment;
                mineFragment.refreshIfVisible();
            }
        }
    }

    @Override
    public void onVersionChecked(int updState, boolean showInfo, AppVersionDTO appVersionEntity) {
        // Example: the startup check passes showInfo false, so state 2 (already latest) shows
        // nothing, while state 1 opens the update dialog with the server's version data whatever
        // showInfo is.
        switch (updState) {
            case 1:      //有新版本
                new AppUpdateDialog(this, R.style.customDialogStyle, appVersionEntity).show();
                break;
            case 2:   //当前已经是新版本，不需要更新了
                if (showInfo) Toast.makeText(this, "当前已经是最新版本了", Toast.LENGTH_SHORT).show();
                break;
            case -1:   // 获取版本信息失败
                if (showInfo) Toast.makeText(this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                if (showInfo) Toast.makeText(this, "获取服务器版本信息失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    @Override
    public void showVersionError(String msg) {
        // 521 is the only message code MessageHandler acts on, so registration is retried five
        // seconds later; the msg text is not used.
        Message message = handler.obtainMessage(521);
        handler.sendMessageDelayed(message, 5 * 1000); //延迟5秒重新注册
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddressResult(ChangeAddress changeAddress) {
        // Runs on the main thread while subscribed; a change that is not ok triggers nothing.
        if (changeAddress.isOk()) {
            refreshFragments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUserInfoResult(ChangeUserInfo changeUserInfo) {
        if (changeUserInfo.isOk()) {
            refreshFragments();
        }
    }

    // 跳转到与该用户的私信聊天
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatForUser(ChatMsg msg) {
        // Four outcomes: when logged out, the login dialog opens; a missing user or id shows a
        // toast that the account may be gone; the user's own id, or an empty current id, does
        // nothing; otherwise ChatActivity opens with the other user's id.
        if (sessionManager.isLogin()) {
            UserInfo userInfo = msg.getUserInfo();
            if (userInfo != null) {
                String talkId = userInfo.getId();
                if (talkId != null && !talkId.isEmpty()) {
                    String curId = sessionManager.getUserInfo().getId();
                    if (curId != null && !curId.isEmpty() && !curId.equals(talkId)) {
                        Intent chatIntent = new Intent(this, ChatActivity.class);
                        chatIntent.putExtra("userId", talkId);
                        startActivity(chatIntent);
                    }
                } else {
                    Toast.makeText(this, "您要私信的用户可能已经注销", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "您要私信的用户可能已经注销", Toast.LENGTH_SHORT).show();
            }
        } else {
            showLoginDialog();
        }
    }

    // 登陆提示框
    public void showLoginDialog(){
        // This activity serves as both context and listener, so the dialog's login action calls
        // wxLogin below.
        new WxLoginDialog(this, R.style.customDialogStyle, this).show();
    }
    @Override
    public void dismissLoading() {
        // 刷新页面
        refreshFragments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginMsg msg) {
        // Any component can post LoginMsg to raise the same dialog that the issue button and
        // chatForUser use.
        showLoginDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgRedRemind(ShowRedCircleMsg msg) {
        // Only turns the dot on; clicking the message icon hides it, and onResume recomputes it.
        menuRemind.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 521 comes from toMineInfoForResult; canceled results and other codes do
            // nothing. The alias is reloaded as well because loadAreaAlias reads the area code
            // from the user's profile.
            switch (requestCode) {
                case 521:// 完善资料返回后重新加载
                    refreshFragments();
                    loadAreaAlias();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 不是任务栈根时停止服务，并且退出程序
        if (isTaskRoot()) {
            // As task root, the activity only moves to the background and stays alive, much like
            // pressing Home.
            moveTaskToBack(true);
        } else {
            //结束程序服务
            Intent intent = new Intent(this, HandleService.class);
            // The service gets the exit action through the "action" extra before analytics are
            // told the process ends and APP's exit is called.
            intent.putExtra("action", "exit");
            this.startService(intent);
            MobclickAgent.onKillProcess(MainActivity.this);//结束应用程序
            APP.getInstance().exit();
        }
    }

    /**
     * 底部导航栏切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to its index in fragments, and only the talk tab shows the issue
        // button. The things case logs no event here; onClick logs "rb_things" before checking it.
        switch (checkedId) {
            case R.id.rb_reading: // 阅读
                MobclickAgent.onEvent(MainActivity.this, "rb_reading");
                menuIssue.setVisibility(View.INVISIBLE);
                menuTitle.setText("阅读");
                switchTab(checkedId, 0);
                break;
            case R.id.rb_chat: // 乡聊
                MobclickAgent.onEvent(MainActivity.this, "rb_talk");
                menuIssue.setVisibility(View.VISIBLE);
                menuTitle.setText("乡聊");
                switchTab(checkedId, 1);
                break;
            case R.id.rb_things:// 有事儿  发布中间键
                menuIssue.setVisibility(View.INVISIBLE);
                if (thingsTitle == null || thingsTitle.isEmpty()) {
                    menuTitle.setText("有事儿");
                } else {
                    menuTitle.setText(thingsTitle);
                }
                switchTab(checkedId, 2);
                break;
            case R.id.rb_sametown:// 同乡
                MobclickAgent.onEvent(MainActivity.this, "rb_sametown");
                menuIssue.setVisibility(View.INVISIBLE);
                menuTitle.setText("同乡");
                switchTab(checkedId, 3);
                break;
            case R.id.rb_mine:// 我的
                MobclickAgent.onEvent(MainActivity.this, "rb_mine");
                menuIssue.setVisibility(View.INVISIBLE);
                menuTitle.setText("我的");
                switchTab(checkedId, 4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:// 切换到有事儿
                MobclickAgent.onEvent(MainActivity.this, "rb_things");
                // Checking the button fires onCheckedChanged, which switches to index 2; no switch
                // happens here directly.
                mRadioGroup.check(R.id.rb_things);
                break;
            case R.id.iv_message://消息
                MobclickAgent.onEvent(MainActivity.this, "homepage_msg");
                // Hidden on open; onResume recomputes it from the saved flags when the user
                // returns, so it reappears if any flag is still set.
                menuRemind.setVisibility(View.INVISIBLE);
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tv_issue://发布
                // Publishing needs a login; without one the login dialog is shown.
                if (sessionManager.isLogin()) {
                    MobclickAgent.onEvent(MainActivity.this, "home_page_issue");
                    startActivity(new Intent(this, TalkIssueActivity.class));
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    /******************生命周期、事件绑定、操作系统回调等********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initViews, which uses the bound views at once.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.appYellow), 0);
        // Paired with removeActivity in onDestroy.
        APP.getInstance().addActivity(MainActivity.this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        // Disposed only on destroy, so requests still running complete while the screen is out of
        // view.
        reminderManager.dispose();
        super.onDestroy();
    }

    /**
     * 微信授权登陆会进入该方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only on an intent that carries wechat=true. The loop repeats refreshFragments and
        // adds one step for MineFragment.
        boolean wechat = intent.getBooleanExtra("wechat", false);
        if (wechat) {   // 微信授权登陆成功
            // Read once before the loop; only the MineFragment branch uses it.
            UserInfo userInfo = sessionManager.getUserInfo();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ReadingFragment) {
                    ReadingFragment readingFragment = (ReadingFragment) fragment;
                    readingFragment.requestRefresh();
                } else if (fragment instanceof TalkFragment) {
                    TalkFragment talkFragment = (TalkFragment) fragment;
                    talkFragment.requestRefresh();
                } else if (fragment instanceof DiscoveryFragment) {
                    DiscoveryFragment discoveryFragment = (DiscoveryFragment) fragment;
                    discoveryFragment.refreshData();
                } else if (fragment instanceof SameTownFragment) {
                    SameTownFragment sameTownFragment = (SameTownFragment) fragment;
                    sameTownFragment.refreshWhenVisible();
                } else if (fragment instanceof MineFragment) {
                    MineFragment mineFragment = (MineFragment) fragment;
                    mineFragment.refreshIfVisible();
                    // A recommendStatus of 1 opens the invitation input on the mine tab with an
                    // empty InvitationMsg.
                    if (userInfo.getRecommendStatus() == 1) {
                        mineFragment.inputInvitation(new InvitationMsg());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        // Closes the dialog that wxLogin left open once the screen returns after WeChat
        // authorization.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss(); // 关闭加载等待框
        }
        boolean showRedPoint = sessionManager.isMsgNotify() || sessionManager.isMsgPraise()
                || sessionManager.isMsgChat() || sessionManager.isMsgRemark();
        // 首页消息
        menuRemind.setVisibility(showRedPoint ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this activity only while
        // it is started.
        EventBus.getDefault().register(this);

        // The status bar color is set again on every start, on top of the one set in onCreate.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.appYellow), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Only the reading, talk and same-town tabs are told to stop refreshing; discovery and
        // mine get no call.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ReadingFragment) {
                ReadingFragment readingFragment = (ReadingFragment) fragment;
                readingFragment.stopRefreshing();
            } else if (fragment instanceof TalkFragment) {
                TalkFragment talkFragment = (TalkFragment) fragment;
                talkFragment.stopRefreshing();
            } else if (fragment instanceof SameTownFragment) {
                SameTownFragment sameTownFragment = (SameTownFragment) fragment;
                sameTownFragment.finishRefreshing();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLogger.log("main_test", "" + level);
        // The four grouped levels clear Glide's memory cache; any other level is only logged. No
        // break is needed because the clear is the last statement.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                Glide.get(this).clearMemory();//清理内存缓存
        }
    }
    /******************** 回调消息 ****************************************/

    /**
     * 去完善用户资料
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMineInfoForResult(ToMineInfoMsg msg) {
        // The result returns to onActivityResult under request code 521, which is separate from
        // the handler's message code 521.
        startActivityForResult(new Intent(this, MineInfoActivity.class), 521);// 完善资料完成后刷新用户信息
    }

    /**
     * 点击用户头像 -> 打开该用户的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        // A null event is ignored and an empty id gives a toast. The user's own id opens
        // MinePostActivity; any other id, or a null current id, opens UserActivity with "userId".
        if (userInfo != null) {
            String userId = userInfo.getId();
            if (userId == null || userId.isEmpty()) {
                Toast.makeText(this, "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
            } else {
                String id = sessionManager.getUserInfo().getId();
                if (id != null) {
                    if (userId.equals(id)) {
                        startActivity(new Intent(this, MinePostActivity.class));
                    } else {
                        Intent intentUser = new Intent(this, UserActivity.class);
                        intentUser.putExtra("userId", userId);
                        startActivity(intentUser);
                    }
                } else {
                    Intent intentUser = new Intent(this, UserActivity.class);
                    intentUser.putExtra("userId", userId);
                    startActivity(intentUser);
                }
            }
        }
    }

    @Override
    public void wxLogin() {
        // Without the WeChat app no dialog appears and no request is sent.
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {// 检查本机是否安装微信
            Toast.makeText(this, "请先安装微信后再登录！", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
            // Made non-cancelable so it stays up while WeChat is in front; onResume closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The result comes back later through onNewIntent with the "wechat" extra.
            WxAuthHelper.sendAuthRequest();
        }
    }

    /**
     * 处理延迟重新注册的消息
     */
    private static class MessageHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        public MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            // Only what == 521 is handled; any other message is ignored.
            if (activity != null && msg.what == 521) {
                activity.reminderManager.register();//重新注册
            }
        }
    }

}
