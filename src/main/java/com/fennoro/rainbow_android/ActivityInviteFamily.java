/*
 * Shows a bottom-anchored invite panel where the user types a mobile number and taps one of three
 * channels. A channel tap runs createShareBean, which checks the number and asks the server for an
 * invite link. On reply, it either hands a ShareEntity to ShareUtil or, for type "3", opens the
 * SMS app through sendSMS, and the panel then closes. The number is kept in mobileNum so that
 * sendSMS can reuse it after the asynchronous reply.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.umeng.analytics.MobclickAgent;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInviteFamily extends Activity implements View.OnClickListener{
    View view;
    LinearLayout wechat_circle;
    LinearLayout qq_share;
    LinearLayout weibo_share;
    /**
     * Endpoint name handed to HttpUtilFinal.sendHttpRequest; the query values come from params.
     */
    String apiName = "family/member/invite/url";
    EditText phone_number_tv;
    /**
     * Rebuilt on every channel tap, so a previous tap's mobile and type never carry over.
     */
    Map<String, String> params;
    /**
     * Written only by createShareBean and read again by sendSMS after the network reply, so a
     * second tap before that reply replaces the number the first reply's SMS will use.
     */
    String mobileNum;
    ShareEntity shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_family);
        initView();
    }

    private void initView() {
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //设置窗口宽度为充满全屏
        window.setGravity(Gravity.BOTTOM);  //设置窗口显示于底部
        window.setWindowAnimations(R.style.popup_style);
        view = findViewById(R.id.view);
        wechat_circle= (LinearLayout) findViewById(R.id.wechat_circle);
        qq_share= (LinearLayout) findViewById(R.id.qq_share);
        weibo_share= (LinearLayout) findViewById(R.id.weibo_share);
        phone_number_tv= (EditText)findViewById(R.id.phone_number_tv);
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // A tap on the backdrop does double duty: if the keyboard was up and this call hides it,
        // only the keyboard goes away (CommonUtils.hideSoftInput is also called); otherwise the
        // tap closes the panel, so with the keyboard open it takes two taps to dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imm.hideSoftInputFromWindow(phone_number_tv.getWindowToken(), 0)){
                    CommonUtils.hideSoftInput(ActivityInviteFamily.this, view);
                }else
                    finish();
            }
        });
        wechat_circle.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        weibo_share.setOnClickListener(this);
    }

    /**
     * type goes to the server as the "type" value and selects the SMS path when it is "3";
     * shareType is only passed through to ShareUtil.startShare. If IsPhoneValid rejects the text,
     * no request is sent and nothing is shown, so the tap appears to do nothing.
     */
    private void createShareBean(final String type,final int shareType) {
        params = new HashMap<>();
        mobileNum=phone_number_tv.getText().toString();
        if (NString.IsPhoneValid(mobileNum)){
            params.put("mobile", mobileNum);
            params.put("type",type);
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityInviteFamily.this, apiName, true
                    , new HttpCallBackListenerWithoutError() {
                        @Override
                        public void onFinish(String response) {
                            try {
                                shareBean = new ShareEntity();
                                JSONObject obj=new JSONObject(response);
                                // getString throws JSONException when "data" is absent, which
                                // lands in the catch below before any share or SMS starts.
                                String url=obj.getString("data");
                                Log.e("wdad",url);
                                shareBean.setUrl(url);
                                shareBean.setTitle("我正在家乐活记录家庭健康，现邀请你进入家庭圈，赶紧来关注一下吧！");
                                shareBean.setContent("记录家庭成员的互动社区，还可以用积分兑换宝宝喜欢的礼物呢！");
                                shareBean.setImgUrl("http://static.app.example/official/logo/nlogo_108.png");
                                // Type "3" comes from the weibo_share view in onClick, so that
                                // view leads to an SMS rather than a ShareUtil call.
                                if(type.equals("3")){
                                    sendSMS(url);
                                }else{
                                    ShareUtil.startShare(ActivityInviteFamily.this, shareType,shareBean, 20112);
                                }
                                // The panel closes after either path. A JSONException, such as a
                                // missing "data" field, leaves it open and shows a short message.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ActivityInviteFamily.this, "获取邀请链接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );}
    }

    @Override
    public void onClick(View v) {
        // Each view maps to a (type, shareType) pair: wechat_circle gives ("1", 1), qq_share gives
        // ("2", 8), weibo_share gives ("3", 0); the int goes unused on the "3" path because
        // sendSMS takes over.
        switch (v.getId()){
            case R.id.wechat_circle:
                createShareBean(String.valueOf(1),1);
                break;
            case R.id.qq_share:
                createShareBean(String.valueOf(2),8);
                break;
            case R.id.weibo_share:
                createShareBean(String.valueOf(3),0);
                break;
        }
    }

    /**
     * The number is checked again, so if mobileNum fails IsPhoneValid the SMS screen is not
     * opened, though the caller still calls finish. The recipient and text travel as the "address"
     * and "sms_body" extras, with 1002 as the request code.
     */
    private void sendSMS(String webUrl){
        String smsBody = "我正在家乐活记录家庭健康，现邀请你进入家庭圈，赶紧来关注一下吧！\r\n"+ webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        if (NString.IsPhoneValid(mobileNum)){
            sendIntent.putExtra("address",mobileNum);
            sendIntent.putExtra("sms_body", smsBody);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivityForResult(sendIntent, 1002);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Push and analytics hooks; each call here is paired with the matching call in onPause, so
        // keep both or neither.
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
