/*
 * Bridges a web page to native screens: onCreate registers a JsInteractClass under the name
 * "invokeJava" and loads a page, and the page's calls come back to transformData as a map with
 * "taskName", "sno" and a "data" map. "API" tasks become HTTP requests whose JSON reply, or a
 * "NetworkError" marker, is returned by running a JavaScript function named by the page.
 * "OPEN_URL" tasks open a view intent, and "OPEN_VIEW" tasks open native screens. The three
 * publish screens share one gate: the user must be logged in, and 180 seconds must have passed
 * since the cached "publishFeedTime".
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.javaBean.ReqStruct;
import com.fennoro.rainbow_android.javaBean.openUrlBean;
import com.fennoro.rainbow_android.javaBean.openView;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsInteractClass;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives page calls as the TransformListener of its own JsInteractClass, so every call from the
 * page enters through transformData.
 */
public class ActivityWebViewTest extends Activity implements JsInteractClass.TransformListener {

    JsInteractClass jsInteractClass;
    NWebView nWebView;
    /**
     * Query parameters parsed by openUrl; a new HashMap replaces it on each call, so values never
     * carry over between URLs.
     */
    Map map;
    /**
     * Set by transformData on each OPEN_URL call, replacing the previous bean.
     */
    openUrlBean openUrlBean;
    /**
     * Set by transformData on each OPEN_VIEW call; the field shares its name with the openView
     * method but is a separate member.
     */
    openView openView;
    ReqStruct reqStruct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_test);

        jsInteractClass = new JsInteractClass();
        // The listener must be set before the page loads so that early page calls already reach
        // transformData.
        jsInteractClass.setTransformListener(this);
        nWebView = (NWebView) findViewById(R.id.web_view);
        nWebView.initSettings();
        // Page scripts reach jsInteractClass through the name invokeJava; this must happen after
        // initSettings and before the page is loaded.
        nWebView.setJStoJava(jsInteractClass,"invokeJava");
        nWebView.loadCacheUrl("https://203.0.113.10/static/testInvokeNative2.html",this);
    }

    /**
     * Copies "data" into a String-to-String map, so every data value must be a String or the cast
     * throws ClassCastException. A missing "data" map or "taskName" throws NullPointerException,
     * and an unrecognised taskName does nothing.
     */
    @Override
    public void transformData(Map resultMap, String callback) {
        Map dataMap = (Map) resultMap.get("data");
        Map<String, String> finalDataMap = new HashMap<>();
        for (Object key : dataMap.keySet()) {
            finalDataMap.put((String) key, (String) dataMap.get(key));
        }
        String sno = (String) resultMap.get("sno");
        if (resultMap.get("taskName").equals("API")) {
            // Dots become path separators, e.g. "health.weight.list" becomes "health/weight/list".
            // apiName is removed from the copy so it is not sent again as a request parameter.
            String apiName = ((String) dataMap.get("apiName")).replace(".", "/");
            finalDataMap.remove("apiName");
            sendRequestForAPI(callback,sno,apiName,finalDataMap);
        }
        else if (resultMap.get("taskName").equals("OPEN_URL")) {
            // openUrl compares withClientInfo with "true", so the page must send it as a string.
            openUrlBean = new openUrlBean(finalDataMap.get("url"),finalDataMap.get("withClientInfo"));
            openUrl(openUrlBean);
        }
        else if (resultMap.get("taskName").equals("OPEN_VIEW")) {
            // callback and sno travel in the bean, but openView only reads viewName, textPrefix
            // and productId.
            openView = new openView(finalDataMap.get("viewName"), finalDataMap.get("textPrefix"), finalDataMap.get("productId"), callback, sno);
            openView(openView);
        }
    }

    /**
     * Builds the request URL from apiName and the remaining parameters, then answers the page by
     * evaluating callBack(json) in the web view. The json has the shape {"sno":…, "data":…}, and
     * sno lets the page match the reply to its call.
     */
    private void sendRequestForAPI(final String callBack,final String sno, String apiName, Map<String, String> urlMap) {
        HttpUtil.sendHttpRequestForAPIInvoke(HttpUtil.autoApiUrlFromJSInvoke(apiName,urlMap), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject finalJsonObject = new JSONObject();
                    finalJsonObject.put("sno",sno);
                    // The response must parse as a JSON object; if it does not, the catch below
                    // sends the NetworkError reply instead.
                    JSONObject dataJsonObject = new JSONObject(response);
                    finalJsonObject.put("data",dataJsonObject);
                    // With callBack "cb" and sno "7" this loads
                    // javascript:cb({"sno":"7","data":{...}}).
                    nWebView.loadUrl("javascript:"+callBack+"("+finalJsonObject+")");
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                try {
                    JSONObject finalJsonObject = new JSONObject();
                    finalJsonObject.put("sno",sno);
                    // A failure still answers with the same sno, with the plain string
                    // NetworkError as data, so the page can settle its pending call.
                    finalJsonObject.put("data","NetworkError");
                    nWebView.loadUrl("javascript:"+callBack+"("+finalJsonObject+")");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens url with a VIEW intent, so the system picks the handler. Only an exact "true" in
     * withClientInfo rewrites the URL through HttpUtil: autoApiUrl when there is no query,
     * autoApiUrlA with the parsed parameters otherwise.
     */
    public void openUrl(openUrlBean openUrlBean) {
        map = new HashMap();
        String url = openUrlBean.getUrl();
        String withClientInfo = openUrlBean.getWithClientInfo();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        //如果withClientInfo为false，不需要处理url
        if (withClientInfo.equals("true")) {
            //如果不带"?"就不需要处理参数
            if (!url.contains("?")) {
                url = HttpUtil.autoApiUrl(url);
            }
            //处理参数
            else {
                // For "a/b?x=1&y=&z" this gives x→"1", y→"" and z→"". The limit -1 keeps an empty
                // value after "=", and a value containing "=" keeps only the text before its next
                // "=". If a key repeats, its last value wins.
                String[] urlParams = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                for (int i = 0; i < urlParams.length; i++) {
                    String[] urlParamsMap = urlParams[i].split("=", -1);
                    map.put(urlParamsMap[0], urlParamsMap.length > 1 ? urlParamsMap[1] : "");
                }
                // Only the text before the first "?" is kept as the base; the parsed map replaces
                // the original query.
                url = HttpUtil.autoApiUrlA(url.split("\\?")[0], map);
            }
        }
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Chooses the screen by viewName; any other name does nothing. The publish views get
     * textPrefix, and groupBuyDetail gets the whole bean for its productId.
     */
    public void openView(openView viewBean) {
        if (viewBean.getViewName().equals("pubText")) {
            openPubText(viewBean.getTextPrefix());
        }
        else if (viewBean.getViewName().equals("pubPic")) {
            openPubPic(viewBean.getTextPrefix());
        }
        else if (viewBean.getViewName().equals("pubVideo")) {
            openPubVideo(viewBean.getTextPrefix());
        }
        else if (viewBean.getViewName().equals("groupBuyList")){
            openGroupBuyList();
        }
        else if (viewBean.getViewName().equals("groupBuyDetail")) {
            openGroupBuyDetail(viewBean);
        }
    }

    private void openGroupBuyDetail(openView viewBean) {
        Intent intent = new Intent(this,ActivityGroupBuyDetail.class);
        // The product id travels under the extra key "pid".
        intent.putExtra("pid",viewBean.getProductId());
        startActivity(intent);
    }

    private void openGroupBuyList() {
        Intent intent = new Intent(this,ActivitySalePage.class);
            startActivity(intent);
    }

    /**
     * Logged out means token "null" together with userId -1, the defaults
     * BaseApplication.initConfig writes. The login screen is then started from the application
     * context, which needs FLAG_ACTIVITY_NEW_TASK. Otherwise the video chooser opens if no publish
     * time is cached or the gap has passed; if not, a toast asks the user to wait.
     */
    private void openPubVideo(String prefix) {
        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId",Integer.class) == -1) {
            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime").equals("")) {
            // The prefix is left in the static BaseApplication.jsPrefixText before the chooser
            // starts, because the intent itself only carries origin.
            BaseApplication.jsPrefixText = prefix;
            startAddFeedVideo();
        }
        else {
            // publishFeedTime is compared in epoch seconds: with a cached 1000, publishing is
            // allowed from 1180 on. A non-numeric cached value makes parseLong throw
            // NumberFormatException.
            if (System.currentTimeMillis()/1000 >= Long.parseLong(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime")) + 180) {
                BaseApplication.jsPrefixText = prefix;
                startAddFeedVideo();
            }
            else {
                ToastUtil.show("您操作太频繁了，歇一会儿吧～");
            }
        }
    }

    /**
     * Same login check and 180-second gate as openPubVideo, but opens the photo chooser instead.
     */
    private void openPubPic(String prefix) {
        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId",Integer.class) == -1) {
            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime").equals("")) {
            BaseApplication.jsPrefixText = prefix;
            startAddFeedImg();
        }
        else {
            if (System.currentTimeMillis()/1000 >= Long.parseLong(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime")) + 180) {
                BaseApplication.jsPrefixText = prefix;
                startAddFeedImg();
            }
            else {
                ToastUtil.show("您操作太频繁了，歇一会儿吧～");
            }
        }
    }

    /**
     * Same gates again, but opens ActivityAddFeed directly with origin "activityMain". The login
     * intent here is built from this activity, yet it is still started through the application
     * context.
     */
    private void openPubText(String prefix) {
        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId",Integer.class) == -1) {
            NContext.GetAppContext().startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime").equals("")) {
            BaseApplication.jsPrefixText = prefix;
            startActivity(new Intent(this, ActivityAddFeed.class).putExtra("origin", "activityMain"));
        }
        else {
            if (System.currentTimeMillis()/1000 >= Long.parseLong(NCache.GetLocalCache(this,"publishFeedTime","publishFeedTime")) + 180) {
                BaseApplication.jsPrefixText = prefix;
                startActivity(new Intent(this, ActivityAddFeed.class).putExtra("origin", "activityMain"));
            }
            else {
                ToastUtil.show("您操作太频繁了，歇一会儿吧～");
            }
        }
    }


    /**
     * Uses an implicit action string, so some activity must declare that action or startActivity
     * throws ActivityNotFoundException.
     */
    private void startAddFeedImg() {
        Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
        intent.putExtra("origin", "activityMain");
        startActivity(intent);
    }

    /**
     * Same as startAddFeedImg, but with the video-choosing action.
     */
    private void startAddFeedVideo() {
        Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_VIDEOS");
        intent.putExtra("origin", "activityMain");
        startActivity(intent);
    }
}
