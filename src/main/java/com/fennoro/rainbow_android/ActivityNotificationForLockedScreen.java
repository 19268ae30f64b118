/*
 * Shows a notice that can appear over the lock screen: its window flags show it while locked, turn
 * the screen on and dismiss the keyguard. onResume displays the current intent's "title" extra and
 * an unread count. Each later onNewIntent adds one to that count and swaps in the new intent for
 * the next onResume, and wakes the screen if the keyguard is up. A swipe longer than 200 pixels in
 * any direction closes it.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

public class ActivityNotificationForLockedScreen extends Activity {
    TextView contentTv;
    TextView countTv;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * Starts at 1 for the intent that launched the activity and counts up for each new intent this
     * instance receives.
     */
    int notReadNum=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_notification_for_locked_screen);
        contentTv = (TextView)findViewById(R.id.content_tv);
        countTv =  (TextView)findViewById(R.id.count_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentTv.setText(getIntent().getStringExtra("title"));
        countTv.setText("家乐活 ("+notReadNum+"条未读消息)");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notReadNum++;
        // Without setIntent, getIntent in onResume would keep returning the first intent and show
        // its old title.
        this.setIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()){
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the lock is released at
            // once, so nothing keeps it on afterwards.
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            mWakeLock.acquire();
            mWakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP){
            x2 = event.getX();
            y2 = event.getY();

            // Compares the down and up points; movement under 200 pixels on both axes counts as a
            // tap and leaves the screen open.
            if (y1 - y2 > 200) {
                finish();
            } else if (y2 - y1 > 200) {
                finish();
            } else if (x1 - x2 > 200) {
                finish();
            } else if (x2 - x1 > 200) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }
}
