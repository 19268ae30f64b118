/*
 * Edits the user's nickname, prefilled from the name extra. On save it checks the text with
 * StringUtils.getRealString and sends user/name/edit with a single name parameter. When the state
 * code is 0, it returns RESULT_OK and finishes on the UI thread. A nonzero code or a network error
 * leaves the screen open with no message.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityEditUserName extends BaseActivity {
    EditText name;
    TextView save;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        name = (EditText) findViewById(R.id.name_et);
        name.setText(getIntent().getStringExtra("name"));
        save = (TextView) findViewById(R.id.save_tv);
        back = (ImageView) findViewById(R.id.back_im);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtils.getRealString rejects the text, a toast is shown through the
                // application context and no request is sent.
                if(!StringUtils.getRealString(name.getText().toString())){
                    Toast.makeText(fastDevContext.GetAppContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    //发送请求给服务器
                    List<String> argsName = new ArrayList<>();
                    argsName.add("name");
                    Map<String, String> args = new HashMap<>();
                    args.put("name", name.getText().toString());
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/name/edit", argsName, args), new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            // Any state code other than 0 leaves the screen open without feedback.
                            if (HttpUtil.getStateCode(response) == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(RESULT_OK);
                                        finish();

                                    }
                                });
                            }
                        }
                        // Network failures are swallowed here, so the user stays on the screen
                        // with no message.
                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        });

    }
}
