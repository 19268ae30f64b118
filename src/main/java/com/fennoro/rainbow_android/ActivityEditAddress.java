/*
 * Lets the user edit an existing shipping address, prefilled from the intent extras name, num,
 * postCode, address, status and id. Pressing save runs initParameters, which validates the fields
 * and fills argsName and args. It then calls sendRequest, which builds the URL from req, argsName
 * and args. When the edit succeeds, the callback returns RESULT_OK and finishes, and if the
 * default switch is on it reuses the same fields to send a second, set-default request. Network
 * errors show a toast on the UI thread.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.IntToBoolean;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.SwitchButton;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityEditAddress extends BaseActivity {
    EditText name,num,postCode,address;
    ImageView back;
    TextView save;
    /**
     * Endpoint path of the request being sent; the response callback switches on it to decide what
     * follow-up step, if any, to take.
     */
    String req;
    /**
     * Parameter names in the order they are passed to HttpUtil.autoApiUrl, with their values in
     * args; both are fields so the set-default request can append to what the edit request used.
     */
    List<String> argsName = new ArrayList<>();
    Map<String,String> args = new HashMap<>();
    SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_adress);
        back = (ImageView) findViewById(R.id.back_im);
        name = (EditText) findViewById(R.id.name_et);
        num = (EditText) findViewById(R.id.num_et);
        postCode = (EditText) findViewById(R.id.zip_code_et);
        address = (EditText) findViewById(R.id.adress_content_et);
        save = (TextView) findViewById(R.id.save_tv);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        // The caller must supply the status extra, because equals is called on it directly; the
        // value "1" opens the default switch.
        if(getIntent().getStringExtra("status").equals("1")){
            switchButton.setOpened(true);
        }
        name.setText(getIntent().getStringExtra("name"));
        // Puts the cursor at the end of the prefilled name.
        name.setSelection(name.getText().toString().length());
        num.setText(getIntent().getStringExtra("num"));
        postCode.setText(getIntent().getStringExtra("postCode"));
        address.setText(getIntent().getStringExtra("address"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initParameters();
            }
        });
    }

    private void initParameters() {
        String nameString = name.getText().toString();
        String addressString = address.getText().toString();
        String postCodeString = postCode.getText().toString();
        String mobileString = num.getText().toString();
        // Checks run in this order and only the first failing one shows its toast; nothing is sent
        // until all pass.
        if (TextUtils.isEmpty(nameString)) {
            ToastUtil.show("请输入收货人");
        } else if (TextUtils.isEmpty(mobileString)) {
            ToastUtil.show("请输入联系电话");
        } else if (TextUtils.isEmpty(postCodeString)) {
            ToastUtil.show("请输入邮编");
        } else if (TextUtils.isEmpty(addressString)) {
            ToastUtil.show("请输入收货地址");
        }else if(address.getText().length() < 15){
            ToastUtil.show("收货地址最少15个字");
        } else if (!(StringUtils.getRealString(nameString)
                && StringUtils.getRealString(addressString)
                && StringUtils.getRealString(postCodeString)
                && StringUtils.getRealString(mobileString))) {
            Toast.makeText(ActivityEditAddress.this, "必填项目为空", Toast.LENGTH_SHORT).show();
        } else {
            // Both flags are computed before the length checks, so the non-short-circuit & below
            // evaluates values that already exist.
            boolean isNumMobile = NString.allNum(mobileString);
            boolean isNumPostCode = NString.allNum(postCodeString);
            // The phone number must be all digits and exactly 11 characters long.
            if (!(isNumMobile & (mobileString.length() == 11))) {
                Toast.makeText(ActivityEditAddress.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (!(isNumPostCode & !(postCodeString.length() != 6))) {
                Toast.makeText(ActivityEditAddress.this, "请输入正确的邮政编码", Toast.LENGTH_SHORT).show();
            } else {
                req = "user/address/edit";
                //构造请求时需传的参数
                argsName.add("name");
                argsName.add("address");
                argsName.add("postCode");
                argsName.add("mobile");
                argsName.add("status");
                argsName.add("id");
                args.put("name", name.getText().toString());
                args.put("address", address.getText().toString());
                args.put("postCode", postCode.getText().toString());
                args.put("mobile", num.getText().toString());
                // Status and id come unchanged from the intent extras, not from the switch; the
                // switch only decides whether a set-default request follows.
                args.put("status", getIntent().getStringExtra("status"));
                args.put("id",getIntent().getStringExtra("id"));
                sendRequest();
            }
        }
    }

    private void sendRequest() {
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Only state code 0 is acted on; any other code is ignored without feedback.
                if (HttpUtil.getStateCode(response) == 0) {
                    switch (req) {
                        case "user/address/edit":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is set and the activity finished before the
                                    // set-default request is sent, so that request runs without
                                    // the caller waiting on it.
                                    setResult(RESULT_OK);
                                    finish();
                                    if(switchButton.isOpened()){
                                        // Changing req first makes the second response land in the
                                        // set-default case, which does nothing, so the chain stops
                                        // after one extra request.
                                        req = "user/address/setdefault";
                                        // addressId is appended to the lists the edit request
                                        // already filled, so the set-default URL also carries the
                                        // edit fields.
                                        argsName.add("addressId");
                                        args.put("addressId",getIntent().getStringExtra("id"));
                                        sendRequest();
                                    }
                                }
                            });
                            break;
                        case "user/address/setdefault":
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityEditAddress.this, "网络有问题", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Backing out reports RESULT_CANCELED so the caller can tell that no edit was saved.
        finish();
        setResult(RESULT_CANCELED);
    }

}
