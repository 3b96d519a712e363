/*
 * Shows one talk post with its remarks and lets a logged-in user praise it, share it, open user
 * profiles and post remarks or replies. onCreate reads the "id" extra and starts a refresh, which
 * asks the presenter for the talk. showTalk then stores the talk, turns pull-to-refresh off and
 * load-more on, and requests the first remarks page; each later load-more appends the next page
 * through showRemarks. The remarks list is shared with the adapter, and showTalkInfo adds an empty
 * entry before any remarks arrive, so real remarks start at index 1. Posting runs showReplyInput
 * to build pendingRemark, sendRemark to check the text and uploadRemark to send it and insert the
 * result locally, while event-bus messages handled between onStart and onStop route praise, quote,
 * share, avatar and login requests.
 */
package com.velreren.xiangyin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.TalkDetailAdapter;
import com.velreren.xiangyin.presenter.TalkRemarkPresenter;
import com.velreren.xiangyin.task.WechatShareTask;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.RemarkResult;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.msg.PraiseRemarkMsg;
import com.velreren.xiangyin.model.msg.QuoteRemarkMsg;
import com.velreren.xiangyin.model.msg.ShareWxMsg;
import com.velreren.xiangyin.ui.view.TalkDetailView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.utils.ThreadPoolManager;
import com.velreren.xiangyin.utils.UserApi;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.CustomProgressDialog;
import com.velreren.xiangyin.widgets.WxLoginDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's item-click listener, the presenter's view and the login dialog's
 * callback, so all three report back into this one instance.
 */
