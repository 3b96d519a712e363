/*
 * Shows a pull-to-refresh list of users whose hometown lies in an area code, with up to three tabs
 * that narrow the search to the user's town, the user's village, or another sub-area picked from a
 * popup. On view creation the area code is read from stored user info, and the first refresh asks
 * HometownPresenter for the user's full address, the area tree and the user list. Results come
 * back through the AddressView callbacks, which refill the shared lists in place and stop the
 * refresh animations. Each tab carries two view tags: tag_first holds its role (1 town, 2 village,
 * 3 other) and tag_second whether it is selected. Tab clicks and popup choices change areaCode and
 * start a new refresh.
 */
package com.velreren.xiangyin.ui.mainui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.PeopleAdapter;
import com.velreren.xiangyin.presenter.HometownPresenter;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.model.base.FullAddress;
import com.velreren.xiangyin.ui.MinePostActivity;
import com.velreren.xiangyin.ui.UserActivity;
import com.velreren.xiangyin.ui.view.AddressView;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.widgets.AreaPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 同乡
 */

public class SameTownFragment extends Fragment implements View.OnClickListener, PeopleAdapter.PeopleItemClickListener, AddressView {

    /**
     * Shown by load errors and hidden again at the start of each refresh.
     */
    @BindView(R.id.no_internet)
    LinearLayout noInternet;
    /**
     * Shown when a refresh returns no users; hidden again at the start of each refresh.
     */
    @BindView(R.id.no_post)
    LinearLayout noPost;
    @BindView(R.id.tx_refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.tx_recycler)
    RecyclerView mRecyclerView;
    /**
     * Anchor below which the other-area popup drops down.
     */
    @BindView(R.id.fl_full_area_layout)
    FrameLayout mFullAreaLayout;
    /**
     * The three tab fields get their role and selection tags from showAddressTabs.
     */
    @BindView(R.id.tx_town)
    TextView txt1;  // 乡镇
    @BindView(R.id.tx_village)
    TextView txt2;  // 乡村
    @BindView(R.id.tx_other)
    TextView txt3;  // 其他

    /**
     * Backing list of the adapter, so it is only cleared and refilled in place; it is assigned
     * only in initViews.
     */
    private List<UserInfo> userList;

    private PeopleAdapter adapter;
    /**
     * Built with this fragment as its view, so its results arrive in the show and error callbacks
     * below.
     */
    private HometownPresenter presenter = new HometownPresenter(this);

    /**
     * Code sent with every user request; starts as the stored scope code and is replaced by tab or
     * popup choices.
     */
    private String areaCode;
    /**
     * Last code picked in the popup, reused when that tab is selected again without reopening the
     * popup.
     */
    private String selectedArea;
    /**
     * Null until showFullAddress runs; tab clicks are ignored while it is null.
     */
    private FullAddress address;
    /**
     * Choices for the popup; refilled in place by showAreaData, so the same list object stays
     * valid.
     */
    private List<AreaDataDTO> areaList;
    /**
     * Set by showSaveError so the next pull refresh fetches address and area data again.
     */
    private boolean needReload;
    /**
     * Mirrors the last onHiddenChanged value; pendingRefresh records a reload requested while
     * hidden.
     */
    private boolean hidden;
    private boolean pendingRefresh;

    public SameTownFragment() {
    }

