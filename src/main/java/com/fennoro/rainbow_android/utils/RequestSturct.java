package com.fennoro.rainbow_android.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared request arguments for HttpUtil.autoApiUrl(api, names, values): one list of parameter
 * names and one map of their values, the same instances for every caller. HttpUtil.sendHttpRequest
 * clears them once the request is built, so a name added for one request is not sent with later ones.
 */
public class RequestSturct {

    private static final List<String> NAMES = new ArrayList<>();
    private static final Map<String, String> VALUES = new HashMap<>();

    public static List<String> getListInstance() {
        return NAMES;
    }

    public static Map<String, String> getMapInstance() {
        return VALUES;
    }
}
