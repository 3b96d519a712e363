/* Stand-in for the TwinklingRefreshLayout library (not served): a FrameLayout around its XML content.
   Pulling down at the top refreshes; pulling up at the end, or scrolling the content to its end, loads more.
   The header/footer views float over the content while refreshing/loading. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, enableOverScroll = true;
    private boolean floatRefresh, overScrollRefreshShow = true;
    private boolean refreshing, loading;
    private View headerView, bottomView, target;
    private final int touchSlop;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findScrollable(getChildAt(0));
        if (target == null) {
            target = getChildAt(0);
        }
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !canScroll(1)) startLoadMore();
                }
            });
        } else if (target instanceof NestedScrollView) {
            ((NestedScrollView) target).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !canScroll(1)) startLoadMore();
                }
            });
        }
    }

    private static View findScrollable(View v) {
        if (v instanceof RecyclerView || v instanceof NestedScrollView || v instanceof ScrollView || v instanceof AbsListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findScrollable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        return target != null && target.canScrollVertically(direction);
    }

    private boolean isPull(float dy) {
        return dy > touchSlop && enableRefresh && !refreshing && !canScroll(-1)
                || dy < -touchSlop && enableLoadmore && !loading && !canScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isPull(ev.getY() - downY);
    }

    /**
     * Nothing moves while the finger drags. The header or footer only appears once a pull is
     * released, whereas the library's header and footer follow the pull as it happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isPull(dy)) {
            if (dy > 0) startRefresh(); else startLoadMore();
        }
        return true;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void startRefresh() {
        refreshing = true;
        show(headerView, true);
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore || loading) return;
        loading = true;
        show(bottomView, true);
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        show(headerView, false);
    }

    public void finishLoadmore() {
        loading = false;
        show(bottomView, false);
    }

    private static void show(View v, boolean shown) {
        if (v != null) v.setVisibility(shown ? VISIBLE : GONE);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setHeaderView(IHeaderView header) {
        headerView = replace(headerView, header.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = replace(bottomView, bottom.getView(), Gravity.BOTTOM);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * This flag, like floatRefresh and overScrollRefreshShow, is stored but never read in this
     * stub, so the over-scroll bounce and floating header that the library drives from them do not
     * happen.
     */
    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setFloatRefresh(boolean enable) {
        floatRefresh = enable;
    }

    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }
}
