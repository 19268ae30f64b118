/*
 * Pays the order whose id comes in the "orderId" extra through Alipay or WeChat Pay, in a window
 * placed at the bottom of the screen. Both choices first ask "shop/groupbuy/requestPay" for
 * payment data, with platform "2" for Alipay and "1" for WeChat. For Alipay, the returned
 * orderInfo goes to PayTask on a worker thread. The result map comes back through mHandler, which
 * reports it to "shop/pay/checkResult" and then opens the gift order list. For WeChat, a PayReq is
 * built from the response and sent through IWXAPI, and the order id is cached locally under
 * "WXorderId".
 */
package com.fennoro.rainbow_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.fennoro.rainbow_android.alipay.PayResult;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPayDialog extends Activity implements View.OnClickListener {
    ImageView back;
    RelativeLayout alipay, weixinpay;
    /**
     * Message code for the Alipay result; the handler ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    /**
     * Order string returned by the server. It is set on the UI thread before startAlipayThread
     * reads it on the worker thread.
     */
    String orderInfo = "";
    int orderId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // The SDK's resultStatus is only forwarded to the server; the server's
                    // dataStatus decides the outcome, and only "SUCCESS" counts as paid.
                    String resultStatus = payResult.getResultStatus();
                    Map<String, String> params = new HashMap<>();
                    params.put("platform", "2");
                    params.put("orderId", "" + orderId);
                    params.put("resultStatus", resultStatus);
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/pay/checkResult", params), new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {
                            if (HttpUtil.getStateCode(response) == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject orderJson = new JSONObject(response);
                                            String dataStatus = orderJson.getJSONObject("data").getString("dataStatus");
                                            // Success and failure both close this window and open
                                            // the gift order list; only the toast differs.
                                            if (dataStatus.equals("SUCCESS")) {
                                                Toast.makeText(ActivityPayDialog.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                                startActivity(new Intent(ActivityPayDialog.this,ActivityUserGiftOrderList.class));
                                            } else {
                                                Toast.makeText(ActivityPayDialog.this, "支付失败", Toast.LENGTH_SHORT).show();
                                                finish();
                                                startActivity(new Intent(ActivityPayDialog.this,ActivityUserGiftOrderList.class));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            // When the check request fails, the user is told to look in the order
                            // list and is taken there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ActivityPayDialog.this, "支付结果查询失败，请在订单列表中查看", Toast.LENGTH_SHORT).show();
                                    finish();
                                    startActivity(new Intent(ActivityPayDialog.this, ActivityUserGiftOrderList.class));
                                }
                            });
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dialog);
        initView();
        // Becomes -1 when the extra is missing, and that value is then sent as the order id.
        orderId = getIntent().getIntExtra("orderId", -1);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private void initView() {
        Window window = getWindow();
        //设置显示动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup_style);
        back = (ImageView) findViewById(R.id.pay_back);
        alipay = (RelativeLayout) findViewById(R.id.alipay);
        weixinpay = (RelativeLayout) findViewById(R.id.weixinpay);
        back.setOnClickListener(this);
        alipay.setOnClickListener(this);
        weixinpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back:
                finish();
                break;
            case R.id.alipay:
                Map<String, String> params1 = new HashMap<>();
                params1.put("platform", "2");
                params1.put("orderId", "" + orderId);
                // This autoApiUrl overload takes only a parameter map, not the separate name list
                // used elsewhere.
                HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/groupbuy/requestPay", params1), new HttpCallbackListener() {
                    @Override
                    public void onFinish(final String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HttpUtil.getStateCode(response) == 0) {
                                    try {
                                        JSONObject orderJson = new JSONObject(response);
                                        JSONObject json = orderJson.getJSONObject("data");
                                        // The order string is stored in the field first, because
                                        // the payment thread reads it from there.
                                        orderInfo = json.getString("orderInfo");
                                        startAlipayThread();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showPayError("支付请求失败，请重试");
                                    }
                                } else {
                                    showPayError("支付请求失败，请重试");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Exception e) {
                        // showPayError wraps its toast in runOnUiThread, so it can be called from
                        // any callback.
                        showPayError("支付请求失败，请重试");
                    }
                });
                // Stays open while the request and the Alipay thread run; the result check
                // closes it afterwards.
                break;
            case R.id.weixinpay:
                // minimum WeChat API level that supports payment
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                if (isPaySupported) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", "" + orderId);
                    // The order id is cached under "WXorderId" before the request is sent.
                    NCache.SetLocalCache(ActivityPayDialog.this,  "WXorderId", "WXorderId", orderId);
                    Log.e("orderId", "" + orderId);
                    params.put("platform", "1");
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/groupbuy/requestPay", params), new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {
                            if (HttpUtil.getStateCode(response) == 0) {
                                Log.e("ksadkbsad", response);
                                PayReq req = new PayReq();
                                JSONObject json = null;
                                try {
                                    JSONObject orderJson = new JSONObject(response);
                                    json = orderJson.getJSONObject("data");
                                    // Each PayReq field is copied from the same-named key in
                                    // "data", except timeStamp, which reads "timestamp".
                                    req.appId = json.getString("appId");
                                    req.partnerId = json.getString("partnerId");
                                    req.prepayId = json.getString("prepayId");
                                    req.nonceStr = json.getString("nonceStr");
                                    req.timeStamp = json.getString("timestamp");
                                    req.packageValue = json.getString("packageValue");
                                    req.sign = json.getString("sign");
                                    req.extData = "app data"; // optional
                                    api.sendReq(req);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showPayError("支付请求失败，请重试");
                                }
                            } else {
                                showPayError("支付请求失败，请重试");
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            showPayError("支付请求失败，请重试");
                        }
                    });
                    // The window closes right after the request is started, without waiting for
                    // the response or the payment.
                    finish();

                } else {
                    // The WeChat app's API level is too low to pay, so only a toast is shown and
                    // the window stays open.
                    Toast.makeText(ActivityPayDialog.this, "您当前的微信版本太低", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }

    private void showPayError(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityPayDialog.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * payV2 waits until the user finishes in the Alipay SDK, so it runs on a new thread and hands
     * its result to mHandler.
     */
    private void startAlipayThread() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ActivityPayDialog.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map rides in obj, and handleMessage casts it back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // JPush and Umeng analytics are told about each resume and pause of this activity.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
