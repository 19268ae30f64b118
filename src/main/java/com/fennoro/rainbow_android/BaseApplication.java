/*
 * Sets up process-wide state at launch and tracks whether the app is in the foreground. loading
 * runs first: when the version code changes it opens the guide screen and may write logged-out
 * defaults. Device details are sent to app/device/init when the cached OS version differs. A
 * lifecycle callback counts started activities; the first start refreshes the login through
 * user/checkin, and the last stop sets closeTime and reports online time. Push, video camera,
 * image loading and a single location reading are set up too, and static fields such as
 * jsPrefixText and the coordinates are shared with screens.
 */
package com.fennoro.rainbow_android;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.WebSettings;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NApp;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ImageOptHelper;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.TimeCalculationUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yixia.camera.VCamera;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class BaseApplication extends Application {
    /**
     * Written by ActivityWebViewTest just before it opens a publish screen.
     */
    public static String  jsPrefixText = "";

    /**
     * latitude and longitude are stored as strings from the first fix in setPosition or its
     * listener, and stay null until a location is known.
     */
    public static  String latitude;
    public static String longitude;
    public static Location location = null;
    public static String mobileNum = "";
    /**
     * Counts started activities, leaving out ActivityNotificationForLockedScreen. It goes from 0
     * to 1 when the app comes to the foreground and back to 0 when it leaves.
     */
    int count;
    public static boolean isActive = true;
    /**
     * Epoch seconds, set when the class loads and reset each time the app returns to the
     * foreground.
     */
    public static long openTime = System.currentTimeMillis()/1000;
    /**
     * Epoch seconds of the latest move to the background.
     */
    public static long closeTime;

    private String provider;

    public static int notificationId = 0;

    // Message counters of the older message-centre fragments (MessagesCenter*Fragment).
    public static int totalCount, notificationCount, commentCount, likeCount;



    @Override
    public void onCreate() {
        // loading runs before super.onCreate. It may start ActivityGuide, which needs
        // FLAG_ACTIVITY_NEW_TASK because the caller is the application, not an activity.
        loading();
        super.onCreate();

        Log.e("dasdsadsad","2");

        // Registration runs whenever the cached OS version differs from the current one, including
        // the first launch, when nothing is cached. The version is saved only in initAD's success
        // callback, so a failed call is repeated on the next launch.
        if (!NCache.GetLocalCache(this,"os","os_version").equals(NApp.getOSVersion())){
                initAD();
        }


        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("viclee", activity + "onActivityCreated");
            }

            public void onActivityStarted(Activity activity) {
                Log.e("viclee", activity + "onActivityStarted");
                // The lock-screen notification activity is left out, so showing it neither
                // triggers checkin nor changes the foreground count.
                if (!activity.getLocalClassName().equals("ActivityNotificationForLockedScreen")) {
                    // A count of 0 before the increment means no other activity is started, so the
                    // app is just coming to the foreground, at launch or on return from elsewhere.
                    if (count == 0) {
                        Log.e("viclee", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                        checkin();
                        openTime = System.currentTimeMillis()/1000;
                    }
                    count++;
                }
            }

            public void onActivityResumed(Activity activity) {
                Log.e("viclee", activity + "onActivityResumed");
            }

            public void onActivityPaused(Activity activity) {

            }

            public void onActivityStopped(Activity activity) {
                Log.e("viclee", activity + "onActivityStopped");
                if (!activity.getLocalClassName().equals("ActivityNotificationForLockedScreen")) {
                    count--;
                    // Reaching 0 after the decrement means no started activity remains, so the app
                    // has gone to the background.
                    if (count == 0) {
                        Log.e("viclee", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        closeTime = System.currentTimeMillis()/1000;
                        TimeCalculationUtil.sendRequestForOnlineTime();
                    }
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e("viclee", activity + "onActivitySaveInstanceState");
            }

            public void onActivityDestroyed(Activity activity) {
                Log.e("viclee", activity + "onActivityDestroyed");
            }
        });

        JPushInterface.init(this);

        // The video cache lives in the app's external movies directory, created if absent; VCamera
        // gets this path before initialize.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        VCamera.setVideoCachePath(dir.getAbsolutePath());
        VCamera.setDebugMode(false);
        VCamera.initialize(this);

        // Location and the image loader are set up only in the main process named after the
        // package; other processes of the app skip these steps.
        if (getCurProcessName().equals("com.fennoro.rainbow_android")) {
            setPosition();
            initImageLoader(fastDevContext.GetAppContext());
        }
    }

    /**
     * Collects device, screen, id and user-agent details and sends them to app/device/init through
     * HttpUtilFinal. Only a successful reply saves the current OS version under os/os_version, the
     * value onCreate compares against; an error is ignored.
     */
    private void initAD(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceName", NApp.getDeviceName());
        params.put("deviceBrand", NApp.getDeviceBrand());          // deviceBrand
        params.put("osVersion", NApp.getOSVersion());                           // osVersion
        params.put("screenWidth", NScreen.getWidth(this) + "");         // screenWidth
        params.put("screenHeight", NScreen.getHeight(this) + "");       // screenHeight
        params.put("serialNo", NApp.getIMEI(this));                            // serialNo
        params.put("osName", "android");
        params.put("clientMAC", NApp.getMac());                                     // clientMAC

        // A temporary NWebView is created only to read the default web user agent.
        WebSettings webSettings = new NWebView(this).getSettings();                                 //设置userAgent
        String userAgent = webSettings.getUserAgentString();
        params.put("clientUA", userAgent);
        String uniqueId = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        params.put("androidID", uniqueId);
        String AppURL = HttpUtilFinal.autoApiUrl(params);
        HttpUtilFinal.sendHttpRequest(AppURL, null, "app/device/init", false,new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                NCache.SetLocalCache(NContext.GetAppContext(),"os","os_version",NApp.getOSVersion());
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * A version code different from the one cached under cacheSSS marks a first launch or an
     * update, and the guide screen opens. If no isLogin value is cached, logged-out defaults are
     * written first. This method never saves the new version code itself.
     */
    private void loading(){
        if (!NCache.GetLocalCache(getApplicationContext(),"cacheSSS","cacheSSS").equals(String.valueOf(NApp.getPackageInfo().versionCode))) {

            if (NCache.GetLocalCache(getApplicationContext(), "isLogin", "isLogin").equals(""))
                initConfig();

            startActivity(new Intent(this, ActivityGuide.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }

    /**
     * Writes the logged-out defaults that checkin and ActivityWebViewTest test for, token "null"
     * and userId -1, plus personalInfoType 0, and then registers the device.
     */
    private void initConfig(){
        NKvdb.Set("token", "null");
        NKvdb.Set("userId", -1);
        NKvdb.Set("personalInfoType", 0);
        initAD();
    }


    /**
     * Image tasks run below normal thread priority, newest request first, with disk-cache files
     * named by the MD5 of the image key and shared default display options.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(ImageOptHelper.getImgOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * if no entry matches.
     */
    private String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Prefers GPS over the network provider among enabled providers, and returns if neither is on
     * or no location permission is granted. After asking for updates it reads the last known
     * location. If that exists, the coordinates are set at once and updates stop; otherwise the
     * listener fills them from the first fix.
     */
    private void setPosition() {
        final LocationManager locationManager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                BaseApplication.location = location;
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                // Unregistering after the first fix makes this a single reading rather than
                // continuous tracking.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // Returns only when both permissions are missing; either one is enough to go on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Minimum interval 5 * 1000 ms, that is 5 seconds, and minimum distance 10 metres between
        // updates.
        locationManager.requestLocationUpdates(provider, 5 * 1000, 10, locationListener);
        for (int i = 0; i < 3; i++) {
            location = locationManager.getLastKnownLocation(provider);
        }
        // Only a non-null last known location fills the coordinates here; otherwise they wait for
        // the listener.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) && location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Runs only when logged in, that is token not "null" and userId not -1. The reply is handled
     * on the main thread: state code 0 stores the returned token and userId, and any other code
     * resets both to the logged-out values. A network error changes nothing.
     */
    private void checkin() {
        if (!"null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) != -1) {
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/checkin", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {
                            NThread.RunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (HttpUtil.getStateCode(response) == 0) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // A reply with state 0 must contain data.token and
                                            // data.userId; if either is missing, the JSONException
                                            // is printed and the stored values stay as they were.
                                            String token = jsonObject.getJSONObject("data").getString("token");
                                            int userId = jsonObject.getJSONObject("data").getInt("userId");
                                            NKvdb.Set("token", token);
                                            NKvdb.Set("userId", userId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }else {
                                        NKvdb.Set("token", "null");
                                        NKvdb.Set("userId", -1);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
    }

}
