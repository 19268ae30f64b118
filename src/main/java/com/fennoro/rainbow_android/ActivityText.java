/*
 * An activity whose only override passes setContentView straight to Activity unchanged.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.support.annotation.LayoutRes;

public class ActivityText extends Activity {
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }
}
