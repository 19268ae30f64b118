/*
 * Builds signed, form-encoded parameter strings, posts them to the configured server API on a
 * background thread, and hands the response back on the main thread. autoApiUrl adds the common
 * device, location, version and login fields to the caller's map through initParams, then joins
 * the sorted, URL-encoded pairs with a sig field from getSignature; sendHttpRequest posts that
 * string to spec plus the API name. The response's state field, read by getStateCode, decides
 * whether the listener's onFinish runs or a toast is shown instead. The requestFor helpers chain
 * both steps, turn the JSON into a bean, pull a list out of it by reflection and refresh an
 * adapter.
 */
package com.fennoro.rainbow_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.constant_selector.RainBowConfig;
import com.fennoro.rainbow_android.fast.NApp;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：网络请求,参数自增版本，可生成完整的HttpURL
 */
@SuppressWarnings("all")
public class HttpUtilFinal {
    private static final String version = "1.1";
    private static final int appId = 3;
    /**
     * Device id, read once when the class loads, from the application context.
     */
    private static String did = GeneralPara.getdid(fastDevContext.GetAppContext());
    /**
     * Shared across calls and only overwritten when a location is known, so a request sent while
     * BaseApplication.location is null carries the coordinates from an earlier call, or empty
     * strings if none was ever set.
     */
    private static String lon = "";
    private static String lat = "";

    /**
     * Base URL, read once at class load; sendHttpRequest appends the API name to it.
     */
    private static String spec = RainBowConfig.getServerApi();

