/*
 * Callbacks a load-more footer view implements so the refresh view can drive its states,
 * visibility and height.
 */
package com.fennoro.rainbow_android.XRefreshViewUtils;

public interface IFooterCallBack {
    /**
     * 上拉加载更多中
     */
    public void onStateRefreshing();

    /**
     * 准备去加载更多
     */
    public void onReleaseToLoadMore();

    /**
     * 加载更多完成
     */
    public void onStateFinish(boolean hideFooter);

    /**
     * 恢复准备加载
     */
    public void onStateReady();

    /**
     * 加载更多完成(已无更多数据)
     */
    public void onStateComplete();

    /** 视图是否正在显示 */
    public boolean isShowing();

    /** 显示/隐藏视图 */
    public void show(boolean show);

    /** 视图高度 */
    public int getFooterHeight();

    /**
     * Hook invoked with the refresh view when loading more is not automatic.
     */
    public void callWhenNotAutoLoadMore(XRefreshViewForTimeLine xRefreshView);

}
