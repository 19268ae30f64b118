/*
 * A test screen that loads a CustomViewHealthFragment from its layout and feeds it fixed values:
 * range 20 to 100, three cut points, category 2 and a pointer at 60.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.os.Bundle;

import com.fennoro.rainbow_android.utils.CustomViewHealthFragment;

public class ActivityTest extends Activity {
    CustomViewHealthFragment customViewHealthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The cast requires the layout's custom_view to be this class, otherwise it throws
        // ClassCastException.
        customViewHealthFragment = (CustomViewHealthFragment) findViewById(R.id.custom_view);
        customViewHealthFragment.setMax(100);
        customViewHealthFragment.setMin(20);
        customViewHealthFragment.setCutPoint1(30);
        customViewHealthFragment.setCutPoint2(90);
        customViewHealthFragment.setCutPoint3(80);
        customViewHealthFragment.setCategory(2);
        customViewHealthFragment.setPointerPosition(60);

    }
}
