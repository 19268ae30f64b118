/*
 * Stand-in for the share library's com.xyzlf.share.library.util.ShareUtil (the library and the
 * social apps it hands shares to are not here).
 */
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.util.Log;

import com.xyzlf.share.library.bean.ShareEntity;

/**
 * Starts a share to one social channel. With no social app to hand to, it logs the entry and
 * returns; the caller finishes its picker as usual.
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";

    private ShareUtil() {
    }

    /**
     * @param channel     the app's platform flag: 1 WeChat moments, 2 WeChat friend, 4 Weibo,
     *                    8 QQ friend, 16 QQ zone
     * @param requestCode the code the share screen would answer the activity with
     */
    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        Log.i(TAG, "share not handed on (no social app): channel=" + channelName(channel)
                + ", requestCode=" + requestCode + ", from=" + activity.getClass().getSimpleName()
                + ", entity=" + entity);
    }

    private static String channelName(int channel) {
        switch (channel) {
            case 1:
                return "wechat_moments";
            case 2:
                return "wechat_friend";
            case 4:
                return "weibo";
            case 8:
                return "qq_friend";
            case 16:
                return "qq_zone";
            default:
                return "unknown(" + channel + ")";
        }
    }
}
