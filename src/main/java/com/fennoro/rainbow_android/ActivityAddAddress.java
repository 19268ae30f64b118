/*
 * Screen for entering a new shipping address. onCreate inflates the layout, and initView looks up
 * the form fields and starts the switch opened. The save button calls sendRequest, which checks
 * the fields in a fixed order, shows a toast for the first failure, and otherwise sends the fields
 * to the user/address/add endpoint. On state code 0 the screen finishes with RESULT_OK; on a
 * request error it shows a toast and stays open. The back button finishes without setting a
 * result.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.SwitchButton;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ActivityAddAddress extends BaseActivity {
	EditText name;
	EditText num;
	EditText zipCode;
	EditText address;
	TextView  saveAdress;
	/**
	 * Its opened state is sent as the status field; initView starts it opened.
	 */
	SwitchButton switchButton;
	ImageView  back;
	LinearLayout root_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_adress);
		initView();
		// sendRequest declares UnsupportedEncodingException, so the listener catches it and only
		// prints the stack trace, leaving the screen as it was.
		saveAdress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					sendRequest();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
        // Finishing here sets no result, so the caller sees the default cancelled result code.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddAddress.this.finish();
            }
        });
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; called
	 * earlier, the fields would be null.
	 */
	private void initView() {
		name = (EditText)findViewById(R.id.name_et);
		num = (EditText)findViewById(R.id.num_et);
		zipCode = (EditText)findViewById(R.id.zip_code_et);
		address = (EditText)findViewById(R.id.adress_content_et);
		saveAdress = (TextView)findViewById(R.id.save_adress);
		switchButton = (SwitchButton)findViewById(R.id.switch_button);
		switchButton.setOpened(true);
		back = (ImageView)findViewById(R.id.back_im);
		root_layout = (LinearLayout)findViewById(R.id.root_layout);
	}

	/**
	 * Validates the form and submits the new shipping address.
	 * @throws UnsupportedEncodingException
	 */
	private void sendRequest() throws UnsupportedEncodingException {
        // Concatenating with an empty string turns each Editable into a String; these copies are
        // used only for validation.
        String nameStr = name.getText() + "";
        String addressStr = address.getText() + "";
        String zipStr = zipCode.getText() + "";
        String numStr = num.getText() + "";

        // The checks run in this order, and only the first failing one shows its message; nothing
        // is sent until all of them pass.
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.show("请输入收货人");
        } else if (TextUtils.isEmpty(numStr)) {
            ToastUtil.show("请输入联系电话");
        } else if (TextUtils.isEmpty(zipStr)) {
            ToastUtil.show("请输入邮编");
        } else if (TextUtils.isEmpty(addressStr)) {
            ToastUtil.show("请输入收货地址");
        } else if (address.getText().length() < 15) {
            ToastUtil.show("收货地址最少15个字");
        } else if (!StringUtils.getRealString(nameStr) || !StringUtils.getRealString(addressStr)
                || !StringUtils.getRealString(zipStr) || !StringUtils.getRealString(numStr)) {
            Toast.makeText(ActivityAddAddress.this, "必填项目为空", Toast.LENGTH_SHORT).show();
        }else {
            // The phone number must be exactly 11 characters and pass NString.allNum, and the zip
            // code exactly 6 characters and pass the same check. For example, a 10-character
            // number fails the first test before the zip code is looked at.
            boolean mobileIsNum = NString.allNum(numStr);
            if (!((numStr.length() == 11) & mobileIsNum))  {
                Toast.makeText(ActivityAddAddress.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (!((zipStr.length() == 6) & NString.allNum(zipStr))) {
                Toast.makeText(ActivityAddAddress.this, "请输入正确的邮政编码", Toast.LENGTH_SHORT).show();
            } else {
                // The map is filled by reading the fields again, not from the validated copies.
                // status is the switch state as the text "true" or "false".
                Map<String, String> mapPaydata = RequestSturct.getMapInstance();
                mapPaydata.put("name", name.getText() + "");
                mapPaydata.put("address", address.getText() + "");
                mapPaydata.put("postCode", zipCode.getText() + "");
                mapPaydata.put("mobile", num.getText() + "");
                mapPaydata.put("status", switchButton.isOpened() + "");
                // The same URL is logged and then requested; autoApiUrl builds it from the path
                // and the map.
                Log.e("address", "" + HttpUtil.autoApiUrl("user/address/add", mapPaydata));
                HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/address/add", mapPaydata), new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        // Only state code 0 closes the screen; any other code leaves the form open
                        // with no message. The finish is posted to the UI thread so it runs there
                        // whichever thread delivers the callback.
                        if (HttpUtil.getStateCode(response) == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityAddAddress.this.setResult(RESULT_OK);
                                    ActivityAddAddress.this.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On an error the form keeps its contents, so the user can try again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityAddAddress.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
            }

        }
	}

}