public class TalkDetailActivity extends AppCompatActivity implements TalkDetailAdapter.OnItemClickListener,
        TalkDetailView, WxLoginDialog.WxLoginListener {
    /**
     * Filled in by TalkDetailActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.xy_detail_bottom_praise_img) ImageView praiseImg;
    @BindView(R.id.xy_detail_bottom_praise_num) TextView praiseNum;
    @BindView(R.id.xy_detail_bottom_remark_num) TextView remarkNum;
    /**
     * bottomShow1 holds the praise and remark actions and bottomShow2 holds the reply input;
     * showReplyInput, hideReplyInput and showTalkInfo keep one of them visible and the other gone.
     */
    @BindView(R.id.xy_detail_bottom_show1) LinearLayout bottomShow1;
    @BindView(R.id.xy_detail_bottom_show2) RelativeLayout bottomShow2;

    @BindView(R.id.xy_detail_input_edit) EditText edit;
    @BindView(R.id.xy_detail_input_send) TextView send;

    private TwinklingRefreshLayout refreshLayout;
    private TalkDetailAdapter adapter;
    /**
     * Assigned only in showReplyInput, so hideReplyInput depends on the input having been opened
     * at least once.
     */
    private InputMethodManager inputMethodManager;

    /**
     * True while the reply input is open; onBackPressed checks it to close the input instead of
     * leaving the screen.
     */
    private boolean replyShowing;

    private String talkId;
    /**
     * Null until showTalk runs; while null, showReplyInput does nothing and shareWx shares
     * nothing.
     */
    private TalkilalkDTO talk;
    /**
     * The same list object the adapter displays, so changing it and calling notifyDataSetChanged
     * updates the screen.
     */
    private List<TalkilalkRemarkDTO> remarks;
    /**
     * Draft built by showReplyInput and sent by uploadRemark; the upload callbacks clear it only
     * if it is still the draft they sent, so a newer draft started during the request is kept.
     */
    private TalkilalkRemarkDTO pendingRemark;
    /**
     * Target of the next remark, either the talk itself or the remark at replyPosition in remarks;
     * set by bottomTextClick or onItemClick before the input opens.
     */
    private boolean replyToTalk;
    private int replyPosition;
    /**
     * Starts true and turns false on the first empty page, so the "no more" toast appears only
     * from the second empty page on.
     */
    private boolean hasMore = true;

    /**
     * Counts talk-load failures; it is reset only when showTalkError gives up, not when a load
     * succeeds.
     */
    int retryCount = 0;

    private PrefsUtils userManager;
    /**
     * Created with this activity as its view, so presenter results come back through the
     * TalkDetailView methods below.
     */
    private TalkRemarkPresenter presenter = new TalkRemarkPresenter(this);

    /**
     * One map reused for every upload and cleared before each use.
     */
    private Map params;
    private UserApi remarkApi;

    private Dialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xy_detail);

        ButterKnife.bind(this);

        ViewUtils.setStatusBarWhite(this);

        APP.getInstance().addActivity(this);

        // Without an id the activity finishes at once and the rest of the setup, including
        // remarkApi, userManager and the adapter, is skipped.
        talkId = getIntent().getStringExtra("id");
        if (talkId == null || talkId.isEmpty()) {
            Toast.makeText(this, "该帖子可能已经被删除", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            remarkApi = ApiClient.createApi();
            userManager = PrefsUtils.getInstance();
            params = new HashMap();
            refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.xy_detail_refresh);
            RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.xy_detail_recycler);
            remarks = new ArrayList<>();
            adapter = new TalkDetailAdapter(this, remarks);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // Refresh loads only the talk and load-more loads only remarks; load-more stays off
            // until showTalk enables it, so remarks are never requested before the talk.
            RefreshViewUtils.setupRefreshLayout(this, refreshLayout);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    presenter.loadRemarks(talkId);
                }

                @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    presenter.loadTalkDetail(talkId);
                }
            });
            // Starting the refresh from code fires onRefresh, which makes the first loadTalkDetail
            // call.
            refreshLayout.startRefresh();
        }
    }

    @Override protected void onDestroy() {
        // Balances addActivity in onCreate, which also runs when the id check finishes the
        // activity early.
        APP.getInstance().removeActivity(this);
        // Disposed only on destroy, so requests still running complete while the screen is out of
        // view.
        presenter.dispose();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Closes the loading dialog opened by wxLogin once this screen is resumed, for example
        // after coming back from the login flow.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Subscriptions are live only between onStart and onStop, so the event handlers below
        // never run while the activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //评论支持
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(PraiseRemarkMsg msg) {
        // A remark without an id is ignored without any message; otherwise it is praised as a
        // TALKILALK_REMARK target.
        if (userManager.isLogin()) {
            TalkilalkRemarkDTO remark = msg.getTalkilalkRemarkDTO();
            String remarkId = remark.getId();

            if (remarkId != null) {
                presenter.submitTarget(remarkId, MatterType.TALKILALK_REMARK.getCode());
            }
        } else {
            showLoginDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteRemarkClick(QuoteRemarkMsg msg) {
        if (userManager.isLogin()) {
            // Stamps the message with the current talk id and passes it to RemarkActivity as JSON
            // under the "json" extra.
            msg.setTalkilalkId(adapter.getTalk().getId());

            String json = GsonUtils.getInstance().toJson(msg);

            Intent intent = new Intent(this, RemarkActivity.class);
            intent.putExtra("json", json);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareWx(ShareWxMsg msg) {
        if (userManager.isLogin()) {
            // The session flag picks which of the two codes is passed to WechatShareTask.
            String s = msg.isSession() ? "A2" : "A1";
            if (talk != null) {
                // The share runs on the thread pool; nothing is shared before the talk has loaded.
                ThreadPoolManager.getInstance().execute(new WechatShareTask(s, "ADD", talk.getShareDTO()));
            }
        } else {
            showLoginDialog();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void userAvatasClick(UserInfo userInfo) {
        // Runs without a login check; a null userInfo is ignored and an empty id only shows a
        // toast.
        if (userInfo != null) {
            String id = userInfo.getId();
            if (id == null || id.isEmpty()) {
                Toast.makeText(this, "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
            } else {
                // A click on one's own avatar opens MinePostActivity; any other id, or any id when
                // the stored user has none, opens UserActivity with the id under "userId".
                String userId = userManager.getUserInfo().getId();
                if (userId != null) {
                    if (id.equals(userId)) {
                        Intent intent = new Intent(this, MinePostActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, UserActivity.class);
                        intent.putExtra("userId", id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, UserActivity.class);
                    intent.putExtra("userId", id);
                    startActivity(intent);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginMsg msg) {
        // Lets other components ask for the login dialog through the event bus.
        showLoginDialog();
    }

    @Override
    public void onItemClick(android.support.v7.widget.RecyclerView parent, View view, int position) {
        // position indexes remarks directly, the same list the adapter shows.
        if (userManager.isLogin()) {
            replyPosition = position;
            TalkilalkRemarkDTO remark = remarks.get(position);
            String remarkUserName = remark.getUserDTO().getNickName();
            final String hintText = "回复 " + remarkUserName;
            // Saved together with replyPosition so uploadRemark knows which remark this reply
            // answers.
            replyToTalk = false;

            showReplyInput(hintText, false, remark);
        } else {
            showLoginDialog();
        }
    }

    /**
     * The bottom text and the remark icon both open the input for a remark on the talk itself.
     */
    @OnClick({R.id.xy_detail_bottom_text, R.id.xy_detail_bottom_remark_img}) void bottomTextClick() {
        if (userManager.isLogin()) {
            replyToTalk = true;
            showReplyInput("回复Ta", true, null);
        } else {
            showLoginDialog();
        }
    }

    private void showReplyInput(String text, boolean toTalk, TalkilalkRemarkDTO remark) {
        // Does nothing until a talk with a non-empty id has loaded; otherwise it replaces any
        // earlier draft with a new pendingRemark.
        if (talk != null && talk.getId() != null && !talk.getId().isEmpty()) {
            pendingRemark = new TalkilalkRemarkDTO();
            UserInfo userInfo = userManager.getUserInfo();
            pendingRemark.setUserId(userInfo.getId());
            pendingRemark.setTalkilalkId(adapter.getTalk().getId());
            pendingRemark.setRemarkType("T");
            pendingRemark.setRemarkTalkilalk(toTalk);
            pendingRemark.setUserDTO(userInfo);

            // A reply carries the id of the remark it answers; for a talk-level remark that field
            // stays unset.
            if (!toTalk) {
                String id = remark.getId();
                pendingRemark.setTalkilalkRemarkId(id);
            }

            bottomShow1.setVisibility(View.GONE);
            bottomShow2.setVisibility(View.VISIBLE);
            edit.requestFocus();
            edit.setHint(text);

            InputMethodManager editInputManager = (InputMethodManager)edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focus request just above lets showSoftInput attach the keyboard to this field.
            editInputManager.showSoftInput(edit, 0);

            replyShowing = true;
            // Kept for hideReplyInput.
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override public void onBackPressed() {
        // Back first closes an open reply input and only finishes the activity when no input is
        // shown.
        if (replyShowing) {
            hideReplyInput();
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        Toast.makeText(this, "赞成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        
    }

    @Override
    public void showTalk(TalkilalkDTO talk) {
        // After the talk arrives, pull-to-refresh is turned off and further loading only pages
        // remarks.
        refreshLayout.finishRefreshing();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);

        this.talk = talk;

        showTalkInfo(talk);

        presenter.loadRemarks(talkId);
    }

    @Override
    public void showTalkError(String msg) {
        // Example: the first two failures (count 1 and 2) restart the refresh and call
        // loadTalkDetail again; the third (count 3) stops, resets the count to 0 and shows a
        // toast.
        retryCount++;

        if (retryCount < 3) {
            refreshLayout.startRefresh();
        } else {
            retryCount = 0;
            refreshLayout.finishRefreshing();
            Toast.makeText(this, "网络出现错误，获取帖子失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showRemarks(ArrayList<TalkilalkRemarkDTO> remarkDTOs) {
        // Each non-empty page is appended after the remarks already shown, and a null or empty
        // page sets hasMore to false.
        refreshLayout.finishLoadmore();

        if(remarkDTOs != null
                && remarkDTOs.size() > 0) {
            remarks.addAll(remarkDTOs);
            adapter.notifyDataSetChanged();
        } else {
            if (!hasMore) {
                Toast.makeText(this, "没有更多评论了", Toast.LENGTH_SHORT).show();
            }
            hasMore = false;
        }
    }

    @Override
    public void showRemarkError(String msg) {
        // The load-more spinner is stopped on error too, so the user can pull again to retry.
        refreshLayout.finishLoadmore();
        Toast.makeText(this, "加载失败，请重新尝试" , Toast.LENGTH_SHORT).show();
    }

    private void showTalkInfo(TalkilalkDTO talk) {
        bottomShow1.setVisibility(View.VISIBLE);
        bottomShow2.setVisibility(View.GONE);

        // The praised and unpraised states differ only in icon and text color; a null count shows
        // as 0 in both.
        boolean hasPraise = talk.isHasPraise();
        if (hasPraise) {
            praiseImg.setImageResource(R.mipmap.dadianzan);
            praiseNum.setTextColor(getResources().getColor(R.color.appYellow));

            Integer praise = talk.getPraiseNum();
            if (praise != null) {
                praiseNum.setText(String.format(Locale.CHINA, "%d", praise));
            } else {
                praiseNum.setText(String.format(Locale.CHINA, "%d", 0));
            }
        } else {
            praiseImg.setImageResource(R.mipmap.daweizan);
            praiseNum.setTextColor(getResources().getColor(R.color.textWhite));

            final Integer praise1 = talk.getPraiseNum();
            if (praise1 != null) {
                praiseNum.setText(String.format(Locale.CHINA, "%d", praise1));
            } else {
                praiseNum.setText(String.format(Locale.CHINA, "%d", 0));
            }
        }

        // The remark count shown here is later incremented in place by uploadRemark.
        Integer remark1 = talk.getRemarkNum();
        if (remark1 != null) {
            remarkNum.setText(String.format(Locale.CHINA, "%d", remark1));
        } else {
            remarkNum.setText(String.format(Locale.CHINA, "%d", 0));
        }

        // This empty entry is added before any remarks load, so it holds index 0 and uploadRemark
        // inserts talk-level remarks at index 1 right after it.
        remarks.add(new TalkilalkRemarkDTO());
        adapter.setTalk(talk);
        adapter.notifyDataSetChanged();
    }

    public void showLoginDialog() {
        // Each call creates a new dialog, which calls wxLogin on this activity through
        // WxLoginListener.
        WxLoginDialog loginDialog = new WxLoginDialog(this, R.style.customDialogStyle, this);
        loginDialog.show();
    }

    @Override
    public void wxLogin() {
        final IWXAPI wxApi = APP.getInstance().getWxApi();
        // Without the app installed, only a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信后再登录！", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sample_wx_asd_qw";
            APP app = (APP) getApplication();
            final IWXAPI api = app.getWxApi();
            // The login result does not come back to this method; the loading dialog opened next
            // stays up until onResume dismisses it or the user cancels it.
            api.sendReq(req);

            loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @OnClick(R.id.xy_detail_input_send) void sendRemark() {
        String text = edit.getText().toString().trim();
        // Text that is empty after trimming drops the draft; in both cases the input closes
        // afterwards.
        if(!text.isEmpty()) {
            pendingRemark.setContent(text);

            uploadRemark(text);
        } else {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            pendingRemark = null;
        }
        hideReplyInput();
    }

    private void uploadRemark(String text) {
        // The draft, target and position are captured in final copies, so the callback uses the
        // values from send time even if the user starts another reply before the response arrives.
        final TalkilalkRemarkDTO remark = pendingRemark;
        final boolean toTalk = replyToTalk;
        final int position = replyPosition;
        pendingRemark.setContent(text);
        pendingRemark.setRemarkTime("刚刚");

        // Clearing stops keys such as talkilalkRemarkId left over from an earlier reply from being
        // sent with a talk-level remark.
        params.clear();
        params.put("userId", pendingRemark.getUserId());
        params.put("talkilalkId", pendingRemark.getTalkilalkId());
        params.put("remarkType", "T");
        params.put("content", text);

        if (replyToTalk) {
            params.put("remarkTalkilalk", true);
        } else {
            params.put("remarkTalkilalk", false);
            // The id of the remark being answered is read from remarks again at send time.
            params.put("talkilalkRemarkId", remarks.get(replyPosition).getId());
            params.put("replyTalkilalkRemarkId", "");
        }

        String s = GsonUtils.getInstance().toJson(params);
        // The signature is computed from the same JSON string that is sent, along with the device
        // tag and user id.
        String sign = ApiClient.sign(s);
        remarkApi.addTalkilalkRemark(s, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<RemarkResult>>() {
                    @Override public void onResponse(Call<DataModel<RemarkResult>> call,
                            Response<DataModel<RemarkResult>> response) {
                        if (response.isSuccessful()) {
                            DataModel<RemarkResult> rr = response.body();
                            RemarkResult rd = rr.getData();
                            String remarkId = rd.getTalkilalkRemarkId();
                            // A successful response without a remark id leaves the list unchanged
                            // and shows no toast.
                            if (remarkId != null && !remarkId.isEmpty()) {
                                remark.setTalkilalkRemarkId(remarkId);
                                remark.setId(remarkId);

                                // Talk-level remarks go to index 1, after the empty first entry,
                                // so the newest appears first; replies go to the front of the
                                // target's nested list, which is created when null or empty.
                                if (toTalk) {
                                    remarks.add(1, remark);
                                } else {
                                    TalkilalkRemarkDTO remarkDTO = remarks.get(position);
                                    List<TalkilalkRemarkDTO> list
                                            = remarkDTO.getTalkilalkRemarkDTOs();
                                    if (list != null && list.size() > 0) {
                                        list.add(0, remark);
                                    } else {
                                        list = new ArrayList<>();
                                        list.add(remark);

                                        remarkDTO.setTalkilalkRemarkDTOs(list);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                if (pendingRemark == remark) pendingRemark = null;

                                // The count is read back from the view rather than from talk; for
                                // example "12" becomes "13", and text that does not parse is left
                                // as it is.
                                String rText = (String) remarkNum.getText();
                                try {
                                    int n = Integer.parseInt(rText);
                                    remarkNum.setText(String.format(Locale.CHINA, "%d", n + 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Toast.makeText(TalkDetailActivity.this,
                                        "上传评论成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TalkDetailActivity.this,
                                    "上传评论失败", Toast.LENGTH_SHORT).show();
                            if (pendingRemark == remark) pendingRemark = null;
                        }
                    }

                    @Override public void onFailure(Call<DataModel<RemarkResult>> call,
                            Throwable t) {
                        Toast.makeText(TalkDetailActivity.this, "上传评论失败", Toast.LENGTH_SHORT)
                                .show();
                        if (pendingRemark == remark) pendingRemark = null;
                    }
                });
    }

    private void hideReplyInput() {
        // Hides the keyboard and clears the text before the action bar comes back.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        edit.setText("");

        bottomShow1.setVisibility(View.VISIBLE);
        bottomShow2.setVisibility(View.GONE);
        replyShowing = false;
    }

    @OnClick(R.id.xy_detail_bottom_praise_img) void bottomPraise() {
        if (userManager.isLogin()) {
            TalkilalkDTO talkilalkDTO = adapter.getTalk();
            if (talkilalkDTO != null) {
                boolean hasPraise = talkilalkDTO.isHasPraise();
                // Optimistic update: the icon and count change at once without waiting for
                // submitTarget; for example a count of 7 shows 8, and a null count shows 1.
                if (!hasPraise) {
                    presenter.submitTarget(talkilalkDTO.getId(), MatterType.TALKILALK.getCode());
                    praiseImg.setImageResource(R.mipmap.dadianzan);

                    Integer num = talkilalkDTO.getPraiseNum();
                    if(num != null) {
                        num = num + 1;
                        praiseNum.setText(String.valueOf(num));
                    } else {
                        praiseNum.setText(String.valueOf(1));
                    }
                } else {
                    Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.xy_detail_back) void back() {
        finish();
    }
}