    /**
     * Clears every tab first, so at most one tab is highlighted; if the given tab is not visible,
     * nothing ends up selected.
     */
    private void selectView(TextView view) {
        clearSelection();
        if (view.getVisibility() == View.VISIBLE) {
            // setBackground exists from API 16 on; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(getResources().getDrawable(R.drawable.tx_area_selector_bkg));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_area_selector_bkg));
            }
            view.setTag(R.id.tag_second, true);
        }
    }

    private void initViews() {
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);

        // The tabs stay invisible until showFullAddress knows which address levels exist.
        txt1.setVisibility(View.INVISIBLE);
        txt2.setVisibility(View.INVISIBLE);
        txt3.setVisibility(View.INVISIBLE);

        // The lists are created only once, so a recreated view keeps the lists and their earlier
        // contents.
        if (areaList == null) {
            areaList = new ArrayList<>();
        }
        if (userList == null) {
            userList = new ArrayList<>();
        }

        adapter = new PeopleAdapter(userList, getContext());
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RefreshViewUtils.setupRefreshLayout(getContext(), mRefreshLayout);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                presenter.loadMoreHometownUsers(areaCode);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // After a save error both address and area data are fetched again, in addition to
                // the checks below for data never loaded.
                if (needReload) {
                    needReload = false;
                    presenter.loadUserFullAddress();
                    presenter.loadAreaData();
                }

                if (address == null) {
                    presenter.loadUserFullAddress();
                }
                if (areaList == null || areaList.size() == 0) {
                    presenter.loadAreaData();
                }

                // Both empty-state panels are hidden before loading, so only the outcome of this
                // request can show one.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }
                if (noPost != null) {
                    noPost.setVisibility(View.GONE);
                }

                presenter.loadHometownUsers(areaCode);
            }
        });
        // Starting the refresh runs onRefresh above, which performs the first load.
        mRefreshLayout.startRefresh();
    }

    /**
     * Requires address to be non-null. It picks the deepest named level: with a village the tabs
     * are town, village and other; with only a town they are town and other; with only a county
     * there is a single other tab. Every tab shown starts unselected.
     */
    private void showAddressTabs() {
        txt1.setVisibility(View.VISIBLE);
        txt2.setVisibility(View.VISIBLE);
        txt3.setVisibility(View.VISIBLE);

        if (address.getVillage() != null && address.getVillage().getName() != null) {
            txt1.setTag(R.id.tag_first, 1);
            txt1.setTag(R.id.tag_second, false);
            txt2.setTag(R.id.tag_first, 2);
            txt2.setTag(R.id.tag_second, false);
            txt3.setTag(R.id.tag_first, 3);
            txt3.setTag(R.id.tag_second, false);

            txt1.setText(address.getTown().getName());
            txt2.setText(address.getVillage().getName());
            txt3.setText(R.string.sametown_other_name);
        } else if (address.getTown() != null && address.getTown().getName() != null) {
            txt1.setTag(R.id.tag_first, 1);
            txt1.setTag(R.id.tag_second, false);
            txt2.setTag(R.id.tag_first, 3);
            txt2.setTag(R.id.tag_second, false);

            txt3.setVisibility(View.GONE);

            txt1.setText(address.getTown().getName());
            txt2.setText(R.string.sametown_other_name);
        } else if (address.getCounty() != null && address.getCounty().getName() != null) {
            txt1.setTag(R.id.tag_first, 3);
            txt1.setTag(R.id.tag_second, false);

            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);

            txt1.setText(R.string.sametown_other_name);
        }
    }

    /**
     * Restores the other label on each visible tab whose role is 3, dropping a name picked earlier
     * in the popup; the int casts assume showAddressTabs has set the tags.
     */
    private void resetOtherTexts() {
        if (txt1.getVisibility() == View.VISIBLE && (int) txt1.getTag(R.id.tag_first) == 3) {
            txt1.setText(R.string.sametown_other_name);
        }

        if (txt2.getVisibility() == View.VISIBLE && (int) txt2.getTag(R.id.tag_first) == 3) {
            txt2.setText(R.string.sametown_other_name);
        }

        if (txt3.getVisibility() == View.VISIBLE && (int) txt3.getTag(R.id.tag_first) == 3) {
            txt3.setText(R.string.sametown_other_name);
        }
    }

    /**
     * Only visible tabs are reset; a GONE tab keeps its old background and tag.
     */
    private void clearSelection() {
        if (txt1.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 16) {
                txt1.setBackground(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            } else {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            }
            txt1.setTag(R.id.tag_second, false);
        }

        if (txt2.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 16) {
                txt2.setBackground(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            } else {
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            }
            txt2.setTag(R.id.tag_second, false);
        }

        if (txt3.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 16) {
                txt3.setBackground(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            } else {
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_area_normal_bkg));
            }
            txt3.setTag(R.id.tag_second, false);
        }
    }

    /**
     * Discards any tab choice by re-reading the stored area code, reloads address and area data,
     * then refreshes the user list for that code.
     */
    private void reloadArea() {
        areaCode = PrefsUtils.getInstance().getUserInfo().getScope().getAreaCode();
        presenter.loadUserFullAddress();
        presenter.loadAreaData();
        mRefreshLayout.startRefresh();
    }

    /**
     * While the fragment is hidden the reload is only flagged; onHiddenChanged runs it once the
     * fragment is shown.
     */
    public void refreshWhenVisible() {
        if (hidden) {
            pendingRefresh = true;
        } else {
            reloadArea();
        }
    }

    /**
     * Opens the own-post screen when the tapped user is the signed-in user, otherwise the user
     * page with the id in the userId extra; with no stored own id every user goes to the user
     * page. A null user or a missing or empty id shows a toast instead.
     */
    @Override
    public void onItemClick(RecyclerView parent, View item, int position) {
        UserInfo user = userList.get(position);
        String id;
        if (user != null && (id = user.getId()) != null && !id.isEmpty()) {
            String myId = PrefsUtils.getInstance().getUserInfo().getId();
            if (myId != null) {
                if (id.equals(myId)) {
                    startActivity(new Intent(getContext(), MinePostActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), UserActivity.class);
                    intent.putExtra("userId", id);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("userId", id);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "该用户可能已经注销账号", Toast.LENGTH_SHORT).show();
        }
    }

    public void showAreaPopup(View view, List<AreaDataDTO> dataList) {
        AreaPopupWindow popup = new AreaPopupWindow(getContext(), dataList, new AreaPopupWindow.SelectListener() {
            @Override
            public void select(int position, String code, String name) {
                // Both fields take the picked code: areaCode drives the next load, and
                // selectedArea lets onClick restore it later.
                areaCode = code;
                selectedArea = code;

                // Applies the choice to the first tab whose role is 3; position 2 restores the
                // other label and clears the selection instead of showing the picked name.
                if ((int) txt1.getTag(R.id.tag_first) == 3) {
                    if (position == 2) {
                        txt1.setText(R.string.sametown_other_name);
                        clearSelection();
                    } else {
                        txt1.setText(name);
                        selectView(txt1);
                    }
                } else if ((int) txt2.getTag(R.id.tag_first) == 3) {
                    if (position == 2) {
                        txt2.setText(R.string.sametown_other_name);
                        clearSelection();
                    } else {
                        txt2.setText(name);
                        selectView(txt2);
                    }
                } else if ((int) txt3.getTag(R.id.tag_first) == 3) {
                    if (position == 2) {
                        txt3.setText(R.string.sametown_other_name);
                        clearSelection();
                    } else {
                        txt3.setText(name);
                        selectView(txt3);
                    }
                }

                // Refreshes after every choice, position 2 included, using the new code.
                mRefreshLayout.startRefresh();
            }
        });

        popup.showAsDropDown(view);
        // On dismiss the window attributes are read and written back unchanged.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();

                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Prepends one placeholder named 全部 (all), which has only a name, to the town list and to
     * every non-empty village list, all sharing the same instance. Example: towns [A, B] where A
     * has villages [a1] become [全部, A, B], and A's villages become [全部, a1]. With no towns the
     * list holds only the placeholder.
     */
    @Override
    public void showAreaData(AreaDataDTO area) {
        List<AreaDataDTO> subTownList = area.getSubNodes();
        if (subTownList != null && subTownList.size() > 0) {
            AreaDataDTO temp = new AreaDataDTO();
            temp.setName("全部");
            subTownList.add(0, temp);
            for (int i = 0; i < subTownList.size(); ++i) {
                List<AreaDataDTO> subVillageList = subTownList.get(i).getSubNodes();
                if (subVillageList != null && subVillageList.size() > 0) {
                    subVillageList.add(0, temp);
                }
            }
        } else {
            subTownList = new ArrayList<>();
            AreaDataDTO temp = new AreaDataDTO();
            temp.setName("全部");
            subTownList.add(0, temp);
        }

        // Replaced in place so the list given to the popup stays the same object.
        areaList.clear();
        areaList.addAll(subTownList);
    }

    @Override
    public void showFullAddress(FullAddress address) {
        // Stored before the tabs are built, because showAddressTabs reads this field.
        this.address = address;
        showAddressTabs();
    }

    /**
     * Retry counters; each is reset only after its fourth counted failure, and a success does not
     * reset it.
     */
    int retryCount = 0;
    int loadMoreRetryCount = 0;
    @Override
    public void showAddressError(String err) {
        // Failures 1 to 3 retry loadAreaData; the fourth resets the count and shows err if it is
        // non-empty. Four errors in a row give three retries and one toast.
        retryCount++;
        if (retryCount <= 3) {
            presenter.loadAreaData();
        } else {
            retryCount = 0;
            if (err != null && !err.isEmpty()) {
                Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the list with a new first page; a null or empty result clears the list and shows
     * the no-post panel.
     */
    @Override
    public void showUserList(List<UserInfo> userList) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }

        if (userList != null && userList.size() > 0) {
            this.userList.clear();
            this.userList.addAll(userList);
            adapter.notifyDataSetChanged();
        } else {
            this.userList.clear();
            adapter.notifyDataSetChanged();
            if (noPost != null) {
                noPost.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops both the pull-down and the load-more animations; the null check covers a call after
     * the views are unbound.
     */
    public void finishRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * Retries by reloading the full address, at most three times before the counter resets; no
     * message is shown.
     */
    @Override
    public void showUserListError(String err) {
        loadMoreRetryCount++;
        if (loadMoreRetryCount <= 3) {
            presenter.loadUserFullAddress();
        } else {
            loadMoreRetryCount = 0;
        }
    }

    /**
     * Appends a load-more page to the current list; an empty page leaves the list as it is and
     * toasts that no more users are there.
     */
    @Override
    public void showSearchResult(List<UserInfo> userList) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }

        if (userList != null && userList.size() > 0) {
            this.userList.addAll(userList);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), "没有更多老乡入驻了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After a failed load the list is emptied and the no-network panel shown.
     */
    @Override
    public void showSearchError(String err) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }

        userList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends load-more and shows a fixed network message rather than err, and only when err is
     * non-empty.
     */
    @Override
    public void showDeleteError(String err) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        if (err != null && !err.isEmpty()) {
            Toast.makeText(getContext(), "加载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSaveError(String err) {
        // Makes the next pull refresh fetch address and area data again before loading users.
        needReload = true;

        userList.clear();
        adapter.notifyDataSetChanged();

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the address has loaded, because the role tags read below are set only by
     * showAddressTabs.
     */
    @Override
    public void onClick(View v) {
        TextView txt = (TextView) v;
        if (address != null) {
            int position = (int) txt.getTag(R.id.tag_first);
            switch (position) {
                case 1: // 乡镇
                    // Clicking the selected town tab deselects it and widens the search back to
                    // the county code; clicking it while unselected narrows the search to the town
                    // code. Either way the list refreshes.
                    if ((boolean)txt.getTag(R.id.tag_second)) {
                        clearSelection();
                        resetOtherTexts();
                        areaCode = address.getCounty().getAreaCode();
                    } else {
                        selectView(txt);
                        areaCode = address.getTown().getAreaCode();
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.startRefresh();
                    }
                    break;
                case 2: // 乡村
                    // Same toggle as the town tab, narrowing the search to the village code
                    // instead.
                    if ((boolean)txt.getTag(R.id.tag_second)) {
                        clearSelection();
                        resetOtherTexts();
                        areaCode = address.getCounty().getAreaCode();
                    } else {
                        selectView(txt);
                        areaCode = address.getVillage().getAreaCode();
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.startRefresh();
                    }
                    break;
                case 3: // 第三个部分，用于选择其他
                    // Deselecting the other tab restores its label and falls back to the county
                    // code.
                    if ((boolean)txt.getTag(R.id.tag_second)) {
                        txt.setText(R.string.sametown_other_name);
                        clearSelection();
                        areaCode = address.getCounty().getAreaCode();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.startRefresh();
                        }
                    } else {
                        // A tab still showing the other label has no pick yet, so it opens the
                        // popup and leaves the refresh to the popup's select callback.
                        if (txt.getText().toString().equals(getContext().getResources().getString(R.string.sametown_other_name))) {
                            clearSelection();
                            showAreaPopup(mFullAreaLayout, areaList);
                        } else {
                            selectView(txt);
                            // Example: pick a sub-area, tap town, then tap this tab again; its
                            // text still shows the picked name, so it is reselected with
                            // selectedArea and the popup does not open.
                            areaCode = selectedArea;
                            if (mRefreshLayout != null) {
                                mRefreshLayout.startRefresh();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tx, container, false);
        ButterKnife.bind(this, view);

        // Read before initViews, because the refresh started there loads users for areaCode.
        areaCode = PrefsUtils.getInstance().getUserInfo().getScope().getAreaCode();
        initViews();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The deferred reload runs when the fragment is shown and the flag is then cleared;
            // hidden is stored afterwards.
            if (pendingRefresh) {
                reloadArea();
                pendingRefresh = false;
            }
        }
        this.hidden = hidden;
    }
}
