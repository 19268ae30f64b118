package com.fennoro.rainbow_android.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening or closing. After each layout it
 * compares the visible part of the window with the window's full height: a gap larger than a
 * quarter of that height is taken to be the keyboard. The listener is told only when the state
 * or the keyboard height changes.
 */
public class KeyboardChangeListener {

    /**
     * isShow tells whether the keyboard is open; keyboardHeight is its height in pixels, 0 when
     * closed.
     */
    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mRootView;
    private final Rect mVisible = new Rect();
    private KeyBoardListener mListener;
    private boolean mShowing;
    private int mKeyboardHeight;

    public KeyboardChangeListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        mListener = listener;
    }

    private void checkKeyboard() {
        mRootView.getWindowVisibleDisplayFrame(mVisible);
        int fullHeight = mRootView.getRootView().getHeight();
        if (fullHeight == 0) {
            return;
        }
        int hidden = fullHeight - mVisible.bottom;
        boolean showing = hidden > fullHeight / 4;
        int keyboardHeight = showing ? hidden : 0;
        if (showing == mShowing && keyboardHeight == mKeyboardHeight) {
            return;
        }
        mShowing = showing;
        mKeyboardHeight = keyboardHeight;
        if (mListener != null) {
            mListener.onKeyboardChange(showing, keyboardHeight);
        }
    }
}
