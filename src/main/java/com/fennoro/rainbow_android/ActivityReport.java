/*
 * Shows a feed entry passed in through intent extras (text, author, time and avatar URL) and lets
 * the user report it by ticking reason checkboxes. On submit, initParameter rebuilds argsName and
 * args from the checkboxes, and sendRequest hands them to HttpUtil.autoApiUrl for "feed/report"
 * and sends the request. The screen closes with a success toast when the response state code is 0.
 * The Volley queue created in initView feeds the avatar ImageLoader and is stopped in onDestroy.
 * initView must run before initData, which uses the views and the loader it creates.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.utils.BitmapCache;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityReport extends BaseActivity {

    TextView feedContent, userName, createTime;
    CircleImageView headImg;
    RequestQueue requestQueue;
    ImageLoader imageLoader;
    ImageLoader.ImageListener imageListener;

    CheckBox harmInformaition, advertisement, noValue, other;
    Button submit;
    ImageView back;

    /**
     * argsName lists the parameter names in order and args maps each name to its string value;
     * both are passed together to HttpUtil.autoApiUrl.
     */
    List<String> argsName = new ArrayList<String>();
    Map<String, String> args = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void initParameter() {
        // Clearing first means that pressing submit again rebuilds the two parameters instead of
        // adding a second copy of each name.
        argsName.clear();
        args.clear();
        argsName.add("feedId");
        argsName.add("reportContent");

        // A missing "feedId" extra reads as 0, so the request would then carry "0".
        args.put("feedId", getIntent().getIntExtra("feedId", 0) + "");

        // Reasons are appended in the fixed order advertisement, harmful info, noValue, other,
        // each followed by ";", regardless of the checkboxes' on-screen order; for example,
        // ticking the first and third boxes (harmInformaition and noValue) gives "有害信息;混分;".
        StringBuilder stringBuilder = new StringBuilder();

        if (advertisement.isChecked()) {
            stringBuilder.append("广告;");
        }
        if (harmInformaition.isChecked()) {
            stringBuilder.append("有害信息;");
        }
        if (noValue.isChecked()) {
            stringBuilder.append("混分;");
        }
        if (other.isChecked()) {
            stringBuilder.append("其他;");
        }

        args.put("reportContent", stringBuilder.toString());

    }

    private void sendRequest() {
        // An empty string means no box was ticked, so the user is asked to choose a reason and no
        // request is sent.
        if (args.get("reportContent").equals("")) {
            ToastSimplified.ToastShow("请选择举报项目");
        } else {
            String addr = HttpUtil.autoApiUrl("feed/report", argsName, args);

            HttpUtil.sendHttpRequest(addr, new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    final String res = response;
                    // Only a state code of 0 closes the screen; any other code leaves it open with
                    // no message, and the UI work is posted with runOnUiThread.
                    if (HttpUtil.getStateCode(res) == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Toast.makeText(ActivityReport.this, "举报成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Network failures show a failure toast and keep the screen open, so
                            // the user can submit again.
                            Toast.makeText(ActivityReport.this, "举报失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }
    }

    private void initData() {
        feedContent.setText(getIntent().getStringExtra("feedContent"));
        userName.setText(getIntent().getStringExtra("userName"));
        createTime.setText(getIntent().getStringExtra("createTime"));

        // The avatar loads asynchronously, and the eeeeee drawable passed to getImageListener
        // serves as both the placeholder and the error image.
        imageLoader.get(getIntent().getStringExtra("userLogo"), imageListener);
    }

    private void initView() {

        feedContent = (TextView) findViewById(R.id.content_tv);
        userName = (TextView) findViewById(R.id.user_name_tv);
        createTime = (TextView) findViewById(R.id.create_time_tv);
        headImg = (CircleImageView) findViewById(R.id.head_img);

        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        imageListener = ImageLoader.getImageListener(headImg, R.drawable.eeeeee, R.drawable.eeeeee);


        harmInformaition = (CheckBox) findViewById(R.id.first_check_box);
        advertisement = (CheckBox) findViewById(R.id.second_check_box);
        noValue = (CheckBox) findViewById(R.id.third_check_box);
        other = (CheckBox) findViewById(R.id.fourth_check_box);

        submit = (Button) findViewById(R.id.submit_bt);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This order is required, because sendRequest reads args.get("reportContent"),
                // which exists only after initParameter has run.
                initParameter();
                sendRequest();
            }
        });

        back = (ImageView) findViewById(R.id.back_im);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
