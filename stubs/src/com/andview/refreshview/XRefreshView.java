package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Stand-in for the XRefreshView library (com.andview.refreshview): a list container built on the
 * support library's SwipeRefreshLayout. Pulling the content down calls onRefresh. When load-more is
 * on (setPullLoadEnable or setAutoLoadMore), reaching the end of the RecyclerView inside it calls
 * onLoadMore (automatically while scrolling, or by pulling up at the end), and the load-more footer
 * row (an XRefreshViewFooter set on the BaseRecyclerAdapter) shows loading / no more data.
 * setLoadComplete, stopRefresh and stopLoadMore end these states.
 */
public class XRefreshView extends SwipeRefreshLayout {

    /** The spinner child that SwipeRefreshLayout adds to itself; every other child is content. */
    private final View progressCircle;
    private final int touchSlop;

    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadMore;
    private boolean moveForHorizontal;
    private boolean moveHeadWhenDisablePullRefresh;
    private int pinnedTime;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    /** The footer currently attached inside the list, if any. */
    private XRefreshViewFooter footer;
    /** The RecyclerView whose scrolling is watched for load-more. */
    private RecyclerView watchedList;

    // State of the current touch gesture.
    private float downX;
    private float downY;
    private float headStartY;
    private boolean gestureDecided;
    private boolean horizontalGesture;
    private boolean headDragging;
    private boolean pullUpHandled;
    private boolean releaseToLoad;

    private final Runnable hideRefreshHeader = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
        }
    };

    private final RecyclerView.OnScrollListener scrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onListScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a real downward scroll counts; the (0, 0) call after each layout does not, so a
            // list that is still loading its first page does not ask for the second one.
            if (dy > 0 && autoLoadMore && isLastItemVisible(recyclerView)) {
                startLoadMore();
            }
            onListScrolled(recyclerView, dx, dy);
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressCircle = getChildCount() > 0 ? getChildAt(0) : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        super.setEnabled(enable);
    }

    /** Turns on loading more by pulling up at the end of the list. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        updateFooter();
    }

    /** Turns on loading more as soon as the end of the list scrolls into view. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /** Lets mostly horizontal gestures (e.g. a ViewPager in a row) pass without starting a pull. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** With pull-to-refresh off, a pull at the top still moves the content, then springs back. */
    public void setMoveHeadWhenDisablePullRefresh(boolean moveHead) {
        this.moveHeadWhenDisablePullRefresh = moveHead;
    }

    /** How long, in milliseconds, the refresh header stays after stopRefresh(). */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = Math.max(0, pinnedTime);
    }

    /**
     * true: there is no more data. Any running refresh or load ends, the footer says so and
     * load-more stays off until setLoadComplete(false).
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) {
            loadingMore = false;
            stopRefresh();
        }
        updateFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        removeCallbacks(hideRefreshHeader);
        if (!isRefreshing()) {
            return;
        }
        if (pinnedTime > 0) {
            postDelayed(hideRefreshHeader, pinnedTime);
        } else {
            setRefreshing(false);
        }
    }

    public void stopLoadMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (footer != null && !loadComplete) {
            footer.onStateFinish(!isLoadMoreEnabled());
        }
    }

    private void startRefresh() {
        if (loadingMore || listener == null) {
            setRefreshing(false);
            return;
        }
        removeCallbacks(hideRefreshHeader);
        refreshing = true;
        listener.onRefresh();
    }

    /** Starts loading the next page unless one is loading, a refresh runs or the data has ended. */
    protected void startLoadMore() {
        releaseToLoad = false;
        if (loadingMore || loadComplete || refreshing || listener == null || !hasData()) {
            updateFooter();
            return;
        }
        loadingMore = true;
        updateFooter();
        listener.onLoadMore(false);
    }

    protected boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    private boolean isLoadMoreEnabled() {
        return pullLoadEnabled || autoLoadMore;
    }

    // ---- footer ----

    void attachFooter(XRefreshViewFooter footer) {
        this.footer = footer;
        updateFooter();
    }

    void detachFooter(XRefreshViewFooter footer) {
        if (this.footer == footer) {
            this.footer = null;
        }
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        if (loadComplete) {
            footer.onStateComplete();
        } else if (loadingMore) {
            footer.onStateRefreshing();
        } else if (!isLoadMoreEnabled()) {
            footer.show(false);
        } else if (releaseToLoad) {
            footer.onReleaseToLoadMore();
        } else {
            footer.onStateReady();
        }
    }

    // ---- content and list ----

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressCircle) {
                return child;
            }
        }
        return null;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a pull may start. */
    private View getScrollTarget() {
        return watchedList != null ? watchedList : getContentView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RecyclerView list = findRecyclerView(getContentView());
        if (list != watchedList) {
            if (watchedList != null) {
                watchedList.removeOnScrollListener(scrollWatcher);
            }
            watchedList = list;
            if (list != null) {
                list.addOnScrollListener(scrollWatcher);
            }
        }
    }

    @Override
    public boolean canChildScrollUp() {
        View target = getScrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = getScrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    private boolean hasData() {
        if (watchedList == null || watchedList.getAdapter() == null) {
            return watchedList == null;
        }
        RecyclerView.Adapter adapter = watchedList.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) adapter).getAdapterItemCount() > 0;
        }
        return adapter.getItemCount() > 0;
    }

    private boolean isLastItemVisible(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || !hasData()) {
            return false;
        }
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            return !list.canScrollVertically(1);
        }
        return last >= adapter.getItemCount() - 1;
    }

    /** Called for every scroll of the watched list. */
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /** Called for every scroll state change of the watched list. */
    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                gestureDecided = false;
                horizontalGesture = false;
                headDragging = false;
                pullUpHandled = false;
                releaseToLoad = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (headDragging) {
                    onHeadMove((int) Math.max(0, (y - headStartY) / 2));
                    return true;
                }
                float dx = x - downX;
                float dy = y - downY;
                if (!gestureDecided && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    gestureDecided = true;
                    horizontalGesture = Math.abs(dx) > Math.abs(dy);
                }
                if (!gestureDecided || horizontalGesture) {
                    break;
                }
                if (dy > touchSlop && !pullRefreshEnabled && moveHeadWhenDisablePullRefresh
                        && !canChildScrollUp()) {
                    // Take the gesture over from the content.
                    headDragging = true;
                    headStartY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (-dy > touchSlop && !pullUpHandled && isLoadMoreEnabled() && !canChildScrollDown()) {
                    pullUpHandled = true;
                    if (autoLoadMore) {
                        startLoadMore();
                    } else if (!loadingMore && !loadComplete && hasData()) {
                        releaseToLoad = true;
                        updateFooter();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (releaseToLoad) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        releaseToLoad = false;
                        updateFooter();
                    }
                }
                if (headDragging) {
                    headDragging = false;
                    onHeadRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (moveForHorizontal && horizontalGesture) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Moves the content down by offset pixels while pulled with pull-to-refresh off. */
    protected void onHeadMove(int offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /** Springs the content back after onHeadMove. */
    protected void onHeadRelease() {
        View content = getContentView();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRefreshHeader);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the refresh and load-more requests. Both methods do nothing unless overridden.
     */
    public static class SimpleXRefreshListener {
        /** The user pulled the list down. */
        public void onRefresh() {
        }

        /** The end of the list was reached; isSilence is false when the footer shows loading. */
        public void onLoadMore(boolean isSilence) {
        }
    }
}
