/*
 * Handles push broadcasts: it parses the message extra with Gson, increments one of three
 * per-phone counters kept in NCache, stores their sum, posts a status-bar notification that opens
 * ActivityMain, and starts a lock-screen activity while the keyguard is up. onReceive reloads the
 * counters from the cache first, so the instance fields only hold values for the current
 * broadcast. A message that fails to parse or to classify ends handling early, with nothing
 * cached, no notification and no "UpdateView" broadcast.
 */
package com.fennoro.rainbow_android.utils;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fennoro.rainbow_android.ActivityMain;
import com.fennoro.rainbow_android.ActivityNotificationForLockedScreen;
import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.javaBean.JPushExtraMessage;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Working copies loaded by assignValues and written back by getRightCount and cacheTotalCount.
     */
    int notificationCount;
    int commentCount;
    int likeCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        assignValues(context);

        String title = intent.getExtras().getString(JPushInterface.EXTRA_TITLE);
        String extra = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
        Log.e("asdasdqweqw123123", title + "");
        Log.e("asdasdqweqw123123", extra + "");
        try {
            // getRightCount is inside the try, so a missing or empty data list (get(0) throws) is
            // treated like a parse failure.
            JPushExtraMessage jPushExtraMessage = ((JPushExtraMessage) new Gson().fromJson(extra, JPushExtraMessage.class));
            getRightCount(context, jPushExtraMessage);
        } catch (Exception e) {
            return;
        }
        cacheTotalCount(context);
        castNotification(context, title);
        context.sendBroadcast(new Intent("UpdateView"));
    }

    private void cacheTotalCount(Context context) {
        int totalCache;
        // Summed after the increment, e.g. cached 2, 1, 0 plus a comment message gives 2, 2, 0 and
        // a total of 4.
        totalCache = notificationCount + commentCount + likeCount;
        NCache.SetLocalCache(context, NState.getPhoneNum(), "totalCount", totalCache);
    }

    private void getRightCount(Context context, JPushExtraMessage jPushExtraMessage) {
        switch (getExtraMessageType(jPushExtraMessage)) {
            case NOTIFICATION:
                // Pre-increment, so the stored value already counts this message.
                NCache.SetLocalCache(context, NState.getPhoneNum(), "notificationCount", ++notificationCount);
                break;
            case COMMENT:
                NCache.SetLocalCache(context, NState.getPhoneNum(), "commentCount", ++commentCount);
                break;
            case LIKE:
                NCache.SetLocalCache(context, NState.getPhoneNum(), "likeCount", ++likeCount);
                break;
        }

    }

    private void castNotification(Context context, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("您有新消息");
        builder.setSmallIcon(R.drawable.notification_icon);
        // Must run before notify, because it increments BaseApplication.notificationId and notify
        // uses the new value, giving each message its own notification instead of replacing the
        // last one.
        getReadyForClick(builder, context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        manager.notify(BaseApplication.notificationId, notification);
        somethingForLockedScreen(context, title);
    }

    private void somethingForLockedScreen(Context context, String title) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the lock screen is shown; NEW_TASK is needed because a receiver context is
        // not an Activity.
        if (km.inKeyguardRestrictedInputMode()) {
            Intent openLock = new Intent(context, ActivityNotificationForLockedScreen.class);
            openLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openLock.putExtra("title",title);
            context.startActivity(openLock);
        }

    }

    private void getReadyForClick(NotificationCompat.Builder builder, Context context) {
        BaseApplication.notificationId++;
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("JPushReceiver", BaseApplication.notificationId);
        // Using the id as the request code keeps each PendingIntent distinct, and FLAG_ONE_SHOT
        // lets it be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, BaseApplication.notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
    }

    private final int NOTIFICATION = 0;
    private final int COMMENT = 1;
    private final int LIKE = 2;

    private void assignValues(Context context) {
        // Runs before the try in onReceive, so a cached value that is not numeric makes parseInt
        // throw out of onReceive.
        notificationCount = Integer.parseInt(NCache.GetLocalCacheForCount(context, NState.getPhoneNum(), "notificationCount"));
        commentCount = Integer.parseInt(NCache.GetLocalCacheForCount(context, NState.getPhoneNum(), "commentCount"));
        likeCount = Integer.parseInt(NCache.GetLocalCacheForCount(context, NState.getPhoneNum(), "likeCount"));
    }

    private int getExtraMessageType(JPushExtraMessage jPushExtraMessage) {
        // Only the first data item is read. notification == 1 wins, then comment == 1; any other
        // combination, including both 0, counts as a like.
        int countNotification = jPushExtraMessage.getData().get(0).getContent().getNotification();
        int countComment = jPushExtraMessage.getData().get(0).getContent().getComment();
        return countNotification == 1 ? NOTIFICATION : countComment == 1 ? COMMENT : LIKE;
    }

}
