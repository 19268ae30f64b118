/*
 * Settings screen that shows the cache size and app version, opens info pages, feedback and update
 * screens, clears cached data and logs the user out. Logged-in state is read from NKvdb: a token
 * of "null" together with userId -1 means logged out and hides the logout row, and the unbind
 * callback writes exactly those values. Logout runs in two steps. After confirmation, local cache
 * entries are reset and a push unbind request is sent; only a zero state code from that request
 * completes the local logout. The version check parses the server's upgrade type and picks a
 * toast, an optional dialog or a blocking prompt.
 */
package com.fennoro.rainbow_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NAlert;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NNet;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevCheck;
import com.fennoro.rainbow_android.utils.ActivityCollector;
import com.fennoro.rainbow_android.utils.DataCleanManager;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.SwitchButton;
import com.fennoro.rainbow_android.utils.TimeCalculationUtil;
import com.fennoro.rainbow_android.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetting extends BaseActivity implements View.OnClickListener {
    ImageView back;
    RelativeLayout clean, family, contact, logOut, update, current_version_layout,feed_back;
    TextView data_cache_size, current_version_tv;
    SwitchButton switchButton;
    LinearLayout root_layout;
    /**
     * Set to false after the first clear, so a second confirmation only shows a Snackbar; onCreate
     * sets it back to true.
     */
    public Boolean isCache = true;
    /**
     * Set as the result when logout completes, so the activity that started this screen can tell
     * the user logged out.
     */
    public static int RESULT_CODE = 23123123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCache = true;
        setContentView(R.layout.activity_setting);
        initView();
        // Both conditions must hold to hide the row: a "null" token paired with any userId other
        // than -1 still shows logout.
        if ("null".equals(NKvdb.<String>Get("token", String.class)) && NKvdb.<Integer>Get("userId", Integer.class) == -1) {
            logOut.setVisibility(View.GONE);
        } else {
            logOut.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        back = (ImageView) this.findViewById(R.id.back_im);
        clean = (RelativeLayout) this.findViewById(R.id.clean_layout);
        family = (RelativeLayout) this.findViewById(R.id.family_layout);
        contact = (RelativeLayout) this.findViewById(R.id.contact_layout);
        logOut = (RelativeLayout) this.findViewById(R.id.log_out_layout);
        update = (RelativeLayout) this.findViewById(R.id.update_layout);
        switchButton = (SwitchButton) this.findViewById(R.id.switch_button);
        data_cache_size = (TextView) this.findViewById(R.id.data_cache_size);
        root_layout = (LinearLayout) this.findViewById(R.id.root_layout);
        current_version_tv = (TextView) this.findViewById(R.id.current_version_tv);
        // The displayed version is a fixed string here, not read from the installed package.
        current_version_tv.setText("1.1.6");
        current_version_layout = (RelativeLayout) this.findViewById(R.id.current_version_layout);
        feed_back = (RelativeLayout) this.findViewById(R.id.feed_back);

        try {
            long cacheSize;
            // Measures the external cache directory when fastDevCheck reports an SD card,
            // otherwise the internal one, and formats the byte count through DataCleanManager.
            if (fastDevCheck.ExistSDCard()) {
                cacheSize = DataCleanManager.getFolderSize(NContext.GetAppContext().getExternalCacheDir());
            } else {
                cacheSize = DataCleanManager.getFolderSize(NContext.GetAppContext().getCacheDir());
            }
            data_cache_size.setText(DataCleanManager.getFormatSize(cacheSize));
        } catch (Exception e) {
            // Any failure while measuring or formatting shows "0 MB" instead.
            data_cache_size.setText("0 MB");
            e.printStackTrace();
        }

        back.setOnClickListener(this);
        family.setOnClickListener(this);
        contact.setOnClickListener(this);
        clean.setOnClickListener(this);
        logOut.setOnClickListener(this);
        update.setOnClickListener(this);
        current_version_layout.setOnClickListener(this);
        feed_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_im:
                this.finish();
                break;
            case R.id.family_layout:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("WebURL", "http://api.health-app.example/static/guanyu/guanyu.html")
                        .putExtra("title", "关于我们"));
                break;
            case R.id.clean_layout:
                NAlert.ShowAlertView("清除缓存", "确定要清除缓存吗?", ActivitySetting.this, new Runnable() {
                    @Override
                    public void run() {
                        // The first confirmation after onCreate clears the internal cache and
                        // application data and shows 0 MB. Later confirmations in the same
                        // instance only show the Snackbar, even if new cache has built up since.
                        if (isCache) {
                            DataCleanManager.cleanInternalCache();
                            DataCleanManager.cleanApplicationData();
                            data_cache_size.setText("0 MB");
                            isCache = false;
                        } else {
                            Snackbar.make(root_layout, "缓存已被清除", Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.parseColor("#FFFFFF"))
                                    .show();
                        }
                    }
                }, null);
                break;
            case R.id.feed_back:
                Intent intent = new Intent(ActivitySetting.this,ActivityFeedBack.class);
                startActivity(intent);
                break;
            case R.id.update_layout:
                Intent mIntent = new Intent(ActivitySetting.this, ActivityUpdateNum.class);
                startActivity(mIntent);
                break;
            case R.id.contact_layout:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("WebURL", "http://api.health-app.example/static/lianxiwomen/index.html")
                        .putExtra("title", "联系客服"));
                break;
            case R.id.current_version_layout:
                isUpdate();
                break;
            case R.id.log_out_layout:
                NAlert.ShowAlertView("退出登录", "确定要退出登录吗?", ActivitySetting.this, new Runnable() {
                    @Override
                    public void run() {
                        // The cache resets and the unbind request are posted to the UI thread, so
                        // they run there whatever thread invokes the alert callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NCache.SetLocalCache(ActivitySetting.this, "publishFeedTime", "publishFeedTime", "");
                                // These resets happen as soon as logout is confirmed, whether or
                                // not the unbind request later succeeds.
                                NCache.SetLocalCache(ActivitySetting.this, "babyinfo", "babyid", "0");
                                sendRequestForUnbind();//发送解绑的regId请求，通知已经退出
                            }
                        });
                    }
                }, null);
                break;
        }
    }

    private void isUpdate() {
        String apiMethod = "app/version/check";
        // Sends the check with the shared RequestSturct list and map as they currently are; this
        // request adds no keys of its own.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(apiMethod, RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Only state code 0 is handled; any other code shows nothing.
                if (HttpUtil.getStateCode(response) == 0) {
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                final String versionDes = dataJson.getString("versionDesc");
                                final String downloadUrl = dataJson.getString("downloadUrl");
                                int upgrateType = dataJson.getInt("upgradeType");

                                // 0 shows an up-to-date toast. 1 offers an optional update whose
                                // confirm button opens downloadUrl in the browser. 2 runs the
                                // blocking prompt below. Any other value does nothing.
                                switch (upgrateType) {
                                    case 0:
                                        ToastUtil.show("已经是最新版本");
                                        break;
                                    case 1:
                                        NAlert.ShowCustomAlertView("检查更新", versionDes, "立即更新", "稍后再说", ActivitySetting.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                NNet.toDefaultBrowser(downloadUrl,ActivitySetting.this);
                                            }
                                        });
                                        break;
                                    case 2:

                                        NThread.RunOnAsyncThread(new Runnable() {
                                            // 必须在异步线程中执行
                                            @Override
                                            public void run() {
                                                // The returned int is the user's choice: 1 opens
                                                // downloadUrl in the default browser, 2 finishes
                                                // every activity through ActivityCollector, and
                                                // other values do nothing.
                                                int action = NAlert.AlertOkCancelSync(versionDes, "立即更新", "", ActivitySetting.this, true);
                                                switch (action) {
                                                    case 1:
                                                        NNet.toDefaultBrowser(downloadUrl,ActivitySetting.this);
                                                        break;
                                                    case 2:
                                                        ActivityCollector.finishAll();
                                                        break;
                                                }
                                            }
                                        });
                                        break;
                                }

                            } catch (JSONException e) {
                                // A missing data, versionDesc, downloadUrl or upgradeType key
                                // lands here; the stack trace is printed and no dialog appears.
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
            public void onError(Exception e) {
            }
			});
    }

    private void sendRequestForUnbind() {
        String apiMethod = "push/unbind";
        // Adds regId to the shared RequestSturct list and puts the current JPush registration ID
        // in the shared map before the URL is built from them.
        RequestSturct.getListInstance().add("regId");
        RequestSturct.getMapInstance().put("regId", JPushInterface.getRegistrationID(getApplicationContext()));
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(apiMethod, RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
				/*
				 * 用户退出当前账号,注销极光注册id
				 */
                            BaseApplication.closeTime = System.currentTimeMillis() / 1000;
                            // closeTime is stored in whole seconds (for example, 5,432 ms becomes
                            // 5) before the online-time report is sent.
                            TimeCalculationUtil.sendRequestForOnlineTime();
                            // These two writes are the exact values onCreate checks to hide the
                            // logout row on the next visit.
                            NKvdb.Set("token", "null");
                            NKvdb.Set("userId", -1);
                            // setResult comes before finish so the caller receives RESULT_CODE.
                            setResult(RESULT_CODE);
                            logOut.setVisibility(View.GONE);
                            NCache.SetLocalCache(ActivitySetting.this, "userinfo", "mobileNum", "");
                            NotificationManager mNotificationManager = (NotificationManager) ActivitySetting.this.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Cancels every notification the app has shown before the screen
                            // closes.
                            mNotificationManager.cancelAll();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure only shows a toast; token and userId are left unchanged, so
                // the user stays logged in.
                NetWorkErrorShow.toastShow(ActivitySetting.this);
            }
        });
    }
}
