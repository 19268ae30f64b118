package com.fennoro.rainbow_android.XRefreshViewUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;

/**
 * The refresh view of the personal timeline: an XRefreshView whose header stretches when pulled.
 * With pull-to-refresh off and setMoveHeadWhenDisablePullRefresh(true), pulling the list down at
 * the top makes the header's flexible area (see setTargetView) taller and the avatar in it larger,
 * and both spring back on release. The list's scroll events are passed on to the listener from
 * setOnRecyclerViewScrollListener.
 */
public class XRefreshViewForTimeLine extends XRefreshView {

    private RecyclerView.OnScrollListener onScrollListener;
    private View flexibleView;
    private View avatarView;
    /** The flexible view's height and layout height before the current stretch. */
    private int flexibleBaseHeight = -1;
    private int flexibleLayoutHeight;
    private boolean stretching;
    private ValueAnimator springBack;

    public XRefreshViewForTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * @param flexibleView the part of the list header that grows while pulled
     * @param avatarView   the view inside it that is enlarged along with it (may be null)
     */
    public void setTargetView(View flexibleView, View avatarView) {
        if (springBack != null) {
            springBack.end();
        }
        this.flexibleView = flexibleView;
        this.avatarView = avatarView;
        flexibleBaseHeight = -1;
        stretching = false;
    }

    boolean loadsMoreAutomatically() {
        return isAutoLoadMore();
    }

    void loadMoreOnRequest() {
        startLoadMore();
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (onScrollListener != null) {
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    protected void onHeadMove(int offset) {
        if (!stretching && (flexibleView == null || flexibleView.getWindowToken() == null)) {
            super.onHeadMove(offset);
            return;
        }
        if (!stretching) {
            if (springBack != null) {
                springBack.end();
            }
            stretching = true;
            flexibleBaseHeight = flexibleView.getHeight();
            flexibleLayoutHeight = flexibleView.getLayoutParams().height;
        }
        setFlexibleHeight(flexibleBaseHeight + offset);
        if (avatarView != null) {
            float stretch = Math.min(1f, offset / (float) Math.max(1, flexibleBaseHeight));
            avatarView.setScaleX(1f + 0.3f * stretch);
            avatarView.setScaleY(1f + 0.3f * stretch);
        }
    }

    @Override
    protected void onHeadRelease() {
        if (!stretching) {
            super.onHeadRelease();
            return;
        }
        final View flexible = flexibleView;
        final int layoutHeight = flexibleLayoutHeight;
        springBack = ValueAnimator.ofInt(flexible.getHeight(), flexibleBaseHeight);
        springBack.setDuration(250);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    // Back at rest: give the view its own layout height again.
                    height = layoutHeight;
                }
                ViewGroup.LayoutParams params = flexible.getLayoutParams();
                params.height = height;
                flexible.setLayoutParams(params);
            }
        });
        springBack.start();
        if (avatarView != null) {
            avatarView.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
        stretching = false;
    }

    private void setFlexibleHeight(int height) {
        ViewGroup.LayoutParams params = flexibleView.getLayoutParams();
        params.height = height;
        flexibleView.setLayoutParams(params);
    }
}
