/*
 * Builds signed, form-encoded parameter strings for a server API and posts them with
 * HttpURLConnection on a background thread. Each builder adds the same common fields to a map
 * (appId, callId, lat, lon, v, did, bno, channel, and uid and t when logged in). It then
 * serializes the map in key order with getSequence and appends an MD5 sig from getSignature. The
 * static req field joins building to sending: the path-taking builders store the API path there,
 * and sendHttpRequest and sendHttpRequestForAPIInvoke later read it to form spec + req, so a
 * builder call has to come first. getStateCode and getMsgTxt read the state and msgText of JSON
 * replies to choose which toast to show.
 */
package com.fennoro.rainbow_android.utils;

import android.util.Log;

import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.constant_selector.RainBowConfig;
import com.fennoro.rainbow_android.fast.NApp;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * did and spec are computed once, when the class is first loaded, so later changes to the
     * device id or server base are not seen; spec is the prefix of every request URL.
     */
    private static String did = GeneralPara.getdid(fastDevContext.GetAppContext());
    private static final int appId = 3;
    private static final String version ="1.1";
    /**
     * lon and lat start empty and are overwritten only while BaseApplication.location is non-null,
     * so they keep the last known coordinates across calls and go out as empty strings before any
     * location exists.
     */
    private static String lon ="";
    private static String lat ="";
    private static String spec = RainBowConfig.getServerApi();
    /**
     * Only autoApiUrlFromJSInvoke and the two path-taking autoApiUrl overloads write this; being
     * one static, a later builder call replaces an earlier one's path before it is sent.
     */
    public static String req = "";

    /**
     * Changes the caller's map in place, and the common fields overwrite any same-named keys
     * already there. Returns only the query plus sig, with no path and no leading '?', or "" if
     * encoding or hashing throws.
     */
    public static String autoApiUrlFromJSInvoke(String API, Map<String, String> params) {
        req=API;
        if (BaseApplication.location != null) {

            lon= String.valueOf(BaseApplication.longitude);

            lat= String.valueOf(BaseApplication.latitude);
        }

        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        // bno is the installed package's versionCode, read on every call.
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        // uid and t are added only when logged in, so they enter the signature too; concatenating
        // the Integer with "" turns a null into the text "null".
        if (NState.CheckLogin()){
            params.put("uid",NKvdb.Get("userId",Integer.class)+"");
            params.put("t",NKvdb.Get("token",String.class));
        }

        try {
            Log.e("responseAutoApiUrl",spec+req);
            // The sig is computed over the same finished map as the query, so both see every
            // common field; e.g. {a=1} yields "a=1&appId=3&bno=…&v=1.1&sig=<md5>".
            return getSequence(params) + "&sig=" + getSignature(params,"YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same steps and result as autoApiUrlFromJSInvoke: the caller's map is filled in place, req is
     * set, and query plus sig is returned.
     */
    public static String autoApiUrl(String API, Map<String, String> params) {
        req=API;
        if (BaseApplication.location != null) {

            lon= String.valueOf(BaseApplication.longitude);

            lat= String.valueOf(BaseApplication.latitude);
        }

        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        if (NState.CheckLogin()){
            params.put("uid",NKvdb.Get("userId",Integer.class)+"");
            params.put("t",NKvdb.Get("token",String.class));
        }

        try {
            Log.e("responseAutoApiUrl",spec+req);
            return getSequence(params) + "&sig=" + getSignature(params,"YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Works on a fresh map, so the caller's maps stay unchanged. A name in item that is absent
     * from image puts a null value, which URLEncoder.encode in getSequence rejects, so the whole
     * call then returns "".
     */
    public static String autoApiUrl(String API,List<String> item, Map<String, String> image) {
        req=API;
        Map<String, String> params = new HashMap<>();

        if (BaseApplication.location != null) {

            lon= String.valueOf(BaseApplication.longitude);

            lat= String.valueOf(BaseApplication.latitude);
        }

        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        if (NState.CheckLogin()){
            params.put("uid",NKvdb.Get("userId",Integer.class)+"");
            params.put("t",NKvdb.Get("token",String.class));
        }
        // Insertion order here does not matter, since getSequence and getSignature both sort by
        // key; an item name equal to a common field replaces that field.
        for(int i=0;i<item.size();i++) {
            params.put(item.get(i),image.get(item.get(i)));
        }
        try {
            Log.e("responseAutoApiUrl",spec+req);
            return getSequence(params) + "&sig=" + getSignature(params,"YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * Returns a full URL, API + "?" + query + sig, carrying only the common fields; it does not
     * set req, so a following sendHttpRequest would post to whatever path an earlier builder left.
     */
    public static String autoApiUrl(String API) {

        Map<String, String> params = new HashMap<>();

        if (BaseApplication.location != null) {

            lon= String.valueOf(BaseApplication.longitude);

            lat= String.valueOf(BaseApplication.latitude);
        }

        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        if (NState.CheckLogin()){
            params.put("uid",NKvdb.Get("userId",Integer.class)+"");
            params.put("t",NKvdb.Get("token",String.class));
        }
        try {
            Log.e("JSTojava",API);
            return API+"?" +getSequence(params) + "&sig=" + getSignature(params,"YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * API and the query are joined with no separator, so API must already end in '?' or '&'; e.g.
     * "x?" gives "x?appId=3&…". This also fills the caller's map and leaves req untouched.
     */
    public static String autoApiUrlA(String API, Map<String, String> params) {

        if (BaseApplication.location != null) {

            lon= String.valueOf(BaseApplication.longitude);

            lat= String.valueOf(BaseApplication.latitude);
        }

        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        if (NState.CheckLogin()){
            params.put("uid",NKvdb.Get("userId",Integer.class)+"");
            params.put("t",NKvdb.Get("token",String.class));
        }
        try {
            Log.e("JSTojava",API);
            return API+ getSequence(params) + "&sig=" + getSignature(params,"YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The contains check matches "state" anywhere, in keys or values. Non-JSON text, a missing key
     * or a non-int state make getInt throw JSONException and yield -1. A null txt throws
     * NullPointerException, which this catch does not handle. Example: {"state":1} gives 1, and
     * {"msg":"state"} gives -1.
     */
    public static int getStateCode(String txt){
        try {
            if(txt.contains("state")) {
                JSONObject jsonObject = new JSONObject(txt);
                int stateCode = jsonObject.getInt("state");

                return stateCode;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * org.json's get throws for a missing key rather than returning null, so a reply without
     * msgText or non-JSON text gives ""; a JSON null value gives the text "null".
     */
    public static String getMsgTxt(String txt){
        try {
            JSONObject jsonObject = new JSONObject(txt);
            Object msgTxt = jsonObject.get("msgText");

            if (msgTxt!=null) {

                return msgTxt.toString();

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }
        return "";
    }

    /**
     * The address argument is the form body, not the URL. The URL is spec plus the static req as
     * it is at this call (the builder just set it; another request may set it before the worker runs).
     * The shared RequestSturct arguments are in the body by now and are cleared for the next request.
     */
    public static void sendHttpRequest(final String address, final HttpCallbackListener listener) {
        final String path = req;
        RequestSturct.getListInstance().clear();
        RequestSturct.getMapInstance().clear();
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(spec+path);
                    Log.e("asdkhasdkas",spec+path);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // A connect or read longer than 8000 ms throws, and the catch below routes it
                    // to onError.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    String data = address;
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                    // getBytes() uses the platform default charset, which on Android is UTF-8,
                    // matching the Charset header.
                    outputStream.write(data.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    InputStream in = connection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line reply is joined into one string;
                    // JSON parsing is unaffected.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    if (listener != null) {
                        // onFinish runs on the worker thread here, so a listener that updates
                        // views has to switch threads itself, unlike with
                        // sendHttpRequestForAPIInvoke.
                        listener.onFinish(response.toString());
                        // Toasts follow only when a stored token other than the text "null" or a
                        // userId other than -1 exists. Then state 1 shows msgText if it is
                        // non-empty, and state -1 shows a fixed fallback text. getStateCode also
                        // returns -1 for non-JSON or state-less replies, so those get the fallback
                        // too; any other state shows nothing.
                        if (!"null".equals(NKvdb.Get("token", String.class)) || NKvdb.Get("userId", Integer.class) != -1) {
                            if(getStateCode(response.toString())==1){
                                if(!getMsgTxt(response.toString()).equals(""))
                                    ToastSimplified.ToastShow(getMsgTxt(response.toString()));

                            }else if(getStateCode(response.toString())==-1){
                                ToastSimplified.ToastShow("系统开小差啦");
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any exception lands here, including one thrown by listener.onFinish itself,
                    // so a listener can receive both onFinish and onError for one request.
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    // Disconnecting in finally releases the connection on both the success and
                    // failure paths.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }



    /**
     * The TreeMap copy orders keys by natural String order, which is case-sensitive with uppercase
     * first. Pairs are joined as key=URL-encoded value with '&', and keys are not encoded; e.g.
     * {v=1.1, appId=3} gives "appId=3&v=1.1". An empty map would make the delete below throw, but
     * the builders always add common fields first.
     */
    public static String getSequence(Map<String,String> params) throws Exception{
        Map<String, String> param = new TreeMap<String, String>(params);
        //选择可排序的map集合
        Set<Map.Entry<String, String>> entrys = param.entrySet();
        //将map集合转换成可取 键值对集合
        StringBuilder basestring = new StringBuilder();
        for(Map.Entry<String, String> param1 : entrys){
            //遍历所有的键值对值
            basestring.append(param1.getKey()).append("=").append(URLEncoder.encode(param1.getValue(), "UTF-8")).append("&");
        }
        // Drops the '&' appended after the last pair.
        basestring.delete(basestring.length() - 1, basestring.length());
        return basestring.toString();
    }



    /**
     * Uses the same key order as getSequence, but with raw, unencoded values and no separator
     * between pairs. The key is appended and the whole string is hashed with MD5.stringToMD5. E.g.
     * {appId=3, v=1.1} with key K hashes "appId=3v=1.1K", so the receiver has to rebuild it from
     * decoded values; a null value contributes "null".
     */
    public static String getSignature(Map<String,String> params,String key) throws Exception {
        Map<String, String> param = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> entrys = param.entrySet();
        StringBuilder basestring = new StringBuilder();
        for(Map.Entry<String, String> param1 : entrys){
            basestring.append(param1.getKey()).append("=").append(param1.getValue()).append("");
        }
        basestring.append(key);
        return MD5.stringToMD5(basestring.toString());
    }

    /**
     * Posts like sendHttpRequest, reading the static req before the worker starts, but it neither
     * clears RequestSturct nor shows toasts. Both onFinish and onError are posted to the main
     * thread through NThread.RunOnMainThread.
     */
    public static void sendHttpRequestForAPIInvoke(final String address, final HttpCallbackListener listener) {
        final String path = req;
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(spec +path);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    String data = address;
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                    outputStream.write(data.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    InputStream in = connection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    // Declared final so the Runnable posted to the main thread can capture it
                    // after the read loop fills it.
                    final StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    if (listener != null) {
                        NThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish(response.toString());
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (listener != null) {
                        NThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * The req parameter shadows the static field, so the path comes only from the caller and other
     * builders cannot change it. Otherwise it behaves like sendHttpRequest, including
     * worker-thread callbacks and the toast rules, but it leaves RequestSturct untouched.
     */
    public static void sendHttpRequest0406(final String address, final String req, final HttpCallbackListener listener) {
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(spec + req);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    String data = address;
                    Log.e("Address",req+"-completeAddress--->"+ spec +req);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                    outputStream.write(data.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    InputStream in = connection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    if (listener != null) {
                        listener.onFinish(response.toString());
                        if (!"null".equals(NKvdb.Get("token", String.class)) || NKvdb.Get("userId", Integer.class) != -1) {
                            if(getStateCode(response.toString())==1){
                                if(!getMsgTxt(response.toString()).equals(""))
                                    ToastSimplified.ToastShow(getMsgTxt(response.toString()));
                            }else if(getStateCode(response.toString())==-1){
                                ToastSimplified.ToastShow("系统开小差啦");
                            }
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Fills the caller's map with the common fields and returns query plus sig without setting
     * req; the output carries no path, which sendHttpRequest0406 takes as a separate argument.
     */
    public static String autoApiUrl0406(Map<String, String> params) {
        if (BaseApplication.location != null) {
            lon = String.valueOf(BaseApplication.longitude);
            lat = String.valueOf(BaseApplication.latitude);
        }
        params.put("appId", appId + "");
        params.put("callId", GeneralPara.getCallId() + "");
        params.put("lat", lat);
        params.put("v", version);
        params.put("did", did);
        params.put("lon", lon);
        params.put("bno", NApp.getPackageInfo().versionCode + "");
        params.put("channel", "yingyongbao");
        if (NState.CheckLogin()) {
            params.put("uid", NKvdb.Get("userId", Integer.class) + "");
            params.put("t", NKvdb.Get("token", String.class));
        }
        try {
            // This logs the static req, which this method never sets, so it may belong to an
            // earlier, unrelated call.
            Log.e("Address", req + " after?--->");
            return getSequence(params) + "&sig=" + getSignature(params, "YOUR_API_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
