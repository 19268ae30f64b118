package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for the comment bars.
 */
public class CommonUtils {

    /**
     * Opens the keyboard for the view. When a layout is passed, the keyboard is opened for the
     * focused view inside it (normally its EditText after requestFocus()). If the input method
     * does not accept the request yet (the focus change is still pending), it is tried once more
     * after the next layout pass.
     */
    public static void showSoftInput(Context context, View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        View focused = view.findFocus();
        final View target = focused != null ? focused : view;
        if (!imm.showSoftInput(target, 0)) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(target, 0);
                }
            });
        }
    }

    /**
     * Closes the keyboard of the window that holds the view; any view of that window will do.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