    /**
     * Changes the caller's map in place, so the map must be mutable. The result has the form
     * "sorted pairs&sig=signature"; if encoding or hashing throws, the trace is printed and an
     * empty string is returned.
     */
    public static String autoApiUrl(Map<String, String> map) {
        initParams(map);
        String address = "";
        try {
            // The signature is computed over the same map after initParams has run, so it covers
            // the common fields as well as the caller's own.
            address = getSequence(map) + "&sig=" + getSignature(map, "YOUR_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Each put overwrites, so a caller-supplied key with the same name (for example "v" or "did")
     * is replaced by the common value.
     */
    private static void initParams(Map<String, String> map) {
        if (BaseApplication.location != null) {
            lon = String.valueOf(BaseApplication.longitude);
            lat = String.valueOf(BaseApplication.latitude);
        }

        map.put("appId", appId + "");
        map.put("callId", GeneralPara.getCallId() + "");
        map.put("lat", lat);
        map.put("v", version);
        map.put("did", did);
        map.put("lon", lon);
        map.put("bno", NApp.getPackageInfo().versionCode + "");
        map.put("channel", "yingyongbao");
        // uid and t are added only for a logged-in user; the userId Integer is turned into text by
        // string concatenation.
        if (NState.CheckLogin()) {
            map.put("uid", NKvdb.Get("userId", Integer.class) + "");
            map.put("t", NKvdb.Get("token", String.class));
        }

    }

    /**
     * 将参数序列化用于网络请求
     */
    public static String getSequence(Map<String, String> values) throws Exception {
        // The TreeMap sorts keys in String order whatever the caller's map type is, e.g. {v=1.1,
        // appId=3} gives "appId=3&v=1.1". Only values are URL-encoded, so a space becomes "+" and
        // "&" becomes "%26", while keys go in as they are; a null value makes URLEncoder.encode
        // throw.
        Map<String, String> map = new TreeMap<>(values);
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        StringBuilder basestring = new StringBuilder();
        for (Map.Entry<String, String> param : entrys) {
            basestring.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8")).append("&");
        }
        // Removes the trailing "&"; on an empty map the length is 0 and delete(-1, 0) throws
        // StringIndexOutOfBoundsException.
        basestring.delete(basestring.length() - 1, basestring.length());
        return basestring.toString();
    }

    /**
     * 计算参数签名用于网络请求
     */
    public static String getSignature(Map<String, String> values, String secret) throws Exception {
        // The base string uses the same key order as getSequence but raw, unencoded values with no
        // separator between pairs, then the secret is appended and the whole is hashed with
        // MD5.stringToMD5. Example: {v=1.1, appId=3} with secret S hashes "appId=3v=1.1S".
        Map<String, String> map = new TreeMap<>(values);
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        StringBuilder basestring = new StringBuilder();
        for (Map.Entry<String, String> param : entrys) {
            basestring.append(param.getKey()).append("=").append(param.getValue()).append("");
        }
        basestring.append(secret);
        return MD5.stringToMD5(basestring.toString());
    }

    /**
     * 发送网络请求的方法
     */
    public static void sendHttpRequest(final String address, final Context context, final String apiName, final boolean flagForDialog, final HttpCallbackListener listener) {
        // The dialog is created and shown on the calling thread before the background work starts,
        // so with flagForDialog true this has to be called from the main thread.
        if (flagForDialog) {
//           进度框
            ProgressDialogUtils.create(context);
            ProgressDialogUtils.customProgressDialog.show();
        }
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The parameter string is not part of the URL; it becomes the POST body below.
                    URL url = new URL(spec + apiName);
                    Log.e("totalsURL", spec + apiName);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // Exceeding either 8-second limit throws, which lands in the catch block below
                    // and shows the network toast.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    /**
                     * 设置允许输入输出
                     */
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    String data = address;
                    /**
                     * 设置请求的头部
                     */
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置请求的Charset
                    connection.setRequestProperty("Charset", "UTF-8");
                    /**
                     * 建立输出流，向指向的URL传入参数
                     */
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    // The body is already URL-encoded text, so the default charset only affects
                    // the unencoded keys.
                    dos.write(data.getBytes());
                    dos.flush();
                    dos.close();
                    /**
                     * 获得响应的输入流对象
                     */

                    InputStream in = connection.getInputStream();
                    // getInputStream throws for an HTTP error status, which also goes to the catch
                    // block instead of the state handling.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line JSON body is joined into one
                    // line before parsing.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    // The listener and the toasts run on the main thread, so listeners may touch
                    // views directly.
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("response123", response.toString());
                            if (flagForDialog)
                                ProgressDialogUtils.dismiss();
                            // Only state 0 reaches onFinish. Any other value, including -1 when
                            // the state is missing or unparsable, skips the listener entirely, so
                            // callers hear nothing for server-side errors.
                            if (HttpUtilFinal.getStateCode(response.toString()) == 0) {
                                if (listener != null) {
                                    listener.onFinish(response.toString());
                                }
                            } else {
                                // For this API a failed response also resets the cached babyid to
                                // "0".
                                if (apiName.equals("health/member/list")) {
                                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", "0");
                                }
                                // This branch is taken unless the token is the text "null" and the
                                // userId is -1. State 1 shows the server's msgText if it is
                                // non-empty, -1 shows a generic message, and any other state shows
                                // nothing.
                                if (!("null").equals(NKvdb.Get("token", String.class)) || NKvdb.Get("userId", Integer.class) != -1) {
                                    if (HttpUtilFinal.getStateCode(response.toString()) == 1) {
                                        if (!HttpUtilFinal.getMsgTxt(response.toString()).equals("")) {
                                            ToastUtil.show(HttpUtilFinal.getMsgTxt(response.toString()));
                                        }
                                    } else if (HttpUtilFinal.getStateCode(response.toString()) == -1) {
                                        ToastUtil.show("系统开小差啦");
                                    }
                                } else {
                                    // Without a stored login, only a state 1 response whose text
                                    // contains the checked phrase and has a non-empty msgText is
                                    // shown.
                                    if ((HttpUtilFinal.getStateCode(response.toString()) == 1) & (response.toString().contains("请使用其他账号")) && !HttpUtilFinal.getMsgTxt(response.toString()).equals("")) {
                                        ToastUtil.show(HttpUtilFinal.getMsgTxt(response.toString()));
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while connecting, writing or reading ends here: the dialog is
                    // dismissed, the network toast shown and onError called. Exceptions thrown
                    // inside the main-thread runnable above run later and are not caught here.
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (flagForDialog)
                                ProgressDialogUtils.dismiss();
                            ToastUtil.show("请您检查网络");
                            if (listener != null) {
                                listener.onError(e);
                            }

                        }

                    });
                } finally {
                    // Disconnecting on the background thread is fine because the posted runnable
                    // only uses the response string that has already been read.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }


    /*获取返回值code*/
    public static int getStateCode(String response) {
        // Returns -1 when the text has no "state" substring, is not valid JSON, or state is not an
        // int. The substring test also matches a key such as "statement", in which case getInt
        // throws and -1 is returned.
        int code = -1;
        if (response.contains("state")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.getInt("state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /*获取得到的msgText数据*/
    public static String getMsgTxt(String response) {
        // JSONObject.get throws when msgText is missing, so a missing key, like invalid JSON,
        // yields an empty string; a JSON null value comes back as the text "null".
        try {
            JSONObject jsonObject = new JSONObject(response);
            Object obj = jsonObject.get("msgText");
            if (obj != null) {
                return obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 专用于XRefreshView这个类的请求
     */
    public static <T, D> void requestForXRefreshView(Map<String, String> map, Activity activity, String apiName, final int pageNo, final String methodName, final Class<T> t, final List<D> totalData, final BaseRecyclerAdapter baseRecyclerAdapter, final XRefreshView xRefreshView, final HttpCallbackListener finishListener, final HttpCallbackListener extrasListener) {
        // Sent without a dialog. pageNo 1 replaces the list (pull to refresh), and any other page
        // appends to it.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(map), activity, apiName, false, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                List<D> newData = new ArrayList<>();
                // Clearing happens only after a state-0 response, so a failed refresh leaves the
                // old list in place.
                if (pageNo == 1) {
                    totalData.clear();
                }
                T unitData = fastDevJson.UnmarshalFromString(response, t);
                try {
                    // methodName must name a public no-argument method returning a List of D; if
                    // unitData is null or the method is missing, the trace is printed and newData
                    // stays empty.
                    Method method = unitData.getClass().getMethod(methodName);
                    newData.addAll((List<D>) method.invoke(unitData));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty page tells the XRefreshView that loading is complete, including the
                // case where reflection failed above.
                if (newData.size() == 0) {
                    xRefreshView.setLoadComplete(true);
                }

                for (final D unit : newData) {
                    totalData.add(unit);
                }
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // this request.
                baseRecyclerAdapter.notifyDataSetChanged();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                try {
                    // The bean must expose a public getExtras returning a String. A null
                    // extrasListener or a missing getter throws inside this try and is only
                    // printed, so the finishListener still runs.
                    Method method = unitData.getClass().getMethod("getExtras");
                    extrasListener.onFinish((String) method.invoke(unitData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (finishListener != null) {
                    finishListener.onFinish(response);
                }
            }
            

            @Override
            public void onError(Exception e) {
                NThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });

    }


    /**
     * 专用于RecyclerViewAdapter这个类的请求
     */
    public static <T, D> void requestForRecyclerView(Map<String, String> map, Activity activity, String apiName, final String methodName, final Class<T> t, final List<D> totalData, final BaseRecyclerAdapter baseRecyclerAdapter) {
        // Shows the dialog and appends to totalData without clearing it, so repeated calls
        // accumulate items. Failures only get the toast from sendHttpRequest.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(map), activity, apiName, true, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                T unitData = fastDevJson.UnmarshalFromString(response, t);
                try {
                    Method method = unitData.getClass().getMethod(methodName);
                    totalData.addAll((List<D>) method.invoke(unitData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                baseRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * 专用于BaseAdapter这个类的请求
     */
    public static <T, D> void requestForBaseAdapter(Map<String, String> map, Activity activity, String apiName, final String methodName, final Class<T> t, final List<D> totalData, final BaseAdapter baseRecyclerAdapter) {
        // Same flow as requestForRecyclerView, refreshing a BaseAdapter instead of a
        // BaseRecyclerAdapter.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(map), activity, apiName, true, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                T unitData = fastDevJson.UnmarshalFromString(response, t);
                try {
                    Method method = unitData.getClass().getMethod(methodName);
                    totalData.addAll((List<D>) method.invoke(unitData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                baseRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 请求列表数据,添加没数据的提示
     *
     * @param hasDialog           有没有进度框
     * @param map                 map
     * @param activity            activity
     * @param apiName             api
     * @param methodName          转换bean类中获取数据的方法名
     * @param t                   bean.class
     * @param totalData           储存列表数据的list
     * @param baseRecyclerAdapter baseRecyclerAdapter
     * @param goneViewList        如果没有数据那么需要隐藏的控件组
     * @param visibleViewList     如果没有数据那么需要显示的控件组
     * @param listener            包括获取数据成功
     * @param <T>                 不用指定泛型
     * @param <D>                 不用指定泛型
     */
    public static <T, D> void requestForRecyclerViewWithHint(boolean hasDialog, Map<String, String> map, Activity activity, String apiName, final String methodName, final Class<T> t, final List<D> totalData, final BaseRecyclerAdapter baseRecyclerAdapter, final List<View> goneViewList, final List<View> visibleViewList, final HttpCallbackListener listener) {

        // Appends the new items like requestForRecyclerView, then switches two groups of views
        // depending on whether the whole list is empty. The optional listener gets the raw
        // response or the error afterwards.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(map), activity, apiName, hasDialog, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                T unitData = fastDevJson.UnmarshalFromString(response, t);
                try {
                    Method method = unitData.getClass().getMethod(methodName);
                    totalData.addAll((List<D>) method.invoke(unitData));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                baseRecyclerAdapter.notifyDataSetChanged();

                // The check uses the whole accumulated list, not just this response. When it is
                // empty, every view in goneViewList becomes VISIBLE and every view in
                // visibleViewList GONE; otherwise the reverse. Null lists are skipped.
                if (totalData.size() == 0) {
                    if (goneViewList != null) {
                        for (View unit : goneViewList) {
                            unit.setVisibility(View.VISIBLE);
                        }
                    }
                    if (visibleViewList != null) {
                        for (View unit : visibleViewList) {
                            unit.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (goneViewList != null) {
                        for (View unit : goneViewList) {
                            unit.setVisibility(View.GONE);
                        }
                    }
                    if (visibleViewList != null) {
                        for (View unit : visibleViewList) {
                            unit.setVisibility(View.VISIBLE);
                        }
                    }

                }
                if (listener != null) {
                    listener.onFinish(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }

            }
        });
    }

    /**
     * Downloads the first address, saves it as fileName.jpg in the app's external Pictures
     * directory and calls listener.onFinish(fileName) on the background thread. On failure it
     * retries with the second address moved into first place and an empty second address, and
     * stops once the first address is empty, so at most three attempts run. The listener is never
     * called if every attempt fails.
     */
    public static void cacheImageFormUrl(final String addressLargeFood, final String addressSmallFood, final Context context, final String fileName, final HttpCallBackListenerWithoutError listener) {
        ProgressDialogUtils.create(context);
        // Each attempt shows its own non-cancelable dialog, which is why every failure path
        // dismisses before retrying.
        ProgressDialogUtils.customProgressDialog.setCancelable(false);
        ProgressDialogUtils.customProgressDialog.show();
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                boolean fallback = false;
                try {
                    URL url = new URL(addressLargeFood);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");// 设置获取图片的方式为GET
                    // Only status 200 is accepted; any other code takes the retry path.
                    if (conn.getResponseCode() == 200) {
                        Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                        // decodeStream returns null for data that is not an image; throwing sends
                        // that to the same retry path as a network error.
                        if (bitmap == null) {
                            throw new Exception("decode failed");
                        }
                        // getExternalFilesDir returns null when external storage is unavailable,
                        // and the resulting NullPointerException also leads to a retry.
                        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        if (!f.exists()) {
                            f.mkdirs();// 创建文件夹
                        }
                        // FileOutputStream truncates an existing file, so an earlier image with
                        // the same name is replaced.
                        String filepath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + fileName + ".jpg";
                        File file = new File(filepath);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        // getByteCount exists from API 12. Above 500000 bytes in memory quality 80
                        // is used, e.g. a 1000x1000 bitmap at 4 bytes per pixel is 4,000,000 bytes
                        // and gets 80, while 500x250 is exactly 500000 and keeps 100.
                        if (Build.VERSION.SDK_INT >= 12) {
                            if (bitmap.getByteCount() > 500000) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            }
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                        // Runs on the background thread before the dialog is dismissed.
                        listener.onFinish(fileName);
                    } else {
                        // Marks that the retry runnable already dismisses the dialog, so the final
                        // block below does not post a second dismissal.
                        fallback = true;
                        NThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismiss();
                                // The retry is started from the main thread because
                                // cacheImageFormUrl shows a dialog first.
                                if (!addressLargeFood.equals("")) {
                                    HttpUtilFinal.cacheImageFormUrl(addressSmallFood, "", context, fileName, listener);
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    fallback = true;
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.dismiss();
                            if (!addressLargeFood.equals("")) {
                                HttpUtilFinal.cacheImageFormUrl(addressSmallFood, "", context, fileName, listener);
                            }
                        }
                    });


                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Reached on success, and also after a retry has already been posted, which is
                // what the flag separates.
                if (!fallback) {
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 发送POST请求
     */
    public static void sendPOST(final String urlString) {
        // Posts an empty form body to the full URL on a background thread. It returns nothing to
        // the caller: only the response code is logged, and errors are printed.
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    /**
                     * 设置允许输入输出
                     */
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    String data = "";
                    /**
                     * 设置请求的头部
                     */
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置请求的Charset
                    connection.setRequestProperty("Charset", "UTF-8");
                    /**
                     * 建立输出流，向指向的URL传入参数
                     */
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.write(data.getBytes());
                    // getResponseCode sends the request and waits for the status, so the request
                    // is complete once this line returns.
                    Log.e("asdasdsad", "" + connection.getResponseCode());
                    dos.flush();
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }


}
