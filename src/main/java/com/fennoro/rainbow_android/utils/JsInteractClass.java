/*
 * Exposes a method to a WebView's JavaScript: pages call doTaskInNative with a JSON string and a
 * callback name, the JSON is turned into a map with Gson, and both go to the TransformListener set
 * through setTransformListener. The listener has to be set before any page call, because
 * doTaskInNative calls it directly and a null listener throws.
 */
package com.fennoro.rainbow_android.utils;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennoro.rainbow_android.javaBean.JsInterAct;
import com.fennoro.rainbow_android.javaBean.openUrlBean;
import com.fennoro.rainbow_android.javaBean.openView;

import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("all")
public class JsInteractClass {
    public interface TransformListener {
        void transformData(Map map, String callBack);
    }

    public void setTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    TransformListener transformListener;

    /**
     * WebView calls this on its own background thread, not the main thread, so the listener must
     * post any view work to the main thread itself.
     */
    @JavascriptInterface
    public void doTaskInNative(String string, String callBack) throws JSONException {
        Log.e("123asd", string);
        Map map = jsonToMap(string);
        transformListener.transformData(map, callBack);
    }

    JsInterAct jsInterAct;
    openView openView;
    openUrlBean openUrlBean;


    /**
     * Gson reads untyped numbers as Double, so {"id":3} yields 3.0, and nested objects become
     * maps. Malformed input throws Gson's JsonSyntaxException rather than JSONException.
     */
    public Map<String, Object> jsonToMap(String string) throws JSONException {
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(string, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map;
    }
}
