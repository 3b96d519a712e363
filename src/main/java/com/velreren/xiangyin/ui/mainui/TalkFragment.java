/*
 * Shows a pull-to-refresh list of talk posts under up to five topic tiles and a "more topics"
 * tile, with a TalkListPresenter calling back into the TopicView methods here. onCreateView binds
 * the views, creates the shared topics and talks lists, wires the adapter and the refresh
 * listener, then starts a refresh. A refresh hides the empty-state panels and asks the presenter
 * for topics and talks, while load-more asks for more talks. The callbacks replace or append to
 * the talks list that the adapter reads, then stop the matching spinner. A refresh requested while
 * the fragment is hidden waits in refreshPending until onHiddenChanged reports it shown again, and
 * EventBus messages arrive only between onStart and onStop.
 */
package com.velreren.xiangyin.ui.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.TalkAdapter;
import com.velreren.xiangyin.presenter.TalkListPresenter;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.model.emus.MatterType;
import com.velreren.xiangyin.model.msg.BigPhotoMsg;
import com.velreren.xiangyin.model.msg.RegistMsg;
import com.velreren.xiangyin.model.msg.UploadPostMsg;
import com.velreren.xiangyin.ui.BigPhotoActivity;
import com.velreren.xiangyin.ui.TalkDetailActivity;
import com.velreren.xiangyin.ui.view.TopicView;
import com.velreren.xiangyin.ui.topicui.TopicDetailActivity;
import com.velreren.xiangyin.ui.topicui.TopicHotActivity;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one instance is the presenter's view, the click listener for the topic tiles and the
 * item-click listener for the talk list.
 */
public class TalkFragment extends Fragment implements View.OnClickListener, TalkAdapter.OnItemClickListener, TopicView {
    @BindView(R.id.xy_refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.xy_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_internet)
    LinearLayout noInternet;
    @BindView(R.id.no_post)
    LinearLayout noPost;

    @BindView(R.id.topic_layout_1)
    RelativeLayout topicLayout1;
    @BindView(R.id.topic_layout_2)
    RelativeLayout topicLayout2;
    @BindView(R.id.topic_layout_3)
    RelativeLayout topicLayout3;

    @BindView(R.id.topic_1)
    TextView topic1;
    @BindView(R.id.topic_2)
    TextView topic2;
    @BindView(R.id.topic_3)
    TextView topic3;
    @BindView(R.id.topic_4)
    TextView topic4;
    @BindView(R.id.topic_5)
    TextView topic5;
    @BindView(R.id.topic_6)
    TextView topic6;

    @BindView(R.id.topic_1_icon)
    ImageView icon1;
    @BindView(R.id.topic_2_icon)
    ImageView icon2;
    @BindView(R.id.topic_3_icon)
    ImageView icon3;
    @BindView(R.id.topic_4_icon)
    ImageView icon4;
    @BindView(R.id.topic_5_icon)
    ImageView icon5;
    @BindView(R.id.topic_6_icon)
    ImageView icon6;

    /**
     * Created in the constructor with this fragment as its view, so it exists before any view is
     * bound; released in onDestroy.
     */
    private TalkListPresenter presenter;

    private TalkAdapter adapter;
    /**
     * Set by requestRefresh while hidden; onHiddenChanged(false) consumes it and clears it.
     */
    private boolean refreshPending;
    /**
     * Mirrors the last onHiddenChanged value and starts false, so a request made before any hide
     * change refreshes at once.
     */
    private boolean hidden;

    /**
     * Filled by showTopics so openTopicDetail can map a tile's index to a topic id.
     */
    private List<TopicDTO> topics;
    /**
     * The same list instance is handed to TalkAdapter, so callbacks change it in place and then
     * notify; assigning a new list would leave the adapter showing the old one.
     */
    private List<TalkilalkDTO> talks;

    public TalkFragment() {
        super();
        this.presenter = new TalkListPresenter(this);
    }

