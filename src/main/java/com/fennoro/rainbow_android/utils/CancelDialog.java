package com.fennoro.rainbow_android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The "leave without saving?" confirmation: the same OK/cancel dialog as
 * {@link DialogUtils#dialogShow}, but with the caller's title, and OK also closes the activity.
 * Cancel, back or an outside tap keep the activity open.
 */
public class CancelDialog extends DialogUtils {

    /**
     * Shows the dialog. On OK the listener, if not null, is called first and then the activity
     * finishes.
     */
    public static void cancelDialogShow(final Activity activity, String msg, String title,
                                        final DialogInterface.OnClickListener onConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(dialog, which);
                }
                activity.finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
