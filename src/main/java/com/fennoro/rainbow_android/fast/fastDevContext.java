package com.fennoro.rainbow_android.fast;

import android.content.Context;

/**
 * The older name of {@link NContext}: the same application context.
 */
public class fastDevContext {

    public static Context GetAppContext() {
        return NContext.GetAppContext();
    }
}
