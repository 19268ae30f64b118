/*
 * Empty FragmentActivity with no screen behavior of its own.
 */
package com.fennoro.rainbow_android.alipay;

import android.support.v4.app.FragmentActivity;

public class PayDemoActivity extends FragmentActivity {
    
}
