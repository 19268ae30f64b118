/*
 * Shows an entry screen with three rows that open the notification, new-comment and new-like
 * screens, plus a back button that closes it. onCreate inflates the layout, clears the app's shown
 * notifications, looks up the views, attaches click handlers and then sizes a status-bar spacer.
 * Resume and pause are passed on to the push and analytics SDKs. onStop reports online time once
 * the whole app has gone to the background.
 */
package com.fennoro.rainbow_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.utils.TimeCalculationUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public  class ActivityMessages extends InstrumentedActivity {
    RelativeLayout notificationLayout,commentLayout,likeLayout;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Opening this screen removes every notification this app has posted, including any that
        // led here.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Views must be looked up before initEvent runs, because the handlers are attached to
        // these fields and would hit null otherwise.
        iniView();
        initEvent();
        setBar();
    }

    private void setBar() {
        //沉浸式状态栏相关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection: the field holds a
     * resource id, which is then resolved to pixels. Any failure (class, field or resource
     * missing) is caught and gives 0, which leaves the spacer with no height.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field's value is the dimension resource id, not the height, so it still has to
            // be resolved through getResources.
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initEvent() {
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMessages.this,ActivityNotification.class));
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMessages.this,ActivityNewComment.class));
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMessages.this,ActivityNewLike.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniView() {
        notificationLayout = (RelativeLayout) findViewById(R.id.notification_layout);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        likeLayout = (RelativeLayout) findViewById(R.id.like_layout);
        back = (ImageView) findViewById(R.id.back_im);
    }


    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * isAppIsInBackground is checked here rather than in onPause, so moving between the app's own
     * screens does not count as closing the app.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("lplp", "4--------->");
        if (BaseActivityForTimeCalculation.isAppIsInBackground()) {
            // closeTime is in whole seconds. isActive is cleared before the online-time request is
            // sent.
            BaseApplication.closeTime = System.currentTimeMillis() / 1000l;
            BaseApplication.isActive = false;
            TimeCalculationUtil.sendRequestForOnlineTime();
            Log.e("lplp","5--------->");
        }
        Log.e("lplp", "6--------->");
    }
}
