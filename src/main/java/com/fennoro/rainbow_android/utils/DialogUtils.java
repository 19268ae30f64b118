/*
 * Shows cancellable alert dialogs with a fixed title. One has a confirm button that runs the
 * caller's listener and a cancel button that only closes the dialog. The other has a single
 * confirm button that only closes it.
 */
package com.fennoro.rainbow_android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static void dialogShow(Context context, String str, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancellable, so the back key closes the dialog without calling any button listener.
        builder.setCancelable(true);
        builder.setMessage(str);
        builder.setTitle("提示");
        // With a null listener AlertDialog just dismisses on press.
        builder.setPositiveButton("确定", onClickListener);
        // The empty listener means pressing cancel only dismisses the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    public static void dialogShowOnlyAffirm(Context context, String str){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(str);
        builder.setTitle("提示");
        // The only button uses the negative slot, and its empty listener means a press just
        // dismisses.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
