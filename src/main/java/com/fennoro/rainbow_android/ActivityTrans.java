/*
 * Shows a layout and closes itself on the first touch of any kind.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class ActivityTrans extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skdksahdksad);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // finish only schedules closing, so the touch is still dispatched normally afterwards.
        finish();
        return super.dispatchTouchEvent(ev);
    }
}