    //开始刷新数据，隐藏时延后到重新显示
    public void requestRefresh() {
        // While hidden, only remember the request; the refresh runs when the fragment is shown
        // again.
        if (hidden) {
            refreshPending = true;
        } else {
            // startRefresh fires the listener's onRefresh, which asks the presenter for data; the
            // null check covers calls made before onCreateView has bound the views.
            if (mRefreshLayout != null) mRefreshLayout.startRefresh();
        }
    }

    /**
     * 点击条目
     *
     * @param parent   RecyclerView
     * @param v        点击的view
     * @param position 位置
     */
    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        // position indexes talks, the same list the adapter displays.
        String talkId = talks.get(position).getId();
        // A null or empty id gets a toast instead of opening the detail screen.
        if (talkId != null && !talkId.isEmpty()) {
            Intent intent = new Intent(getContext(), TalkDetailActivity.class);
            intent.putExtra("id", talkId);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "帖子可能已经被删除", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showTopicError(String error) {
        //停止刷新动画
        if (mRefreshLayout != null) mRefreshLayout.finishRefreshing();
        Toast.makeText(getContext(), "请求失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showTalkList(ArrayList<TalkilalkDTO> talkilalks) {
        //停止刷新动画
        if (mRefreshLayout != null) mRefreshLayout.finishRefreshing();
        // A non-empty result replaces the list; null or empty clears it and shows the no-post
        // panel, which the next onRefresh hides again.
        if (talkilalks != null && talkilalks.size() > 0) {
            talks.clear();
            talks.addAll(talkilalks);
            adapter.notifyDataSetChanged();
        } else {
            talks.clear();
            adapter.notifyDataSetChanged();
            if (noPost != null) noPost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshList() {
        // Only shows a toast; the list is not reloaded here.
        Toast.makeText(getContext(), "赞成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListError(String error) {
        //停止加载动画
        if (mRefreshLayout != null) mRefreshLayout.finishLoadmore();
        Toast.makeText(getContext(), "加载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void appendTalkList(ArrayList<TalkilalkDTO> talkilalks) {
        //停止加载动画
        if (mRefreshLayout != null) mRefreshLayout.finishLoadmore();
        // New items go at the end, so existing positions stay valid; an empty page leaves the list
        // as it is and reports that there is nothing more.
        if (talkilalks != null && talkilalks.size() > 0) {
            talks.addAll(talkilalks);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), "没有更多帖子了", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showTopicsError(String errorMsg) {
        // A failed topic load hides all three tile rows.
        topicLayout1.setVisibility(View.GONE);
        topicLayout2.setVisibility(View.GONE);
        topicLayout3.setVisibility(View.GONE);
    }

    @Override
    public void showTopics(ArrayList<TopicDTO> topicDTOS) {
        // Stored first so tile clicks can look up ids, then shown on the tiles.
        topics.clear();
        topics.addAll(topicDTOS);
        updateTopics(topicDTOS);
    }

    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showMoreError(String error) {

        // Clears the list, stops both spinners and shows the no-internet panel, which the next
        // onRefresh hides.
        talks.clear();
        adapter.notifyDataSetChanged();

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        if (noInternet != null) noInternet.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Tiles 1 to 5 map to topics indexes 0 to 4; tile 6 opens the hot topics screen whatever
        // data is loaded.
        switch (v.getId()) {
            case R.id.topic_1://话题 1
                openTopicDetail(0);
                break;
            case R.id.topic_2://话题 2
                openTopicDetail(1);
                break;
            case R.id.topic_3://话题 3
                openTopicDetail(2);
                break;
            case R.id.topic_4://话题 4
                openTopicDetail(3);
                break;
            case R.id.topic_5://话题 5
                openTopicDetail(4);
                break;
            case R.id.topic_6://更多热门话题
                Intent intent = new Intent(getContext(), TopicHotActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void openTopicDetail(int index) {
        // Index check: with 3 topics loaded, tapping topic_4 (index 3) does nothing because size 3
        // is not greater than 3.
        if (topics != null && topics.size() > index) {
            String topicId = topics.get(index).getId();
            if (topicId != null && !topicId.isEmpty()) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("id", topicId);
                startActivity(intent);
            }
        }
    }

    /**
     * Tiles sit in rows of two: row 1 holds indexes 0 and 1, row 2 holds 2 and 3, and row 3 holds
     * 4 plus the "more" tile. All rows start hidden, and a row becomes visible only when its first
     * index is reached; for example, 3 topics show rows 1 and 2, with index 2 the only entry this
     * call writes to row 2.
     */
    private void updateTopics(List<TopicDTO> topicDTOS) {
        topicLayout1.setVisibility(View.GONE);
        topicLayout2.setVisibility(View.GONE);
        topicLayout3.setVisibility(View.GONE);

        if (topicDTOS != null && topicDTOS.size() > 0) {
            // At most the first five topics are shown, whatever the list size.
            for (int i = 0; i < topicDTOS.size() && i < 5; i++) {
                String topicName = topicDTOS.get(i).getName();
                // Names longer than 8 chars are cut to their first 8 chars plus "..."; a 10-char
                // name becomes 8 chars and the dots.
                if (topicName != null && topicName.length() > 8) {
                    topicName = topicName.substring(0,8) + "...";
                }
                // A non-empty handle URL loads with a placeholder while loading and an error image
                // if it fails; a missing picture or URL shows the placeholder image.
                PictureInfo pictureInfo = topicDTOS.get(i).getCoverPic();
                if (i == 0) {
                    topicLayout1.setVisibility(View.VISIBLE);
                    if (topicName != null) topic1.setText(topicName);
                    if (pictureInfo != null) {
                        String url = pictureInfo.getHandleUrl();
                        if (url != null && !url.isEmpty()) {
                            Glide.with(this).load(url)
                                    .placeholder(R.mipmap.place_holder)
                                    .error(R.mipmap.place_error)
                                    .into(icon1);
                        } else {
                            Glide.with(this).load(R.mipmap.place_holder).into(icon1);
                        }
                    } else {
                        Glide.with(this).load(R.mipmap.place_holder).into(icon1);
                    }
                } else if (i == 1) {
                    if (topicName != null) topic2.setText(topicName);
                    if (pictureInfo != null) {
                        String url = pictureInfo.getHandleUrl();
                        if (url != null && !url.isEmpty()) {
                            Glide.with(this).load(url)
                                    .placeholder(R.mipmap.place_holder)
                                    .error(R.mipmap.place_error)
                                    .into(icon2);
                        } else {
                            Glide.with(this).load(R.mipmap.place_holder).into(icon2);
                        }
                    } else {
                        Glide.with(this).load(R.mipmap.place_holder).into(icon2);
                    }
                } else if (i == 2) {
                    topicLayout2.setVisibility(View.VISIBLE);
                    if (topicName != null) topic3.setText(topicName);
                    if (pictureInfo != null) {
                        String url = pictureInfo.getHandleUrl();
                        if (url != null && !url.isEmpty()) {
                            Glide.with(this).load(url)
                                    .placeholder(R.mipmap.place_holder)
                                    .error(R.mipmap.place_error)
                                    .into(icon3);
                        } else {
                            Glide.with(this).load(R.mipmap.place_holder).into(icon3);
                        }
                    } else {
                        Glide.with(this).load(R.mipmap.place_holder).into(icon3);
                    }
                } else if (i == 3) {
                    if (topicName != null) topic4.setText(topicName);
                    if (pictureInfo != null) {
                        String url = pictureInfo.getHandleUrl();
                        if (url != null && !url.isEmpty()) {
                            Glide.with(this).load(url)
                                    .placeholder(R.mipmap.place_holder)
                                    .error(R.mipmap.place_error)
                                    .into(icon4);
                        } else {
                            Glide.with(this).load(R.mipmap.place_holder).into(icon4);
                        }
                    } else {
                        Glide.with(this).load(R.mipmap.place_holder).into(icon4);
                    }
                } else if (i == 4) {
                    topicLayout3.setVisibility(View.VISIBLE);
                    if (topicName != null) topic5.setText(topicName);
                    if (pictureInfo != null) {
                        String url = pictureInfo.getHandleUrl();
                        if (url != null && !url.isEmpty()) {
                            Glide.with(this).load(url)
                                    .placeholder(R.mipmap.place_holder)
                                    .error(R.mipmap.place_error)
                                    .into(icon5);
                        } else {
                            Glide.with(this).load(R.mipmap.place_holder).into(icon5);
                        }
                    } else {
                        Glide.with(this).load(R.mipmap.place_holder).into(icon5);
                    }
                    // The "more" tile gets its text and icon only when a fifth topic exists,
                    // together with row 3.
                    topic6.setText("#更多热门话题#");
                    Glide.with(this).load(R.mipmap.topic_more)
                            .placeholder(R.mipmap.place_holder)
                            .error(R.mipmap.place_error)
                            .into(icon6);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_talk, container, false);
        // Fills every @BindView field; the listeners and setup below use them, so this must come
        // first.
        ButterKnife.bind(this, view);
        topic1.setOnClickListener(this);
        topic2.setOnClickListener(this);
        topic3.setOnClickListener(this);
        topic4.setOnClickListener(this);
        topic5.setOnClickListener(this);
        topic6.setOnClickListener(this);

        // Created before the adapter so the adapter receives this exact talks instance.
        topics = new ArrayList<>();
        talks = new ArrayList<>();

        adapter = new TalkAdapter(talks, getContext());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        //刷新布局
        RefreshViewUtils.setupRefreshLayout(getContext(), mRefreshLayout);

        // Runs on the refresh layout's pull-down and pull-up gestures, as well as on startRefresh.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                presenter.loadMoreTalks();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Hides both empty-state panels up front so the coming callbacks decide which one,
                // if any, to show.
                noInternet.setVisibility(View.GONE);
                noPost.setVisibility(View.GONE);
                // Two separate requests; the refresh spinner is stopped by whichever of
                // showTalkList, showTopicError or showMoreError runs.
                presenter.loadTopics();
                presenter.refreshTalks();
            }
        });

        // The first load starts as soon as the view is created.
        mRefreshLayout.startRefresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, a deferred refresh runs once and the flag is cleared.
        if (!hidden) {
            if (refreshPending) {
                if (mRefreshLayout != null) mRefreshLayout.startRefresh();
                refreshPending = false;
            }
        }
        // Updated after the check, so the branch above sees the new state only through its
        // parameter.
        this.hidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted while stopped do not reach this
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Disposed only on destroy, so requests still running complete while the fragment is out
        // of view.
        presenter.dispose();
        super.onDestroy();
    }

    //通知主界面有注册消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasRegistOk(RegistMsg msg) {
        // A successful registration reloads the list; ThreadMode.MAIN means it runs on the UI
        // thread.
        if (msg.isOk()) {
            mRefreshLayout.startRefresh();
        }

    }

    //有赞事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praise(TalkilalkDTO talkilalkDTO) {
        // Only a non-empty id is submitted, together with the TALKILALK type code that tells the
        // presenter what kind of item is being praised.
        String talkId = talkilalkDTO.getId();
        if (talkId != null && !talkId.isEmpty()) {
            presenter.submitTarget(talkId, MatterType.TALKILALK.getCode());
        }
    }

    //跳到大图页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBigPhotoEvent(BigPhotoMsg msg) {
        // The whole message is passed as JSON under the "json" extra.
        Intent intent = new Intent(getContext(), BigPhotoActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().toJson(msg));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPostOK(UploadPostMsg msg) {
        // Only reports the result in a toast; the list is not refreshed.
        if (msg != null) {
            if (msg.isOk()) {
                Toast.makeText(getContext(), "发布成功，刷新查看", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
