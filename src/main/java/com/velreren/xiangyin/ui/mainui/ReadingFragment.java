/*
 * Shows a reading screen with an image carousel, up to nine category labels laid out in three
 * rows, and a list of reading items that supports pull-to-refresh and load-more. A pull refresh
 * starts three loads: items, carousel images and categories. The PgcView callbacks in this class
 * take the results and fill the shared lists, then update the views. Load-more appends pages to
 * the same item list. Taps open WebActivity with a URL, or PgcActivity with a category as JSON. A
 * refresh requested while the fragment is hidden is held until it is shown again.
 */
package com.velreren.xiangyin.ui.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.BaseClickAdapter;
import com.velreren.xiangyin.adapters.ReadingAdapter;
import com.velreren.xiangyin.model.base.CarouselFigureDTO;
import com.velreren.xiangyin.model.msg.LoginMsg;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;
import com.velreren.xiangyin.presenter.PgcPresenter;
import com.velreren.xiangyin.ui.PgcActivity;
import com.velreren.xiangyin.ui.WebActivity;
import com.velreren.xiangyin.ui.view.PgcView;
import com.velreren.xiangyin.utils.GlideImageLoader;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.RefreshViewUtils;
import com.velreren.xiangyin.widgets.LinearLayoutManagerWrapper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click handler for the category labels, the list rows and the banner, and as the
 * view the presenter reports results to.
 */
