/*
 * Records a weight for the family member whose id is cached under babyinfo/babyid. On open,
 * initData fetches current health data and shows the weight as "<value>kg" with today's date.
 * Picking a date fetches that day's detail and replaces the weight, and tapping the weight opens
 * ActivityRulerSelect, whose result replaces the text. Save strips the two-character unit, posts
 * to health/weight/add, then offers to open ActivityAddFeed unless a feed was published less than
 * 180 seconds ago. Both the back button and the system back key ask before discarding.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.fennoro.rainbow_android.fast.NAlert;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FamilyMemberDetailUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.MyTimePickerView;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityEditWeight extends BaseActivity {
    ImageView back;
    TextView save,riqi_tv;
    TextView tizhong_tv;
    FamilyMemberDetailUnit unit ;
    Map<String,String> params;
    RelativeLayout riqi,tizhong;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    MyTimePickerView timePickerView;

    /**
     * Request code for ActivityRulerSelect; onActivityResult matches it to apply the chosen
     * weight.
     */
    private static final int WEIGHT_REQUEST_CODE = 1;
    private static final int GENDER_REQUEST_CODE = 3;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_weight);
        //初始化数据
        initData();
        //初始化
        initTimePicker();
        back = (ImageView) findViewById(R.id.back);
        //返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = new HashMap<>();
                params.put("memberId", NCache.GetLocalCache(ActivityEditWeight.this,"babyinfo","babyid"));
                // Drops the last two characters of the displayed weight, so "52.5kg" is sent as
                // "52.5"; the text must end in a two-character unit.
                params.put("weight",tizhong_tv.getText().toString().substring(0,tizhong_tv.getText().toString().length()-2));
                params.put("date",riqi_tv.getText().toString());
                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params),ActivityEditWeight.this,"health/weight/add",true,new HttpCallbackListener() {

                    @Override
                    public void onFinish(String response) {
                        // Shown on any finished response; the first runnable handles the confirm
                        // choice and the second just closes.
                        NAlert.ShowAlertView("提示", "是否到首页秀一下?",ActivityEditWeight.this, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // An empty cache means no feed was published yet. Otherwise the
                                // stored value is epoch seconds and must be at least 180 seconds
                                // old. For example, saved 1000 and now 1150 shows the too-frequent
                                // toast, while now 1180 opens the feed.
                                if(NCache.GetLocalCache(ActivityEditWeight.this,"publishFeedTime","publishFeedTime").equals("")){
                                    startAddTextFeed();
                                }else if( (System.currentTimeMillis()/1000) >= (Long.parseLong(NCache.GetLocalCache(ActivityEditWeight.this,"publishFeedTime","publishFeedTime")) + 180 )){
                                    startAddTextFeed();
                                }else{
                                    ToastUtil.show("您操作太频繁了，歇一会儿吧～");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

            }
        });
        riqi = (RelativeLayout) findViewById(R.id.riqi);
        riqi_tv = (TextView) findViewById(R.id.riqi_tv);
        riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        // Relies on initTimePicker having built timePickerView earlier in onCreate.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates after today are rejected and the shown date and weight stay as they were.
                if(afterCurrentTime(date)){
                    ToastSimplified.ToastShow("您选择的时间大于当前时间");
                }else{
                    riqi_tv.setText(getTIme(date));
                    params = new HashMap<>();
                    params.put("memberId", NCache.GetLocalCache(ActivityEditWeight.this,"babyinfo","babyid"));
                    params.put("date",getTIme(date));
                    // Loads that day's record and replaces the weight text with its value plus
                    // "kg".
                    HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params),ActivityEditWeight.this,"health/healthdata/detail",true,new HttpCallbackListener() {

                        @Override
                        public void onFinish(String response) {
                            unit = fastDevJson.UnmarshalFromString(response, FamilyMemberDetailUnit.class);
                            tizhong_tv.setText(unit.getData().getWeight()+"kg");
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        });

        tizhong = (RelativeLayout) findViewById(R.id.tizhong);
        tizhong_tv = (TextView) findViewById(R.id.tizhong_tv);
        tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityEditWeight.this, ActivityRulerSelect.class);
                intent.putExtra("max",2000);
                intent.putExtra("min",250);
                intent.putExtra("title", "体重");
                intent.putExtra("unit", "kg");
                // Passes the current weight times ten as an int, truncating: "52.55kg" gives
                // 525.5, then 525.
                intent.putExtra("initialValue", (int) (getValue(tizhong_tv.getText().toString())*10));
                startActivityForResult(intent, WEIGHT_REQUEST_CODE);
            }
        });
    }

    /**
     * Parses the text without its last two characters; any failure, such as text shorter than two
     * characters or not numeric, prints the trace and yields 0.
     */
    private double getValue(String s) {
        double result = 0;
        try {
            result = Double.parseDouble(s.substring(0, s.length() - 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void startAddTextFeed() {
        Intent intent = new Intent(ActivityEditWeight.this, ActivityAddFeed.class);
        // Sets the shared prefix on BaseApplication before the feed screen starts, alongside the
        // prefilled growth text below.
        BaseApplication.jsPrefixText = "#体重打卡#";
        intent.putExtra("origin", "activityMain");
        intent.putExtra("flagGrowth", 1);
        // Embeds the displayed weight with its unit into the prefilled feed text.
        intent.putExtra("babyGrowthContent", "#体重打卡# 我的当前体重为 :  " + tizhong_tv.getText());
        startActivity(intent);
    }



    /**
     * Asks before discarding; confirming finishes the activity, and cancelling only closes the
     * dialog.
     */
    private void cancelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否放弃记录?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
    @Override
    public void onBackPressed() {
        cancelDialog();
    }

    /**
     * Both dates are formatted to yyyy-MM-dd and parsed back, which drops the time of day, so any
     * moment today gives false. The result is true only for a later calendar day. If parsing
     * fails, flagDelay keeps its initial true and the date is treated as in the future.
     */
    public boolean afterCurrentTime(Date tempDate){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        boolean flagDelay = true;
        try {
            String currentDateString = sdf.format(new Date(System.currentTimeMillis()));//现在这一刻的时间
            String tempDateString = sdf.format(tempDate);//选择后的时间

            //进行比较大小
            Date currentDate = sdf.parse(tempDateString);
            Date tempDateDate = sdf.parse(currentDateString);

            flagDelay = currentDate.after(tempDateDate); //选择的日期晚于今天

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flagDelay;
    }

    private void initData() {
        params = new HashMap<>();
        params.put("memberId", NCache.GetLocalCache(this,"babyinfo","babyid"));
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params),ActivityEditWeight.this,"health/healthdata/current",true,new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                //刷新界面数据
                unit = fastDevJson.UnmarshalFromString(response, FamilyMemberDetailUnit.class);
                tizhong_tv.setText(unit.getData().getWeight()+"kg");
                // The date label starts at today, matching the current data just loaded.
                riqi_tv.setText(simpleDateFormat.format(System.currentTimeMillis()));
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the date sent to the server and shown in riqi_tv.
     */
    private String getTIme(Date date) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Year-month-day picker starting at now, not cyclic, and dismissable by tapping outside.
     */
    private void initTimePicker() {
        timePickerView = new  MyTimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("体重");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled ruler leaves the weight text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WEIGHT_REQUEST_CODE:
                    // Joins the ruler's content and unit, for example "53.0" and "kg"; the save
                    // path depends on the unit being two characters.
                    String weight = data.getStringExtra("content") + data.getStringExtra("unit");
                    tizhong_tv.setText(weight);
                    break;
            }
        }
    }
}
