/*
 * Shows a carpool listing screen with two filter tabs, up to five banner ads, pull-to-refresh and
 * load-more paging, and hands each fetch to a presenter that reports back through the view
 * callbacks below. Refreshing reloads both the list and the ads for the current typeFilter, and
 * load-more appends a page for the same filter. The tab clicks change typeFilter and restart the
 * refresh. Events posted on the EventBus by other components drive dialing, sharing, photo
 * viewing, profile opening and publish results, and they arrive only between onStart and onStop.
 * Posting and sharing first check the login state and otherwise open a WeChat login dialog.
 */
package com.velreren.xiangyin.ui.findui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.CarSharingAdapter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.CarpoolItem;
import com.velreren.xiangyin.model.emus.CarpoolType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.CarContactMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.presenter.CarpoolPresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.callback.CarpoolView;
import com.velreren.xiangyin.ui.issueui.CarSharingIssueActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.ImageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.ThreadPoolManager;
import com.velreren.xiangyin.utils.ToastUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.utils.wechat.WxAuthHelper;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.velreren.xiangyin.widgets.ShareSceneDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarSharingActivity extends AppCompatActivity implements View.OnClickListener,CarpoolView,ShareSceneDialog.ShareSceneListener,WxLoginDialog.WxLoginListener {

    /**
     * Static, so it is shared by every instance of this class; share() stores the message before
     * opening the scene dialog, and scene() consumes it and clears it.
     */
    private static ShareWxMsg pendingShareMsg= null;

    @BindView(R.id.fl_ad_1)
    FrameLayout classifyADLayout1;
    @BindView(R.id.fl_ad_2)
    FrameLayout classifyADLayout2;
    @BindView(R.id.fl_ad_3)
    FrameLayout classifyADLayout3;
    @BindView(R.id.fl_ad_4)
    FrameLayout classifyADLayout4;
    @BindView(R.id.fl_ad_5)
    FrameLayout classifyADLayout5;
    @BindView(R.id.iv_ad_1)
    ImageView adImage1;
    @BindView(R.id.iv_ad_2)
    ImageView adImage2;
    @BindView(R.id.iv_ad_3)
    ImageView adImage3;
    @BindView(R.id.iv_ad_4)
    ImageView adImage4;
    @BindView(R.id.iv_ad_5)
    ImageView adImage5;
    @BindView(R.id.tv_ad_title_1)
    TextView adTitle1;
    @BindView(R.id.tv_ad_title_2)
    TextView adTitle2;
    @BindView(R.id.tv_ad_title_3)
    TextView adTitle3;
    @BindView(R.id.tv_ad_title_4)
    TextView adTitle4;
    @BindView(R.id.tv_ad_title_5)
    TextView adTitle5;
    @BindView(R.id.tv_ad_content_1)
    TextView adContent1;
    @BindView(R.id.tv_ad_content_2)
    TextView adContent2;
    @BindView(R.id.tv_ad_content_3)
    TextView adContent3;
    @BindView(R.id.tv_ad_content_4)
    TextView adContent4;
    @BindView(R.id.tv_ad_content_5)
    TextView adContent5;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.no_internet)
    LinearLayout noInternet;
    @BindView(R.id.no_post)
    LinearLayout noPost;

    /**
     * Created in the constructor with this activity as its view, so the callbacks below receive
     * its results.
     */
    private CarpoolPresenter presenter;
    /**
     * Backing list handed to the adapter; the callbacks below change it in place and then call
     * notifyDataSetChanged.
     */
    private List<CarpoolItem> carpoolItems;
    private CarSharingAdapter carSharingAdapter;

    /**
     * Holds the ads currently shown, in slot order, so onClick can map slot n to index n-1.
     */
    private ArrayList<AdvertisingItem> adItems;

    /**
     * Carpool type codes sent with every reload and load-more; it holds both codes joined by "|"
     * until a tab narrows it to one.
     */
    private String typeFilter;

    private PrefsUtils userManager;

    /**
     * Set by wxLogin and dismissed in onResume.
     */
    private Dialog loadingDialog;

    @BindView(R.id.tv_tab1)
    TextView tab1;

    @BindView(R.id.tv_tab2)
    TextView tab2;

    public CarSharingActivity() {
        presenter=new CarpoolPresenter(this);
    }

    /**
     * Needs the views bound by ButterKnife, so onCreate calls it only after bind. Neither tab
     * looks selected at first, matching the combined filter set here.
     */
    private void initViews(){

        tab1.setText("找车");
        tab2.setText("找人");

        tab1.setTextColor(this.getResources().getColor(R.color.appYellow));
        tab2.setTextColor(this.getResources().getColor(R.color.appYellow));

        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable for the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setBackground(this.getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(this.getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab2_shape_white));
        }
        typeFilter=CarpoolType.FIND_CAR.getCode()+"|"+CarpoolType.FIND_PEOPLE.getCode();
        // userManager is assigned here rather than in a field initializer, so the login checks
        // below work only after onCreate has run.
        userManager=PrefsUtils.getInstance();
        RefreshViewUtils.setupRefreshLayout(this,mRefreshLayout);

        carpoolItems=new ArrayList<>();
         carSharingAdapter=new CarSharingAdapter(this,carpoolItems);


        mRecyclerView.setAdapter(carSharingAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL,false));
        // Nested scrolling and focus are turned off for the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        adItems=new ArrayList<>();
        // Each ad frame routes its click to onClick, which picks the ad by view id.
        classifyADLayout1.setOnClickListener(this);
        classifyADLayout2.setOnClickListener(this);
        classifyADLayout3.setOnClickListener(this);
        classifyADLayout4.setOnClickListener(this);
        classifyADLayout5.setOnClickListener(this);
    }

    /**
     * Resets all five ad slots, so that a later call showing fewer ads leaves no stale slot
     * visible.
     */
    private void hideAdViews(){
        //广告布局全部隐藏
        classifyADLayout1.setVisibility(View.GONE);
        adTitle1.setVisibility(View.GONE);
        adContent1.setVisibility(View.GONE);
        adImage1.setVisibility(View.GONE);
        classifyADLayout2.setVisibility(View.GONE);
        adTitle2.setVisibility(View.GONE);
        adContent2.setVisibility(View.GONE);
        adImage2.setVisibility(View.GONE);
        classifyADLayout3.setVisibility(View.GONE);
        adTitle3.setVisibility(View.GONE);
        adContent3.setVisibility(View.GONE);
        adImage3.setVisibility(View.GONE);
        classifyADLayout4.setVisibility(View.GONE);
        adTitle4.setVisibility(View.GONE);
        adContent4.setVisibility(View.GONE);
        adImage4.setVisibility(View.GONE);
        classifyADLayout5.setVisibility(View.GONE);
        adTitle5.setVisibility(View.GONE);
        adContent5.setVisibility(View.GONE);
        adImage5.setVisibility(View.GONE);
    }

    @Override
    public void showAdvertisingError(String error) {
        // Clearing adItems makes onClick's size checks ignore taps, so a hidden slot cannot open
        // an old ad's URL.
        hideAdViews();
        adItems.clear();
    }

    @Override
    public void showAdvertising(ArrayList<AdvertisingItem> ads) {
        // All slots are hidden first and each slot n is revealed only when the count exceeds n-1.
        // For example, with 3 ads slots 1 to 3 are filled and slots 4 and 5 stay hidden. Ads past
        // the fifth are stored but never shown. adItems is replaced only when the list is
        // non-empty.
        hideAdViews();
        if(ads!=null&&ads.size()>0){
            adItems.clear();
            adItems.addAll(ads);
            int adConut=ads.size();

            if(adConut>0){
                classifyADLayout1.setVisibility(View.VISIBLE);
                adImage1.setVisibility(View.VISIBLE);
                adTitle1.setVisibility(View.VISIBLE);
                adContent1.setVisibility(View.VISIBLE);
                AdvertisingItem firstItem=ads.get(0);
                // Each slot repeats the same steps: load the cover image into its ImageView, then
                // set its title and introduction.
                ImageUtils.loadImageFallback(this, firstItem.getCoverPic(), adImage1);
                String hrefTitle=firstItem.getTitle();
                if(!TextUtils.isEmpty(hrefTitle)){
                    adTitle1.setText(hrefTitle);
                }else{
                    // The TextViews are reused across refreshes, so an empty value is written as
                    // "" to wipe the previous ad's text.
                    adTitle1.setText("");
                }
                String hrefContent=firstItem.getIntroduction();
                if(!TextUtils.isEmpty(hrefContent)){
                    adContent1.setText(hrefContent);
                }else{
                    adContent1.setText("");
                }
            }
            if(adConut>1){
                classifyADLayout2.setVisibility(View.VISIBLE);
                adImage2.setVisibility(View.VISIBLE);
                adTitle2 .setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.VISIBLE);
                AdvertisingItem secondItem=ads.get(1);
                ImageUtils.loadImageFallback(this, secondItem.getCoverPic(), adImage2);
                String hrefTitle=secondItem.getTitle();
                if(!TextUtils.isEmpty(hrefTitle)){
                    adTitle2.setText(hrefTitle);
                }else{
                    adTitle2.setText("");
                }
                String hrefContent=secondItem.getIntroduction();
                if(!TextUtils.isEmpty(hrefContent)){
                    adContent2.setText(hrefContent);
                }else{
                    adContent2.setText("");
                }
            }
            if(adConut>2){
                classifyADLayout3.setVisibility(View.VISIBLE);
                adImage3.setVisibility(View.VISIBLE);
                adTitle3 .setVisibility(View.VISIBLE);
                adContent3.setVisibility(View.VISIBLE);
                AdvertisingItem thirdItem=ads.get(2);
                ImageUtils.loadImageFallback(this, thirdItem.getCoverPic(), adImage3);
                String hrefTitle=thirdItem.getTitle();
                if(!TextUtils.isEmpty(hrefTitle)){
                    adTitle3.setText(hrefTitle);
                }else{
                    adTitle3.setText("");
                }
                String hrefContent=thirdItem.getIntroduction();
                if(!TextUtils.isEmpty(hrefContent)){
                    adContent3.setText(hrefContent);
                }else{
                    adContent3.setText("");
                }
            }
            if(adConut>3){
                classifyADLayout4.setVisibility(View.VISIBLE);
                adImage4.setVisibility(View.VISIBLE);
                adTitle4 .setVisibility(View.VISIBLE);
                adContent4.setVisibility(View.VISIBLE);
                AdvertisingItem forthItem=ads.get(3);
                ImageUtils.loadImageFallback(this, forthItem.getCoverPic(), adImage4);
                String hrefTitle=forthItem.getTitle();
                if(!TextUtils.isEmpty(hrefTitle)){
                    adTitle4.setText(hrefTitle);
                }else{
                    adTitle4.setText("");
                }
                String hrefContent=forthItem.getIntroduction();
                if(!TextUtils.isEmpty(hrefContent)){
                    adContent4.setText(hrefContent);
                }else{
                    adContent4.setText("");
                }
            }
            if(adConut>4){
                classifyADLayout5.setVisibility(View.VISIBLE);
                adImage5.setVisibility(View.VISIBLE);
                adTitle5.setVisibility(View.VISIBLE);
                adContent5.setVisibility(View.VISIBLE);
                AdvertisingItem fifthItem=ads.get(4);
                ImageUtils.loadImageFallback(this, fifthItem.getCoverPic(), adImage5);
                String hrefTitle=fifthItem.getTitle();
                if(!TextUtils.isEmpty(hrefTitle)){
                    adTitle5.setText(hrefTitle);
                }else{
                    adTitle5.setText("");
                }
                String hrefContent=fifthItem.getIntroduction();
                if(!TextUtils.isEmpty(hrefContent)){
                    adContent5.setText(hrefContent);
                }else{
                    adContent5.setText("");
                }
            }
        }
    }

    @Override
    public void showCarpoolError(String error) {
        // Null checks guard against a callback arriving when the bound views are unavailable. Only
        // the refresh indicator is stopped, and the current list is left unchanged.
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefreshing();
        }
        ToastUtils.showToast(error);
    }

    /**
     * Result of a full reload. A non-empty result replaces the list. An empty or null result
     * clears the list and shows the no-post view, which onRefresh hid before the reload started.
     */
    @Override
    public void showCarpool(ArrayList<CarpoolItem> items) {
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefreshing();
        }
        if(items!=null&&items.size()>0){
            carpoolItems.clear();
            carpoolItems.addAll(items);
            carSharingAdapter.notifyDataSetChanged();
        }else{
            carpoolItems.clear();
            carSharingAdapter.notifyDataSetChanged();
            if(noPost!=null){
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }
    @OnClick(R.id.back_layout)
    void back(){
        finish();
    }

    @Override
    public void showRefreshError(String error) {
        // Stops the load-more indicator only and keeps the items already shown.
        if(mRefreshLayout!=null){
            mRefreshLayout.finishLoadmore();
        }
        ToastUtils.showToast(error);
    }

    public void showWxLoginDialog() {
        // Passing this activity as the listener routes the dialog's login action to wxLogin().
        WxLoginDialog wxLoginDialog = new WxLoginDialog(CarSharingActivity.this, R.style.customDialogStyle, this);
        wxLoginDialog.show();
    }

    @OnClick(R.id.publish_btn)
    void issue(){
        // Posting requires a login; otherwise the WeChat login dialog opens instead of the issue
        // screen.
        if(userManager.isLogin()){
            startActivity(new Intent(CarSharingActivity.this, CarSharingIssueActivity.class));
        }else{
            showWxLoginDialog();
        }
    }

    /**
     * Result of a load-more. The page is appended to the existing items, and an empty or null page
     * only shows a no-more-content toast.
     */
    @Override
    public void refreshCarpool(ArrayList<CarpoolItem> items) {
        if(mRefreshLayout!=null){
            mRefreshLayout.finishLoadmore();
        }

        if(items!=null&&items.size()>0){
            carpoolItems.addAll(items);
            carSharingAdapter.notifyDataSetChanged();
        }else{
            ToastUtils.showToast("没有更多拼车内容了");
        }
    }

    /**
     * Runs on the main thread because it starts an activity. ACTION_DIAL opens the dialer with the
     * number filled in but does not place the call. NEW_TASK is set on the intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contact(CarContactMsg msg){
        if(msg.isOk()){
            String phone=msg.getPhone();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone)); //跳转到拨号界面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            ToastUtils.showToast("该用户没有给出联系方式");
        }
    }

    /**
     * Clears the list, stops both the refresh and load-more indicators, and shows the no-internet
     * view, which the next onRefresh hides again.
     */
    @Override
    public void showLoadMoreError(String error) {
        carpoolItems.clear();
        carSharingAdapter.notifyDataSetChanged();
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if(noInternet!=null){
            noInternet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Slot n opens adItems.get(n-1) in WebActivity under the "url" extra. The size check skips
        // slots with no stored ad, and an empty path does nothing.
        switch ((view.getId())){
             case R.id.fl_ad_1 :
                 if(adItems.size()>0){
                     AdvertisingItem adItem1 =adItems.get(0);
                     String url= adItem1.getPath();
                     if(!TextUtils.isEmpty(url)){
                         Intent intent = new Intent(this, WebActivity.class);
                         intent.putExtra("url",url);
                         startActivity(intent);
                     }
                 }
                 break;
            case R.id.fl_ad_2 :
                if(adItems.size()>1){
                    AdvertisingItem adItem2 =adItems.get(1);
                    String url= adItem2.getPath();
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_3 :
                if(adItems.size()>2){
                    AdvertisingItem adItem3 =adItems.get(2);
                    String url= adItem3.getPath();
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_4 :
                if(adItems.size()>3){
                    AdvertisingItem adItem4 =adItems.get(3);
                    String url= adItem4.getPath();
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.fl_ad_5 :
                if(adItems.size()>4){
                    AdvertisingItem adItem5 =adItems.get(4);
                    String url= adItem5.getPath();
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sharing);
        // Binding must precede initViews and the listener setup, because both use the bound
        // fields.
        ButterKnife.bind(this);
        // Registers the activity with the application-wide list; onDestroy removes it again.
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);
        initViews();
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                presenter.loadMoreCarpool(typeFilter);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if(noInternet!=null){
                    noInternet.setVisibility(View.GONE);
                }
                if(noPost!=null){
                    noPost.setVisibility(View.GONE);
                }
                presenter.reloadCarpool(typeFilter);
                presenter.loadTopAds();
            }
        });
        // Triggers onRefresh programmatically, so the first list and ads load as soon as the
        // screen is created.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so the analytics agent sees this screen's
        // visible period.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The non-cancelable dialog that wxLogin shows is closed here, the only place in this
        // class that dismisses it, whenever the activity resumes.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the @Subscribe methods receive events only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scene(boolean isSession) {
        if(pendingShareMsg!=null){
            pendingShareMsg.setSession(isSession);
            ThreadPoolManager.getInstance().execute(new WechatShareTask(pendingShareMsg.isSession()?"A2":"A1", "ADD", pendingShareMsg.getShareDTO()));
            pendingShareMsg=null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareWxMsg msg){
        if(userManager.isLogin()){
            if(msg.getShareDTO()!=null){
                // Must be stored before the dialog opens, because scene() reads it when the user
                // picks a target.
                pendingShareMsg=msg;
                ShareSceneDialog shareSceneDialog=new ShareSceneDialog(CarSharingActivity.this,R.style.customDialogStyle,this);
                shareSceneDialog.show();
            }else{
                ToastUtils.showToast("您要分享的链接不存在");
            }
        }else{
            showWxLoginDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg photoMsg){
        // The whole photo message is passed to BigPhotoActivity as a JSON string under the "json"
        // extra.
        Intent intent=new Intent(this, BigPhotoActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().toJson(photoMsg));
        startActivity(intent);
    }

    @OnClick(R.id.tv_tab1)
    void tab1Click(){

        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setTextColor(this.getResources().getColor(R.color.textWhite));
            tab2.setTextColor(this.getResources().getColor(R.color.appYellow));
            tab1.setBackground(this.getResources().getDrawable(R.drawable.find_tab1_shape_yellow));
            tab2.setBackground(this.getResources().getDrawable(R.drawable.find_tab2_shape_white));
        } else {
            tab1.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab1_shape_yellow));
            tab2.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab2_shape_white));
        }
        typeFilter=CarpoolType.FIND_CAR.getCode();
        mRefreshLayout.startRefresh();
    }

    @OnClick(R.id.tv_tab2)
    void tab2Click(){
        tab1.setTextColor(this.getResources().getColor(R.color.appYellow));
        tab2.setTextColor(this.getResources().getColor(R.color.textWhite));

        if (Build.VERSION.SDK_INT >= 16) {
            tab1.setBackground(this.getResources().getDrawable(R.drawable.find_tab1_shape_white));
            tab2.setBackground(this.getResources().getDrawable(R.drawable.find_tab2_shape_yellow));
        } else {
            tab1.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab1_shape_white));
            tab2.setBackgroundDrawable(this.getResources().getDrawable (R.drawable.find_tab2_shape_yellow));
        }
        typeFilter=CarpoolType.FIND_PEOPLE.getCode();
        mRefreshLayout.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOk(UploadPostMsg msg){
        // Success shows a toast only when the message's type equals 4. A failure shows a toast
        // whatever the type.
        if(msg.isOk()){
            if(msg.getType()==4){
                ToastUtils.showToast("发布成功，请刷新查看");
            }
        }else{
            ToastUtils.showToast("发布失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo){
        if(userInfo!=null){
            String uid=userInfo.getId();
            if(uid!=null&&!uid.isEmpty()){
                String myId= userManager.getUserInfo().getId();
                if(myId!=null){
                    if(uid.equals(myId)){
                        startActivity(new Intent(this, MinePostActivity.class));
                    }else{
                        Intent intent=new Intent(this, UserActivity.class);
                        intent.putExtra("userId",uid);
                        startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(this, UserActivity.class);
                    intent.putExtra("userId",uid);
                    startActivity(intent);
                }
            }else{
                ToastUtils.showToast("该用户可能已经注销账号");
            }
        }
    }

    @Override
    public void wxLogin() {
        if (!APP.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信后再登录!");
        } else {
            loadingDialog = CustomProgressDialog.createLoadingDialog(CarSharingActivity.this, "正在加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WxAuthHelper.sendAuthRequest();
        }
    }
}
