package com.fennoro.rainbow_android;

import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * The base of the app's screens: an AppCompatActivity that reports each resume and pause to
 * JPush and Umeng analytics, as the screens built on a plain Activity do by hand.
 */
public class BaseActivity extends AppCompatActivity {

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
}
