/*
 * Shows a discovery screen with a scrolling announcement ticker, a list of local info entries and
 * six shortcut buttons that each log an analytics event and open a category screen. Data comes
 * from a presenter created in the constructor, which calls back into the show and error methods.
 * Those callbacks touch bound views, so load calls must not run before onCreateView has bound
 * them. Two loaded flags and a pending-refresh flag decide what onHiddenChanged reloads. Tapping a
 * list row or ticker entry with a non-empty link opens it in a web screen.
 */
package com.velreren.xiangyin.ui.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.BaseClickAdapter;
import com.velreren.xiangyin.adapters.ClassifyAdapter;
import com.velreren.xiangyin.model.AnnouncementItem;
import com.velreren.xiangyin.model.LocalInfoItem;
import com.velreren.xiangyin.presenter.DiscoverPresenter;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.view.NoticeView;
import com.velreren.xiangyin.ui.findui.BusinessActivity;
import com.velreren.xiangyin.ui.findui.CarSharingActivity;
import com.velreren.xiangyin.ui.findui.FavorableActivity;
import com.velreren.xiangyin.ui.findui.LeaseActivity;
import com.velreren.xiangyin.ui.findui.MatchmakeActivity;
import com.velreren.xiangyin.ui.findui.RecruitActivity;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DiscoveryFragment extends Fragment implements BaseClickAdapter.ItemClickListener, NoticeView {

  @BindView(R.id.marqueeView) MarqueeView marqueeView;
  @BindView(R.id.ll_notify_layout) LinearLayout notifyLayout;
  @BindView(R.id.recycler) RecyclerView mRecyclerView;

  private ArrayList<AnnouncementItem> announcements;
  private ArrayList<LocalInfoItem> localInfoList;
  private ClassifyAdapter localInfoAdapter;
  /**
   * Set when local info arrives, even if the list is empty. Errors or a deferred refresh clear it
   * so the next reveal reloads local info.
   */
  private boolean localInfoLoaded = false;
  /**
   * Stays false until announcements arrive, so every reveal before that retries the announcement
   * load.
   */
  private boolean announcementsLoaded = false;
  private DiscoverPresenter presenter;
  /**
   * Records a refreshData call made while hidden; onHiddenChanged consumes it.
   */
  private boolean refreshPending;
  /**
   * Mirrors the last onHiddenChanged value. It starts false, so refreshData loads at once until
   * the fragment is first hidden.
   */
  private boolean hidden;

  public DiscoveryFragment() {
    presenter = new DiscoverPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_find, container, false);
    ButterKnife.bind(this, view);

    setupRecyclerView();
    return view;
  }

  private void setupRecyclerView() {
    localInfoList = new ArrayList<>();
    announcements = new ArrayList<>();
    // The adapter keeps this same list instance, so later updates must change it in place rather
    // than reassign the field.
    localInfoAdapter = new ClassifyAdapter(getContext(), localInfoList);
    localInfoAdapter.setItemClickListener(this);
    mRecyclerView.setAdapter(localInfoAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(),
        LinearLayoutManager.VERTICAL, false));
    // With nested scrolling and focus turned off, the list scrolls as part of its parent and does
    // not grab focus.
    mRecyclerView.setNestedScrollingEnabled(false);
    mRecyclerView.setFocusable(false);
  }

  /**
   * Reloads local info now if visible, otherwise defers it to the next time the fragment is shown.
   */
  public void refreshData() {
    // 延迟刷新
    if (hidden) {
      refreshPending = true;
    } else {
      presenter.loadLocalInfo();
    }
  }

  @Override
  public void onItemClick(RecyclerView parent, View view, int position) {
    // The position indexes localInfoList directly, since the adapter renders that same list.
    String mPath = localInfoList.get(position).getUrl();
    if (!TextUtils.isEmpty(mPath)) {
      Intent intent = new Intent(getContext(), WebActivity.class);
      intent.putExtra("url", mPath);
      startActivity(intent);
    }
  }

  @Override
  public void showLoadError(String message) {
    // Hides the ticker bar but leaves announcementsLoaded as is, so a failed first load is retried
    // on the next reveal.
    notifyLayout.setVisibility(View.GONE);
  }

  @Override
  public void showAnnouncements(ArrayList<AnnouncementItem> announcementList) {
    // Marked loaded even for a null or empty list. In that case the bar is hidden and no further
    // announcement load is made.
    announcementsLoaded = true;
    if (announcementList != null && announcementList.size() > 0) {
      // Kept so ticker click positions can be mapped back to announcement items.
      this.announcements = announcementList;
      ArrayList<String> infoTitle = new ArrayList<>();
      for (int i = 0; i < announcementList.size(); i++) {
        String mTitle = announcementList.get(i).getTitle();
        if (!TextUtils.isEmpty(mTitle)) {
          infoTitle.add(mTitle);
        } else {
          // Blank titles still get an entry so title index i always matches announcement i. For
          // example, titles "A", null, "C" become "A", "", "C", and tapping position 2 opens the
          // third item's path.
          infoTitle.add("");
        }
      }
      notifyLayout.setVisibility(View.VISIBLE);
      marqueeView.startWithList(infoTitle);
      marqueeView.setOnItemClickListener(
          new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView tv) {
              String mPath = announcements.get(position).getPath();
              if (!TextUtils.isEmpty(mPath)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", mPath);
                getContext().startActivity(intent);
              }
            }
          });
    } else {
      notifyLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showLocalInfoError(String message) {
    // Clearing the flag makes the next reveal reload local info.
    localInfoLoaded = false;
  }

  @Override
  public void showLocalInfo(ArrayList<LocalInfoItem> localInfoList) {
    localInfoLoaded = true;
    // A null or empty result keeps the rows already shown.
    if (localInfoList != null && localInfoList.size() > 0) {
      // Replaces the contents in place because the adapter holds this list object.
      this.localInfoList.clear();
      this.localInfoList.addAll(localInfoList);
      localInfoAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showNoticeError(String message) {
    // Resets the local info flag, not the announcement one, so only local info is reloaded on the
    // next reveal.
    localInfoLoaded = false;
  }

  /**
   * Each shortcut logs an analytics event keyed by its view name before opening its screen.
   */
  @OnClick(R.id.find_carsharing)
  void carSharing() {
    MobclickAgent.onEvent(getContext(), "find_carsharing");
    startActivity(new Intent(getContext(), CarSharingActivity.class));
  }

  @OnClick(R.id.find_deal)
  void deal() {
    MobclickAgent.onEvent(getContext(), "find_deal");
    startActivity(new Intent(getContext(), BusinessActivity.class));
  }

  @OnClick(R.id.find_favorable)
  void favorable() {
    MobclickAgent.onEvent(getContext(), "find_favorable");
    startActivity(new Intent(getContext(), FavorableActivity.class));
  }

  @OnClick(R.id.find_matchmake)
  void matchmake() {
    MobclickAgent.onEvent(getContext(), "find_matchmake");
    startActivity(new Intent(getContext(), MatchmakeActivity.class));
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Runs only when the fragment becomes visible. A pending refresh forces a local info reload,
    // and each data set not yet loaded is requested.
    if (!hidden) {
      if (refreshPending) {
        refreshPending = false;
        localInfoLoaded = false;
      }

      if (!localInfoLoaded) {
        presenter.loadLocalInfo();
      }
      if (!announcementsLoaded) {
        presenter.loadAnnouncements();
      }
    }
    // Updated last, after any loads have been started.
    this.hidden = hidden;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The ticker animates only between onStart and onStop.
    marqueeView.startFlipping();
  }

  @Override
  public void onStop() {
    super.onStop();
    marqueeView.stopFlipping();
  }

  @OnClick(R.id.find_recruit)
  void recruit() {
    MobclickAgent.onEvent(getContext(), "find_recruit");
    startActivity(new Intent(getContext(), RecruitActivity.class));
  }

  @OnClick(R.id.find_rent)
  void rent() {
    MobclickAgent.onEvent(getContext(), "find_rent");
    startActivity(new Intent(getContext(), LeaseActivity.class));
  }
}
