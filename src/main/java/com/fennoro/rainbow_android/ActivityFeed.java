/*
 * Shows a publish menu of text, image and video buttons around a rotating centre button, along
 * with the current date and captions in a custom font. onCreate wires the views and opens the menu
 * expanded, and the centre button then toggles the three buttons and plays the matching rotation.
 * Each publish button first sends signed-out users to LoginActivity. It then applies a 180-second
 * cooldown, read from the local cache, before opening a compose screen. Any touch that reaches the
 * window, and the back key, play the closing rotation and finish the activity without a
 * transition. JPush and Umeng analytics are told of each resume and pause.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.utils.SatelliteAnimationCreator;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public class ActivityFeed extends AutoLayoutActivity {

    FloatingActionMenu circleMenu;
    ImageView centerActionButton;
    ImageView publishText;
    LinearLayout publishImg;
    ImageView publishVideo;
    TextView text_1;
    TextView text_2;
    TextView time;

    /**
     * Opening and closing rotations for the centre button, created once in onCreate and reused by
     * every toggle, launch and exit path.
     */
    private Animation mainRotateLeft;
    private Animation mainRotateRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        text_1 = (TextView) this.findViewById(R.id.text_1);
        text_2 = (TextView) this.findViewById(R.id.text_2);

        mainRotateLeft = SatelliteAnimationCreator.createMainButtonAnimation(ActivityFeed.this);
        mainRotateRight = SatelliteAnimationCreator.createMainButtonInverseAnimation(ActivityFeed.this);
        centerActionButton = (ImageView) this.findViewById(R.id.centerAction);
        publishText = (ImageView) this.findViewById(R.id.text_btn);
        publishText.setVisibility(View.VISIBLE);
        publishImg = (LinearLayout) this.findViewById(R.id.img_btn);
        publishImg.setVisibility(View.VISIBLE);
        publishVideo = (ImageView) this.findViewById(R.id.video_btn);
        time = (TextView) this.findViewById(R.id.time);
        publishVideo.setVisibility(View.VISIBLE);
        // This matches the expanded state set just above, so the first tap on the centre button
        // takes the collapse branch.
        centerActionButton.startAnimation(mainRotateLeft);

        initEvent(publishText, publishImg, publishVideo);
        centerActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The image button's visibility stands for the whole menu, because the three
                // buttons are only ever shown or hidden together.
                if (publishImg.getVisibility() == View.VISIBLE)
                {
                    publishText.setVisibility(View.GONE);
                    publishImg.setVisibility(View.GONE);
                    publishVideo.setVisibility(View.GONE);
                    centerActionButton.startAnimation(mainRotateRight);

                } else {

                    publishText.setVisibility(View.VISIBLE);
                    publishImg.setVisibility(View.VISIBLE);
                    publishVideo.setVisibility(View.VISIBLE);
                    centerActionButton.startAnimation(mainRotateLeft);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // Produces the date with its year, then a full-width space, then the weekday name, each
        // formatted from a separate read of the current time.
        time.setText(DateUtils.formatDateTime(ActivityFeed.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_YEAR) + "　"+
                DateUtils.formatDateTime(ActivityFeed.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY));

        // Loads the bundled font from assets and applies it to both captions and the date line.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/simfangJlhzy2.ttf");
        text_1.setTypeface(type);
        text_2.setTypeface(type);
        time.setTypeface(type);
    }

    /**
     * Installs one touch listener per publish button. All three share the same login check and
     * cooldown and differ only in the screen they open.
     */
    private void initEvent(ImageView publishText, LinearLayout publishImg, ImageView publishVideo) {
        publishText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The user counts as signed out only when the stored token is the string "null"
                // and the stored user id is -1. The login screen is started from the application
                // context, which requires FLAG_ACTIVITY_NEW_TASK.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // An empty cached publish time opens the composer at once. Otherwise the
                    // stored value is parsed as seconds, and the composer opens only once 180
                    // seconds have passed. For example, with 1000 stored and the clock at 1150,
                    // 1150 < 1180, so the too-frequent toast shows; from 1180 on the composer
                    // opens.
                    if (NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime").equals("")) {
                        // The text composer is started directly and this menu stays open, unlike
                        // the image and video paths, which finish it first.
                        startActivity(new Intent(ActivityFeed.this, ActivityAddFeed.class).putExtra("origin", "activityMain"));
                    } else if (System.currentTimeMillis() / 1000 >= Long.parseLong(NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime")) + 180) {
                        startActivity(new Intent(ActivityFeed.this, ActivityAddFeed.class).putExtra("origin", "activityMain"));
                    } else {
                        ToastUtil.show("您操作太频繁了，歇一会儿吧～");
                    }
                }
                return false;
            }
        });
        publishImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Same empty-or-180-seconds test as the text button, leading to the photo
                    // picker.
                    if (NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime").equals("")) {
                        startAddFeedImg();
                    } else if (System.currentTimeMillis() / 1000 >= Long.parseLong(NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime")) + 180) {
                        startAddFeedImg();
                    } else {
                        ToastUtil.show("您操作太频繁了，歇一会儿吧～");
                    }
                }
                return false;
            }
        });
        publishVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Same test again, leading to the video picker.
                    if (NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime").equals("")) {
                        startAddFeedVideo();
                    } else if (System.currentTimeMillis() / 1000 >= Long.parseLong(NCache.GetLocalCache(ActivityFeed.this, "publishFeedTime", "publishFeedTime")) + 180) {
                        startAddFeedVideo();
                    } else {
                        ToastUtil.show("您操作太频繁了，歇一会儿吧～");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Plays the closing rotation and finishes this menu with no exit animation. It then launches
     * the photo picker through an implicit action, marking the origin as activityMain.
     */
    private void startAddFeedImg() {
        centerActionButton.startAnimation(mainRotateRight);
        finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
        intent.putExtra("origin", "activityMain");
        startActivity(intent);
    }

    /**
     * Same sequence as the image path, but it launches the video picker action.
     */
    private void startAddFeedVideo() {
        centerActionButton.startAnimation(mainRotateRight);
        finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_VIDEOS");
        intent.putExtra("origin", "activityMain");
        startActivity(intent);
    }

    /**
     * Any touch on the window, including one on a publish button, first plays the closing rotation
     * and finishes the activity. The event is still passed on afterwards, so the touched button's
     * listener runs too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        centerActionButton.startAnimation(mainRotateRight);
        finish();
        overridePendingTransition(0, 0);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {

        // Closes the menu the same way a touch does, and super.onBackPressed then runs on an
        // activity that is already finishing.
        centerActionButton.startAnimation(mainRotateRight);
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the push and analytics SDKs informed of the foreground session, with each resume
        // call paired with the pause call in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
