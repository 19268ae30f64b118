/*
 * Stand-in for JPush's cn.jpush.android.api.InstrumentedActivity (the push SDK is not rebuilt).
 */
package cn.jpush.android.api;

import android.app.Activity;

/**
 * Activity base class of the push SDK (ActivityMessages extends it). It adds nothing the app
 * uses, so it is a plain Activity.
 */
public class InstrumentedActivity extends Activity {
}
