package com.fennoro.rainbow_android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A drop-down popup built with {@link PopupWindowBuilder}: it shows a given content view at a
 * given size under an anchor, closes on an outside tap or back, and dims the activity's window
 * while it is open.
 */
public class CustomPopWindow {

    /** Alpha of the activity window while the popup is open. */
    private static final float DIM_ALPHA = 0.7f;

    private final Activity mActivity;
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mActivity = builder.mActivity;
        View content = builder.mContentView;
        // Callers reuse one content view for every popup, so it is taken out of the previous one.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mPopupWindow = new PopupWindow(content, builder.mWidth, builder.mHeight, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Shows the popup below the anchor, moved by the given offsets in pixels, and returns this
     * popup.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        setWindowAlpha(DIM_ALPHA);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * Closes the popup if it is open.
     */
    public void dissmiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        if (mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * Collects the content view and size, then creates the popup.
     */
    public static class PopupWindowBuilder {
        private final Activity mActivity;
        private View mContentView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * The activity is the one whose window is dimmed while the popup is open; the content
         * view already carries its own context, so the context is not needed further.
         */
        public PopupWindowBuilder(Context context, Activity activity) {
            mActivity = activity;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        /**
         * Width and height in pixels, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT.
         */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            if (mContentView == null) {
                throw new IllegalStateException("setView must be called before create");
            }
            return new CustomPopWindow(this);
        }
    }
}
