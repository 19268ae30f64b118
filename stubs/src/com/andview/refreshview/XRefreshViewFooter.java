package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the XRefreshView library's load-more footer (com.andview.refreshview): a row with a
 * small spinner and a hint, set on a BaseRecyclerAdapter with setCustomLoadMoreView. Once attached
 * inside an XRefreshView's list it registers with that view, which switches it between ready,
 * loading, no-more-data and hidden.
 */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView hintView;
    private XRefreshView owner;

    public XRefreshViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        // Taps on the footer row stay here and never reach the row's item listeners.
        setClickable(true);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(dp(18), dp(18)));

        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        addView(hintView, hintParams);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        onStateReady();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void showState(boolean loading, String hint) {
        show(true);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        hintView.setText(hint);
    }

    /** Loading more is running. */
    public void onStateRefreshing() {
        showState(true, "正在加载...");
    }

    /** Pulled far enough: letting go loads more. */
    public void onReleaseToLoadMore() {
        showState(false, "松开加载更多");
    }

    /** Loading finished; hides the footer when hideFooter is true, else goes back to ready. */
    public void onStateFinish(boolean hideFooter) {
        if (hideFooter) {
            show(false);
        } else {
            onStateReady();
        }
    }

    /** Ready to load more. */
    public void onStateReady() {
        showState(false, "上拉加载更多");
    }

    /** There is no more data. */
    public void onStateComplete() {
        showState(false, "没有更多数据了");
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof XRefreshView) {
                owner = (XRefreshView) parent;
                owner.attachFooter(this);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (owner != null) {
            owner.detachFooter(this);
            owner = null;
        }
        super.onDetachedFromWindow();
    }
}
