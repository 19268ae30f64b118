package com.fennoro.rainbow_android.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.fennoro.rainbow_android.fast.NThread;

/**
 * The shared busy indicators: customProgressDialog (a bare spinner, which callers show) and
 * progressDialog (a spinner with a message, shown at once). Create them on the main thread; the
 * dismiss methods may be called from any thread.
 */
public class ProgressDialogUtils {

    public static Dialog customProgressDialog;
    public static ProgressDialog progressDialog;

    /**
     * Makes a new, not yet shown, spinner dialog for context. One still showing is closed first,
     * because the shared field is about to forget it.
     */
    public static void create(Context context) {
        closeNow(customProgressDialog);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        customProgressDialog = dialog;
    }

    public static void dismiss() {
        closeOnMainThread(customProgressDialog);
    }

    /**
     * Shows a spinner with message that the user can't close.
     */
    public static void createForProgressDialog(Context context, String message) {
        closeNow(progressDialog);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
    }

    public static void dismissForProgressDialog() {
        closeOnMainThread(progressDialog);
    }

    /**
     * Closes the dialog that is current now, even if a newer one has been created by the time the
     * main thread gets to it.
     */
    private static void closeOnMainThread(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                closeNow(dialog);
            }
        });
    }

    private static void closeNow(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Its screen's window is already gone.
        }
    }
}
