package com.fennoro.rainbow_android;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NKvdb;

/** Test host: a phone on which the app ran before (signed out) and the guide was completed. */
public class ReturningPhone extends StandInApplication {
    @Override
    public void onCreate() {
        NCache.SetLocalCache(this, "cacheSSS", "cacheSSS", "1");
        NCache.SetLocalCache(this, "isLogin", "isLogin", "1");
        NKvdb.Set("token", "null");
        NKvdb.Set("userId", -1);
        super.onCreate();
    }
}
