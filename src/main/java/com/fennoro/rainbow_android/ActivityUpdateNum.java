/*
 * Lets the user change their mobile number in steps that each wait on a server reply. The current
 * number is fetched when the screen opens and stored in currentNum. Until that request succeeds,
 * currentNum stays empty and the next button only shows a toast. A new number that differs from
 * the current one and passes NString.IsPhoneValid is checked with user/mobile/exists. If it is
 * free and the user confirms, user/mobile/valid is sent. On success the screen closes and
 * ActivityUpdateNumForVerifyCode opens with the number in the "mobileNum" extra.
 */
package com.fennoro.rainbow_android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityUpdateNum extends BaseActivity {

    ImageView backIm;
    TextView nextTv;
    TextView currentNumTv;
    EditText updateNumEt;
    /**
     * Empty string means the current number has not been loaded yet; the next button checks this
     * before doing anything.
     */
    String currentNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_num);
        initView();
        initEvent();
    }

    private void initView() {
        backIm = (ImageView) findViewById(R.id.back_im);
        nextTv = (TextView) findViewById(R.id.next_tv);
        currentNumTv = (TextView) findViewById(R.id.current_num_tv);
        updateNumEt = (EditText) findViewById(R.id.update_num_et);
        // Fetches the current number as soon as the views are found, before initEvent attaches the
        // listeners.
        sendRequestForMyNum();
    }

    private void initEvent() {
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUpdateNum.this.finish();
            }
        });
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentNum.equals("")) {
                    ToastSimplified.ToastShow("网络错误～请重新加载本页面");
                } else {
                    String updateNum = updateNumEt.getText().toString();
                    // The two numbers are compared as exact strings, so surrounding spaces make
                    // them count as different.
                    if (updateNum.equals(currentNum)) {
                        DialogUtils.dialogShowOnlyAffirm(ActivityUpdateNum.this, "新手机号与当前手机号相同");
                    } else {
                        // If the number fails the check, nothing further happens in this method.
                        if (NString.IsPhoneValid(updateNum)) {
                            sendRequestCheckSameNum();
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查手机号是否已经存在
     */
    private void sendRequestCheckSameNum() {
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        argsName.add("mobile");
        args.put("mobile", updateNumEt.getText().toString());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/mobile/exists", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityUpdateNum.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here a state code of 0 means the number is already registered; any other
                        // code leads to the confirmation dialog.
                        if (HttpUtil.getStateCode(response) == 0) {
                            DialogUtils.dialogShowOnlyAffirm(ActivityUpdateNum.this, "该手机号已经存在");
                        } else {
                            // The user must confirm before the code request is sent; cancelling
                            // the dialog stops the flow.
                            DialogUtils.dialogShow(ActivityUpdateNum.this, "我们将发送验证码到您的号码" + updateNumEt.getText().toString(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    sendRequestForCode();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityUpdateNum.this);
            }
        });

    }

    private void sendRequestForCode() {
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        argsName.add("mobile");
        // The number is read from the field again, so it is whatever is typed at the time of
        // confirming.
        args.put("mobile", updateNumEt.getText().toString());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/mobile/valid", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityUpdateNum.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            // Closing this screen first means going back from the verify screen
                            // does not return here.
                            ActivityUpdateNum.this.finish();
                            Intent intent = new Intent(ActivityUpdateNum.this, ActivityUpdateNumForVerifyCode.class);
                            intent.putExtra("mobileNum", updateNumEt.getText().toString());
                            startActivity(intent);
                        }
                    }
                });
            }

            // A network error here shows a toast.
            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityUpdateNum.this);
            }
        });
    }

    private void sendRequestForMyNum() {
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        // Both argument collections are empty, so the request carries no parameters.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/mobile/get", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityUpdateNum.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The number is taken from the top-level "data" string of the
                                // reply.
                                currentNum = jsonObject.getString("data");
                                currentNumTv.setText("当前手机号: " + currentNum);
                                SpannableStringBuilder builder = new SpannableStringBuilder(currentNumTv.getText().toString());
                                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#12cc99"));
                                // The label prefix is 7 characters, so characters 7 to 18 colour
                                // an 11-digit number; a shorter value makes setSpan throw, and the
                                // catch leaves the plain uncoloured text shown.
                                builder.setSpan(blueSpan, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currentNumTv.setText(builder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityUpdateNum.this);
            }
        });
    }
}
