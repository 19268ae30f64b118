package zhangtao.com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the PullToRefresh library's list (zhangtao.com.pulltorefresh): a ListView that is
 * refreshed by pulling it down and reports when its last item comes into view. The list always
 * carries one footer of its own, an empty end slot after the app's rows; footers the screens add
 * come after it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = getRefreshableView();
        listView.addFooterView(new FrameLayout(context), null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reported once each time the last of the app's rows (before the footers) comes
                // into view; a list showing only its headers has no such row.
                ListView listView = getRefreshableView();
                int footers = listView.getFooterViewsCount();
                int rows = totalItemCount - listView.getHeaderViewsCount() - footers;
                boolean atEnd = rows > 0 && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount - 1 >= totalItemCount - 1 - footers;
                if (atEnd && !lastItemVisible && onLastItemVisibleListener != null) {
                    lastItemVisible = true;
                    onLastItemVisibleListener.onLastItemVisible();
                } else if (!atEnd) {
                    lastItemVisible = false;
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }
}
