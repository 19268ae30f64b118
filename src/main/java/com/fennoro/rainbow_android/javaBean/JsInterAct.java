package com.fennoro.rainbow_android.javaBean;

import java.util.Map;

/**
 * A task sent by a web page through the "invokeJava" bridge: {taskName, sno, data}. taskName is
 * API, OPEN_URL or OPEN_VIEW, sno numbers the call, and data holds the task's arguments (for API,
 * apiName and the request parameters).
 */
public class JsInterAct {
    String taskName;
    String sno;
    Map<String, Object> data;
}