public class ReadingFragment extends Fragment
        implements View.OnClickListener,
        BaseClickAdapter.ItemClickListener, PgcView, OnBannerListener {
    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.reading_refresh)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.reading_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_layout_1)
    LinearLayout layout1;
    @BindView(R.id.fl_frame_1)
    FrameLayout frame1;
    @BindView(R.id.tv_type_1)
    TextView classify1;

    @BindView(R.id.fl_frame_2)
    FrameLayout frame2;
    @BindView(R.id.tv_type_2)
    TextView classify2;

    @BindView(R.id.fl_frame_3)
    FrameLayout frame3;
    @BindView(R.id.tv_type_3)
    TextView classify3;

    @BindView(R.id.ll_layout_2)
    LinearLayout layout2;
    @BindView(R.id.fl_frame_4)
    FrameLayout frame4;
    @BindView(R.id.tv_type_4)
    TextView classify4;

    @BindView(R.id.fl_frame_5)
    FrameLayout frame5;
    @BindView(R.id.tv_type_5)
    TextView classify5;

    @BindView(R.id.fl_frame_6)
    FrameLayout frame6;
    @BindView(R.id.tv_type_6)
    TextView classify6;

    @BindView(R.id.ll_layout_3)
    LinearLayout layout3;
    @BindView(R.id.fl_frame_7)
    FrameLayout frame7;
    @BindView(R.id.tv_type_7)
    TextView classify7;

    @BindView(R.id.fl_frame_8)
    FrameLayout frame8;
    @BindView(R.id.tv_type_8)
    TextView classify8;

    @BindView(R.id.fl_frame_9)
    FrameLayout frame9;
    @BindView(R.id.tv_type_9)
    TextView classify9;

    @BindView(R.id.no_internet)
    LinearLayout noInternet;


    /**
     * Built in initView over the items list, so it is null until onCreateView has run.
     */
    private ReadingAdapter adapter;
    /**
     * Created with this fragment as its view, and created when the fragment is constructed rather
     * than in onCreateView.
     */
    private PgcPresenter presenter = new PgcPresenter(this);
    /**
     * Passed to the adapter in initView; the show methods change this list in place and then call
     * notifyDataSetChanged.
     */
    private List<PgcItem> items;
    /**
     * Holds the last category list given to bindClassifies; onClick reads it by index to find the
     * category behind each label.
     */
    private List<PgcClassifyItem> classifies;
    /**
     * Holds the carousel entries in banner order, so a banner click position indexes straight into
     * this list.
     */
    private List<CarouselFigureDTO> banners;
    /**
     * Stores the hidden flag from the last onHiddenChanged call, and requestRefresh reads it to
     * decide whether to refresh now or later.
     */
    private boolean hidden;
    /**
     * Set when a refresh is asked for while hidden; onHiddenChanged runs that refresh and clears
     * the flag once the fragment is shown.
     */
    private boolean pendingRefresh;

    /**
     * Wires the views once after binding and creates the three lists that the click handlers and
     * callbacks use later; it ends by starting the first refresh.
     */
    private void initView() {
        mBanner.setOnBannerListener(this);
        banners = new ArrayList<>();
        classifies = new ArrayList<>();
        classify1.setOnClickListener(this);
        classify2.setOnClickListener(this);
        classify3.setOnClickListener(this);
        classify4.setOnClickListener(this);
        classify5.setOnClickListener(this);
        classify6.setOnClickListener(this);
        classify7.setOnClickListener(this);
        classify8.setOnClickListener(this);
        classify9.setOnClickListener(this);
        /* 阅读列表 */
        items = new ArrayList<>();
        // The item list must exist before this call because the adapter is given that same
        // reference.
        adapter = new ReadingAdapter(getContext(), items);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        RefreshViewUtils.setupRefreshLayout(getContext(), mRefreshLayout);


        // Sets the listener before the startRefresh call below, so the refresh started at the end
        // of this method reaches onRefresh and issues the first loads.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Leaves the list as it is; showRecommend or showRecommendError later appends
                // items or ends the load-more state.
                presenter.loadMorePgcItems();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Hides the no-connection panel that showFooterError may have shown, so a retry
                // starts from the normal layout.
                if (noInternet != null) {
                    noInternet.setVisibility(View.GONE);
                }

                // Starts three independent loads; their results come back through separate
                // callbacks and can arrive in any order.
                presenter.loadPgcItems();
                presenter.loadCarouselFigures();
                presenter.loadPgcClassifyItems();
            }
        });
        // Starts the first refresh programmatically, so the screen loads without the user pulling.
        mRefreshLayout.startRefresh();
    }

    /**
     * Copies the categories into classifies and shows one label per category, up to nine, in rows
     * of three.
     */
    private void bindClassifies(List<PgcClassifyItem> items) {
        classifies.clear();
        classifies.addAll(items);
        // Hides every row, frame and label first, so a shorter list leaves no stale labels from an
        // earlier, longer one.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        frame1.setVisibility(View.GONE);
        frame2.setVisibility(View.GONE);
        frame3.setVisibility(View.GONE);
        frame4.setVisibility(View.GONE);
        frame5.setVisibility(View.GONE);
        frame6.setVisibility(View.GONE);
        frame7.setVisibility(View.GONE);
        frame8.setVisibility(View.GONE);
        frame9.setVisibility(View.GONE);
        classify1.setVisibility(View.GONE);
        classify2.setVisibility(View.GONE);
        classify3.setVisibility(View.GONE);
        classify4.setVisibility(View.GONE);
        classify5.setVisibility(View.GONE);
        classify6.setVisibility(View.GONE);
        classify7.setVisibility(View.GONE);
        classify8.setVisibility(View.GONE);
        classify9.setVisibility(View.GONE);
        // Each nested size check reveals one more label, and a new row appears at the first,
        // fourth and seventh item. For example, with five categories, layout1 and layout2 are
        // shown, frames and labels 1 to 5 are shown, and layout3 stays hidden.
        if (classifies.size() >= 1) {
            layout1.setVisibility(View.VISIBLE);
            frame1.setVisibility(View.VISIBLE);
            classify1.setVisibility(View.VISIBLE);
            String title = classifies.get(0).getName();
            // A category with a null name still gets a visible label, with empty text.
            if (title != null) {
                classify1.setText(title);
            } else {
                classify1.setText("");
            }
            if (classifies.size() >= 2) {
                frame2.setVisibility(View.VISIBLE);
                classify2.setVisibility(View.VISIBLE);
                String title2 = classifies.get(1).getName();
                if (title2 != null) {
                    classify2.setText(title2);
                } else {
                    classify2.setText("");
                }
                if (classifies.size() >= 3) {
                    frame3.setVisibility(View.VISIBLE);
                    classify3.setVisibility(View.VISIBLE);
                    String title3 = classifies.get(2).getName();
                    if (title3 != null) {
                        classify3.setText(title3);
                    } else {
                        classify3.setText("");
                    }
                    if (classifies.size() >= 4) {
                        layout2.setVisibility(View.VISIBLE);
                        frame4.setVisibility(View.VISIBLE);
                        classify4.setVisibility(View.VISIBLE);
                        String title4 = classifies.get(3).getName();
                        if (title4 != null) {
                            classify4.setText(title4);
                        } else {
                            classify4.setText("");
                        }
                        if (classifies.size() >= 5) {
                            frame5.setVisibility(View.VISIBLE);
                            classify5.setVisibility(View.VISIBLE);
                            String title5 = classifies.get(4).getName();
                            if (title5 != null) {
                                classify5.setText(title5);
                            } else {
                                classify5.setText("");
                            }
                            if (classifies.size() >= 6) {
                                frame6.setVisibility(View.VISIBLE);
                                classify6.setVisibility(View.VISIBLE);
                                String title6 = classifies.get(5).getName();
                                if (title6 != null) {
                                    classify6.setText(title6);
                                } else {
                                    classify6.setText("");
                                }
                                if (classifies.size() >= 7) {
                                    layout3.setVisibility(View.VISIBLE);
                                    frame7.setVisibility(View.VISIBLE);
                                    classify7.setVisibility(View.VISIBLE);
                                    String title7 = classifies.get(6).getName();
                                    if (title7 != null) {
                                        classify7.setText(title7);
                                    } else {
                                        classify7.setText("");
                                    }
                                    if (classifies.size() >= 8) {
                                        frame8.setVisibility(View.VISIBLE);
                                        classify8.setVisibility(View.VISIBLE);
                                        String title8 = classifies.get(7).getName();
                                        if (title8 != null) {
                                            classify8.setText(title8);
                                        } else {
                                            classify8.setText("");
                                        }
                                        // Nine is the deepest level, so categories past the ninth
                                        // are kept in classifies but get no label.
                                        if (classifies.size() >= 9) {
                                            frame9.setVisibility(View.VISIBLE);
                                            classify9.setVisibility(View.VISIBLE);
                                            String title9 = classifies.get(8).getName();
                                            if (title9 != null) {
                                                classify9.setText(title9);
                                            } else {
                                                classify9.setText("");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void OnBannerClick(int position) {
        if (PrefsUtils.getInstance().isLogin()) {
            if (banners.size() >= position) {
                CarouselFigureDTO carouselFigureDTO = banners.get(position);
                if (carouselFigureDTO != null) {
                    String url = carouselFigureDTO.getPath();
                    if (url != null && !url.isEmpty()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        } else {
            // A logged-out tap does not open the banner; it posts a LoginMsg event instead.
            EventBus.getDefault().post(new LoginMsg());
        }
    }

    /**
     * Refreshes now when visible; when hidden it only sets pendingRefresh, and onHiddenChanged
     * starts that refresh later.
     */
    public void requestRefresh() {
        if (hidden) {
            pendingRefresh = true;
        } else {
            // mRefreshLayout is null until the views are bound, so an early call is dropped.
            if (mRefreshLayout != null) {
                mRefreshLayout.startRefresh();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        String url = items.get(position).getUrl();
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            // An empty or null URL shows a short toast instead of opening a page.
            Toast.makeText(getContext(), "该链接已经失效", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showCarouselError(String message) {
        mBanner.releaseBanner();
        mBanner.setVisibility(View.GONE);
    }


    @Override
    public void showCarousel(List<CarouselFigureDTO> items) {
        if (items != null && items.size() > 0) {
            banners.clear();
            banners.addAll(items);
            mBanner.setVisibility(View.VISIBLE);
            // Shows a circle indicator, loads images through GlideImageLoader and auto-plays with
            // a delay of 3000 ms per slide.
            mBanner
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImages(banners)
                    .setImageLoader(new GlideImageLoader())
                    .isAutoPlay(true)
                    .setDelayTime(3000);
            // Called after setup so the configuration above takes effect.
            mBanner.start();
        } else {
            mBanner.releaseBanner();
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the refresh and load-more indicators; the null check covers a call made before
     * binding.
     */
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showClassifyError(String message) {
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
    }

    @Override
    public void showClassify(List<PgcClassifyItem> items) {
        if (items != null && items.size() > 0) {
            bindClassifies(items);
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPgcError(String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        // A null or empty message ends the refresh without a toast.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), "请求失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showPgcItems(List<PgcItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page still clears the old rows, so stale items do not stay after a
            // refresh.
            Toast.makeText(getContext(), "阅读列表还没有内容", Toast.LENGTH_SHORT).show();
            this.items.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showRecommendError(String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        Toast.makeText(getContext(), "加载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRecommend(List<PgcItem> items) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), "没有更多阅读内容了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showFooterError(String error) {
        this.items.clear();
        adapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (noInternet != null) {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_1:
                // The size check keeps a tap on a label with no category behind it from going out
                // of range.
                if (classifies.size() > 0) {
                    PgcClassifyItem classifyItem = classifies.get(0);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    // Sends the category as Gson JSON under the extra "json" rather than as a
                    // Parcelable.
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_2:
                if (classifies.size() > 1) {
                    PgcClassifyItem classifyItem = classifies.get(1);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_3:
                if (classifies.size() > 2) {
                    PgcClassifyItem classifyItem = classifies.get(2);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_4:
                if (classifies.size() > 3) {
                    PgcClassifyItem classifyItem = classifies.get(3);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_5:
                if (classifies.size() > 4) {
                    PgcClassifyItem classifyItem = classifies.get(4);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_6:
                if (classifies.size() > 5) {
                    PgcClassifyItem classifyItem = classifies.get(5);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_7:
                if (classifies.size() > 6) {
                    PgcClassifyItem classifyItem = classifies.get(6);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_8:
                if (classifies.size() > 7) {
                    PgcClassifyItem classifyItem = classifies.get(7);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_9:
                if (classifies.size() > 8) {
                    PgcClassifyItem classifyItem = classifies.get(8);
                    Intent intent = new Intent(getContext(), PgcActivity.class);
                    String json = GsonUtils.getInstance().toJson(classifyItem);
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Uses the hidden argument rather than the field, because the field still holds the old
        // state until the last line.
        if (!hidden && pendingRefresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout.startRefresh();
            }
            pendingRefresh = false;
        }
        this.hidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }
}
