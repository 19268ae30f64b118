/*
 * Lets the user confirm a change to the mobile number passed in the "mobileNum" extra: a
 * verification code is requested from "user/mobile/valid" and then submitted with the number to
 * "user/mobile/update". A TimeThread posts one TIME_MSG per second for 60 seconds, and the handler
 * on the main thread counts these down on getCodeTv. The countdown starts as soon as the screen
 * opens, and getCodeTv can be tapped again only once the countdown ends. onDestroy stops the
 * current thread and drops any queued ticks.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUpdateNumForVerifyCode extends BaseActivity {
    ImageView backIm;
    TextView updateNumTv,getCodeTv;
    EditText codeEt;
    Button submitBt;
      /**
       * Message `what` value shared by TimeThread, which sends it, and the handler, which switches
       * on it.
       */
      private final int TIME_MSG = 0 ;
    /**
     * Holds the most recently started countdown thread; each tap on getCodeTv replaces it, and
     * onDestroy interrupts only this one.
     */
    private TimeThread timeThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_num_verify_code);
        initView();
        initEvent();
    }
    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.interrupt();
        }
        // Drops ticks already queued, so the handler cannot change getCodeTv after the screen is
        // torn down.
        handler.removeMessages(TIME_MSG);
        super.onDestroy();
    }
    private void initView() {
        backIm = (ImageView) findViewById(R.id.back_im) ;
        getCodeTv=(TextView) findViewById(R.id.getCode_tv);
        // The first countdown runs from screen open, so getCodeTv stays disabled for the first 60
        // seconds.
        timeThread = new TimeThread();
        timeThread.start();
        codeEt=(EditText) findViewById(R.id.code_et);
        submitBt=(Button) findViewById(R.id.submit_bt);
        updateNumTv=(TextView)findViewById(R.id.update_num_tv);
        updateNumTv.setText(getIntent().getStringExtra("mobileNum"));

    }
    private void initEvent() {
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUpdateNumForVerifyCode.this.finish();
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
               // Disabled before the new thread starts so a second tap cannot start a parallel
               // countdown; the handler re-enables it at zero.
               getCodeTv.setClickable(false);
               timeThread = new TimeThread();
               timeThread.start();
               sendRequestForCode();
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; without this
        // line the first countdown could be bypassed.
        getCodeTv.setClickable(false);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestForVerifyCode();
            }
        });

    }
    /**
     * Shows a progress dialog and sends the number and typed code; a state code of 0 closes the
     * screen with a success toast, and any other code toasts that the code is wrong.
     */
    private void sendRequestForVerifyCode() {
     ProgressDialogUtils.create(ActivityUpdateNumForVerifyCode.this);
        ProgressDialogUtils.customProgressDialog.show();
        // argsName gives the parameter names and args their values; both go to HttpUtil.autoApiUrl
        // with the API path.
        List<String> argsName = new ArrayList<>();
        Map<String,String> args =new HashMap<>() ;
        argsName.add("mobile");
        argsName.add("code");
        args.put("mobile", getIntent().getStringExtra("mobileNum"));
        args.put("code", codeEt.getText().toString());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/mobile/update", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                // The response callback may run off the main thread, so finishing and toasting are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(HttpUtil.getStateCode(response)==0){
                            ActivityUpdateNumForVerifyCode.this.finish();
                            ToastSimplified.ToastShow("修改成功");
                        }else{
                            ToastSimplified.ToastShow("验证码不正确");
                        }
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityUpdateNumForVerifyCode.this);
            }
        });
    }
    // 发送验证码请求
    private void sendRequestForCode() {
        // Asks the server to send a code to the same number. Only onError shows anything to the
        // user.
        List<String> argsName = new ArrayList<>();
        Map<String,String> args =new HashMap<>() ;
        argsName.add("mobile");
        args.put("mobile", getIntent().getStringExtra("mobileNum"));
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/mobile/valid", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if(HttpUtil.getStateCode(response)==0) {
                }
            }
            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityUpdateNumForVerifyCode.this);
            }
        });
    }
    /**
     * Sleeps 1 s and then posts TIME_MSG, 60 times in all. An interrupt during the sleep ends the
     * thread at once; any other exception is printed and the loop goes on.
     */
    public class TimeThread extends Thread { //计时线程
        @Override
        public void run() {
            for (int i = 0 ; i < 60 ;  i ++) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = TIME_MSG;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
      /**
       * Built without a Looper argument, so it is bound to the thread that creates the activity,
       * the main thread. That allows it to touch views. `time` lives on across countdowns: ticks 1
       * to 59 show 59s down to 1s, and tick 60 finds 0. It then shows the plain resend text, makes
       * the view clickable and resets to 59 for the next countdown.
       */
      private Handler handler = new Handler() {
        int time = 59;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_MSG:
                    if (time == 0) {
                        getCodeTv.setText("重新发送");
                        getCodeTv.setClickable(true);
                        time = 59;
                    } else {
                        getCodeTv.setText("重新发送" + String.valueOf(time) + "s");
                        time--;
                    }
                    break;
            }
        }
    };
}
