/*
 * Static checks for network and login state, plus storage of the user's phone number in a local
 * cache under the package name and the key "phone_num".
 */
package com.fennoro.rainbow_android.fast;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennoro.rainbow_android.utils.ToastUtil;

public class NState {
    public static boolean CheckNet() {
        ConnectivityManager manager = (ConnectivityManager) NContext.GetAppContext().getSystemService(NContext.GetAppContext().CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing or unconnected active network shows a toast as well as returning false, so
        // callers need not warn the user themselves.
        if (null != info && info.isConnected()) {
            return true;
        } else {
            ToastUtil.show("您的网络有点问题");
            return false;
        }
    }

    public static Boolean CheckLogin() {
        // Counts as logged in only when the stored userId is not -1 and the stored token is not
        // the literal string "null".
        if (NKvdb.Get("userId", Integer.class) != -1 && !"null".equals(NKvdb.Get("token", String.class))) {
            return true;
        }
        return false;
    }

    public static void setPhoneNum(String phoneNum){
        NCache.SetLocalCache(NContext.GetAppContext(),"com.fennoro.rainbow_android","phone_num",phoneNum);
    }

    public static String getPhoneNum(){
        return NCache.GetLocalCache(NContext.GetAppContext(),"com.fennoro.rainbow_android","phone_num");
    }
}
