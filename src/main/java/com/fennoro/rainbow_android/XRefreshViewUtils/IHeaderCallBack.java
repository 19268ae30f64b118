/*
 * Callbacks a pull-to-refresh header implements: drag progress, state changes, last refresh time,
 * visibility and height.
 */
package com.fennoro.rainbow_android.XRefreshViewUtils;

public interface IHeaderCallBack {
    /** 头部滑动距离百分比 */
    public void onHeaderMove(double headerMovePercent, int moveY, int deltaY);

    /**
     * 下拉刷新中
     */
    public void onStateRefreshing();

    /**
     * 准备去刷新
     */
    public void onStateReady();

    /**
     * 刷新完成
     */
    public void onStateFinish(boolean hideHeader);

    /**
     * 下拉刷新(恢复初始状态)
     */
    public void onStateNormal();

    /**
     * Receives the last refresh time as a long value.
     */
    public void setRefreshTime(long lastRefreshTime);

    /** 显示箭头动画 */
    public void show();

    /**
     * Hides the header view; counterpart of show().
     */
    public void hide();

    /** 视图高度 */
    public int getHeaderHeight();
}
