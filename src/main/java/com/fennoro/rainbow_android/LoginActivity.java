/*
 * Phone-number login screen with an SMS verification code. Tapping the code label checks the
 * number, starts a 60-second countdown and calls reg/sendcode. The countdown works by having
 * TimeThread post a TIME_MSG each second to handler, which rewrites the label and makes it
 * clickable again at zero. Tapping finish sends the number and code to reg/validcode. On state 0,
 * a "null" token or userId -1 leads to ActivityShareCode; otherwise the token and userId are
 * stored, user/detail and health/member/list are fired, and ActivityMain opens. Each request's
 * parameters go into RequestSturct's shared list and map just before autoApiUrl builds the URL.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NSoftKeyboard;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.BabyList;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneNumber_et;
    TextView vcode_tv;
    EditText vcode_et;
    TextView hint_tv;
    ImageView back_imageView;
    Button finish_bt;

    /**
     * Read again from phoneNumber_et on every tap, so it always holds the latest text that was
     * typed.
     */
    String mobileNum = "";

    boolean flag;

    /**
     * Kept in a field so that onDestroy can interrupt a countdown that is still running.
     */
    TimeThread timeThread;

    public static final int TIME_MSG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneNumber_et = (EditText) findViewById(R.id.phoneNumber_et);
        vcode_tv = (TextView) findViewById(R.id.vcode_tv);
        vcode_et = (EditText) findViewById(R.id.vcode_et);
        hint_tv = (TextView) findViewById(R.id.hint_tv);

        back_imageView = (ImageView) findViewById(R.id.back_imageView);
        finish_bt = (Button) findViewById(R.id.finish_button);

        finish_bt.setOnClickListener(this);
        vcode_tv.setOnClickListener(this);
        back_imageView.setOnClickListener(this);


        SpannableStringBuilder builder = new SpannableStringBuilder(hint_tv.getText().toString());
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#12cc99"));
        // Colours the characters from offset 35 up to 43, with 43 excluded, which is 8 characters.
        // If the hint text is shorter than 43 characters, setSpan throws
        // IndexOutOfBoundsException.
        builder.setSpan(blueSpan, 35, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint_tv.setText(builder);
        hint_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the contract page in WebViewActivity, passing the URL in the "WebURL"
                // extra.
                startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                        .putExtra("WebURL", "http://api.service.example/static/contract.html"));
            }
        });

    }

    //获取当前用户的memberID
    private void initMemberId() {
        // Sends health/member/list with an empty parameter map and parses the reply as a BabyList,
        // so that the first entry's id can be cached as babyid.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(new HashMap<String, String>()), this, "health/member/list", false, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Log.e("sdasgdjsagdas", response);
                BabyList bean = fastDevJson.UnmarshalFromString(response, BabyList.class);
                //孩子信息集合不为空
                if (bean.getList().size() >= 1) {
                    //不妨先取第一个
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", "" + bean.getList().get(0).getId());

                    // babyname is written only when the list has an entry; the empty and error
                    // paths write babyid "0" and leave any earlier babyname unchanged.
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyname", "自己");
                } else {
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", "0");
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error the result is the same as an empty list, so readers of babyid
                // see "0" in both cases.
                NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageView:
                NSoftKeyboard.hideKeyboard(this);
                finish();
                break;
            case R.id.vcode_tv:
                mobileNum = phoneNumber_et.getText().toString();
                // An invalid number does nothing here: no request is sent, no countdown starts and
                // no message is shown.
                if (NString.IsPhoneValid(mobileNum)) {
                    // The label shows 60 right away, and the handler's counter starts at 59, so
                    // the first tick about a second later shows 59.
                    vcode_tv.setText("重新发送" + 60 + "s");
                    vcode_tv.setClickable(false);
                    timeThread = new TimeThread();
                    timeThread.start();

                    // The key goes into the shared list and its value into the shared map, and
                    // autoApiUrl builds the URL from both.
                    RequestSturct.getListInstance().add("mobile");
                    RequestSturct.getMapInstance().put("mobile", mobileNum);

                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("reg/sendcode", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {
                            // The reply is handled inside runOnUiThread, so the toast is shown
                            // from the main thread.
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // State code 0 counts as a successful send; any other code
                                    // shows the failure toast.
                                    if (HttpUtil.getStateCode(response) == 0) {
                                        ToastUtil.show("发送成功");
                                    } else
                                        ToastUtil.show("发送失败");
                                }

                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            NetWorkErrorShow.toastShow(LoginActivity.this);
                        }
                    });
                }
                break;
            case R.id.finish_button:
                mobileNum = phoneNumber_et.getText().toString();
                if (NString.IsPhoneValid(mobileNum)) {
                    // The code is sent exactly as typed, with no length or format check on this
                    // side.
                    final String code = vcode_et.getText().toString();
                    RequestSturct.getListInstance().add("code");
                    RequestSturct.getListInstance().add("mobile");
                    RequestSturct.getMapInstance().put("code", code);
                    RequestSturct.getMapInstance().put("mobile", mobileNum);
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("reg/validcode", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // If the reply lacks "state" or is not JSON, a
                                        // JSONException is thrown, which the catch below turns
                                        // into the "登录失败" toast.
                                        int state = jsonObject.getInt("state");
                                        if (state == 0) {
                                            // The number is saved to the cache, to BaseApplication
                                            // and to NKvdb before the token is checked, so it is
                                            // stored in both branches.
                                            NCache.SetLocalCache(LoginActivity.this, "userinfo", "mobileNum", phoneNumber_et.getText().toString());
                                            BaseApplication.mobileNum = phoneNumber_et.getText().toString();
                                            NKvdb.Set("personalInfoPhone", phoneNumber_et.getText().toString());
                                            // A token read as the string "null" or a userId of -1
                                            // takes the ActivityShareCode branch, and this
                                            // activity is not finished in that branch.
                                            if ("null".equals(jsonObject.getJSONObject("data").getString("token")) || jsonObject.getJSONObject("data").getInt("userId") == -1) {
                                                BaseApplication.isActive = false;
                                                NSoftKeyboard.hideKeyboard(LoginActivity.this);
                                                startActivity(new Intent(LoginActivity.this, ActivityShareCode.class));
                                            } else {
                                                // token and userId have to be in NKvdb before
                                                // getUserDetail runs, because that method reads them
                                                // back from there.
                                                NKvdb.Set("token", jsonObject.getJSONObject("data").getString("token"));
                                                NKvdb.Set("userId", jsonObject.getJSONObject("data").getInt("userId"));

                                                NState.setPhoneNum(phoneNumber_et.getText().toString());

                                                // Both requests run asynchronously, and this
                                                // activity finishes without waiting for them.
                                                getUserDetail();
                                                //初始化获取memberId
                                                initMemberId();

                                                Intent aimIntent = new Intent(LoginActivity.this, ActivityMain.class);
                                                aimIntent.putExtra("loginFlag", 1);

                                                BaseApplication.isActive = false;
                                                NSoftKeyboard.hideKeyboard(LoginActivity.this);
                                                finish();

                                                startActivity(aimIntent);
                                            }
                                        } else {
                                            // Any state other than 0 is reported as a wrong
                                            // verification code.
                                            Toast.makeText(LoginActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            NetWorkErrorShow.toastShow(LoginActivity.this);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            // Interrupting the thread wakes it from sleep, and its InterruptedException handler
            // ends the loop.
            timeThread.interrupt();
        }
        // Removes any ticks still queued, so the handler stops updating vcode_tv after the screen
        // is gone.
        handler.removeMessages(TIME_MSG);
        super.onDestroy();
    }

    private void getUserDetail() {
        // The request is skipped only when both checks hold, meaning the token is "null" and
        // userId is -1; if either one fails, the request is sent.
        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
            //nothing to do
        } else {
            RequestSturct.getListInstance().add("targetUserId");
            // The stored userId is sent as the target of the detail query.
            RequestSturct.getMapInstance().put("targetUserId", "" + NKvdb.Get("userId", Integer.class));

            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/detail", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    if (HttpUtil.getStateCode(response) == 0) {
                        try {
                            // On state 0, userCategory is stored as personalInfoType; parse errors
                            // are printed, and network errors are ignored.
                            NKvdb.Set("personalInfoType", new JSONObject(response).getJSONObject("data").getInt("userCategory"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Created in a field initializer during activity construction, so it uses the main thread's
     * looper, and handleMessage can change views.
     */
    private Handler handler = new Handler() {
        // Trace for one countdown of 60 ticks: ticks 1 to 59 show 59 down to 1 and leave time at
        // 0. Tick 60 then restores "重新发送", makes the label clickable and resets time to 59 for the
        // next countdown.
        int time = 59;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_MSG:
                    if (time == 0) {
                        vcode_tv.setText("重新发送");
                        vcode_tv.setClickable(true);
                        time = 59;
                    } else {
                        vcode_tv.setText("重新发送(" + String.valueOf(time) + "s)");
                        time--;
                    }
                    break;
            }
        }
    };

    public class TimeThread extends Thread {

        @Override
        public void run() {
            // Sends 60 TIME_MSG ticks, each one about a second after the last, and stops early
            // when onDestroy interrupts it.
            for (int i = 0; i < 60; i++) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = TIME_MSG;
                    // Posted from the background thread, and delivered to handleMessage on the
                    // main thread.
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
