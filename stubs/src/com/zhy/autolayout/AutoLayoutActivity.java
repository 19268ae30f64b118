package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the AutoLayout library's base activity (com.zhy.autolayout): the AppCompat activity
 * that ActivityFeed and ActivityChooseState extend. The library scales pixel sizes in layouts to
 * the screen against a design size declared in the manifest; this app declares no design size and
 * sizes its layouts in dp, so there is nothing to scale and the screens lay out as written.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
