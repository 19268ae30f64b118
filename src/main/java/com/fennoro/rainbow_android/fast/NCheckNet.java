/*
 * Reports whether an active network is connected, using NContext's app context, and shows a toast
 * before returning false.
 */
package com.fennoro.rainbow_android.fast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennoro.rainbow_android.utils.ToastUtil;

public class NCheckNet {
    public static boolean CheckNet() {
        ConnectivityManager manager = (ConnectivityManager) NContext.GetAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network and takes the false branch.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if ((info != null && info.isConnected()) ) {
            // 网络可用
            return true;
        } else {
            ToastUtil.show("您的网络有点问题");
            return false;
        }
    }
}
