package zhangtao.com.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the PullToRefresh library (zhangtao.com.pulltorefresh): a SwipeRefreshLayout
 * around a refreshable view made by the subclass. Pulling the view down at its top calls the
 * OnRefreshListener; onRefreshComplete ends the refresh. A change of this view's size (e.g. when
 * the soft keyboard opens) is reported to the OnSizeChangedListener after layout.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private OnSizeChangedListener onSizeChangedListener;

    private final Runnable reportSizeChange = new Runnable() {
        @Override
        public void run() {
            if (onSizeChangedListener != null) {
                onSizeChangedListener.onSizeChanged();
            }
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    /** Makes the view that is pulled and refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Ends the refresh started by a pull. */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /** Whether the refreshable view shows its over-scroll effect at its ends. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != 0 || oldh != 0) {
            // After the layout pass, so the listener sees the new bounds and may scroll the view.
            removeCallbacks(reportSizeChange);
            post(reportSizeChange);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reportSizeChange);
        super.onDetachedFromWindow();
    }
}
