package com.fennoro.rainbow_android.fast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Alert dialogs. The Show* methods return at once and run the chosen action on the main thread;
 * the *Sync methods are for worker threads and wait there until the user answers.
 */
public class NAlert {

    /** AlertOkCancelSync's answer when OK is pressed. */
    private static final int OK = 1;
    /** AlertOkCancelSync's answer when the dialog is cancelled (cancel button or Back). */
    private static final int CANCEL = 2;

    /**
     * A 确定/取消 dialog. ok runs on 确定; cancel (may be null) runs on 取消 or Back.
     */
    public static void ShowAlertView(final String title, final String msg, final Activity activity,
                                     final Runnable ok, final Runnable cancel) {
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton("确定", clickRunning(ok))
                        .setNegativeButton("取消", clickRunning(cancel))
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancel != null) {
                                    cancel.run();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * A dialog with the given button texts; ok runs on the OK button, the other one just closes it.
     */
    public static void ShowCustomAlertView(final String title, final String msg, final String okText,
                                           final String cancelText, final Activity activity, final Runnable ok) {
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(okText, clickRunning(ok))
                        .setNegativeButton(cancelText, null)
                        .show();
            }
        });
    }

    /**
     * Shows msg with an OK button and, when cancelText is not empty, a cancel button, then waits
     * for the answer: 1 for OK, 2 for cancel (also Back or a touch outside when cancelable, or a
     * screen that is already closing). Blocks, so it must be called from a worker thread.
     */
    public static int AlertOkCancelSync(final String msg, final String okText, final String cancelText,
                                        final Activity activity, final boolean cancelable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AlertOkCancelSync waits for the user; call it from a worker thread");
        }
        final AtomicInteger answer = new AtomicInteger(CANCEL);
        final CountDownLatch answered = new CountDownLatch(1);
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    answered.countDown();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(cancelable)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer.set(OK);
                            }
                        });
                if (cancelText != null && cancelText.length() > 0) {
                    builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer.set(CANCEL);
                        }
                    });
                }
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(cancelable);
                // Every way of closing the dialog ends here, after the button's choice is set.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        answered.countDown();
                    }
                });
                dialog.show();
            }
        });
        awaitQuietly(answered);
        return answer.get();
    }

    /**
     * Shows msg with an OK button. On a worker thread it waits until the dialog is closed; on the
     * main thread it only shows it.
     */
    public static void AlertOkSync(final String msg, final String okText, final Activity activity,
                                   final boolean cancelable) {
        final CountDownLatch closed = new CountDownLatch(1);
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    closed.countDown();
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(cancelable)
                        .setPositiveButton(okText, null)
                        .create();
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closed.countDown();
                    }
                });
                dialog.show();
            }
        });
        if (Looper.myLooper() != Looper.getMainLooper()) {
            awaitQuietly(closed);
        }
    }

    private static DialogInterface.OnClickListener clickRunning(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null) {
                    action.run();
                }
            }
        };
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
