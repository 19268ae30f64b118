/*
 * Records a baby's height, weight and head size for a chosen date and saves them to the server. On
 * start it fetches the current record to fill the fields. Picking a date fetches that date's
 * record instead, and tapping a row opens a ruler screen whose result is written back into the
 * row's text. Every value lives only in its TextView, as a number followed by a two-character
 * unit; both getValue and the save handler strip those two characters to recover the number. After
 * a successful save the user may go on to post the figures as a feed entry, limited to one every
 * three minutes.
 */
package com.fennoro.rainbow_android;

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
import com.fennoro.rainbow_android.utils.CancelDialog;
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

public class ActivityGrowth extends BaseActivity {
    RelativeLayout shengao;
    TextView shengao_tv;
    RelativeLayout tizhong;
    TextView tizhong_tv;
    RelativeLayout touwei;
    TextView touwei_tv;
    TextView save;
    ImageView back;
    RelativeLayout riqi;//时间选择器
    TextView riqi_tv;

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which row a
     * ruler result belongs to.
     */
    private final static int HEIGHT_REQUEST_CODE = 0;
    private final static int WEIGHT_REQUEST_CODE = 1;
    private final static int HEAD_SIZE_REQUEST_CODE = 2;
    private final static int GENDER_REQUEST_CODE = 3;

    /**
     * Shared by every row's click handler; each click replaces it with a fresh Intent before
     * starting the ruler.
     */
    Intent intent;
    /**
     * Rebuilt as a new map for each request (save, date lookup, initial load), so keys from an
     * earlier request are not carried into the next one.
     */
    Map<String, String> params;

    /**
     * Drops the last two characters (the unit) and parses the rest, so "75.5cm" gives 75.5. Any
     * failure, including text shorter than two characters or a non-numeric remainder, is caught
     * and yields 0.0.
     */
    private double getValue(String valueString) {
        double doubleValue = 0.0;
        try {
            doubleValue = Double.parseDouble(valueString.substring(0, valueString.length() - 2));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return doubleValue;
    }


    /**
     * Last parsed server record, overwritten by both the initial load and each date lookup.
     */
    FamilyMemberDetailUnit unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth);
        // initView must run before initData and the listeners below, because they write to and
        // attach to the views it looks up. initTimePicker likewise must run before
        // setOnTimeSelectListener is called on the picker.
        initView();
        initData();
        initTimePicker();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithJudging();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = new HashMap<String, String>();
                params.put("memberId", NCache.GetLocalCache(ActivityGrowth.this, "babyinfo", "babyid"));
                // Each text is cut just before its two-character unit, so "12.3kg" is sent as
                // "12.3"; this depends on onActivityResult and the loaders always appending a
                // two-character unit.
                int heightEndIndex = shengao_tv.getText().toString().length() - 2;
                int weightEndIndex = tizhong_tv.getText().toString().length() - 2;
                String shengaoF = shengao_tv.getText().toString().substring(0, heightEndIndex);
                String tizhongF = tizhong_tv.getText().toString().substring(0, weightEndIndex);

                params.put("height", shengaoF);
                params.put("weight", tizhongF);

                int headSizeEndIndex = touwei_tv.getText().toString().length() - 2;
                String touweiF = touwei_tv.getText().toString().substring(0, headSizeEndIndex);
                params.put("headSize", touweiF);
                // The date is sent as displayed: either yyyy-MM-dd from getTIme or the string the
                // server returned on load.
                params.put("date", riqi_tv.getText().toString());

                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityGrowth.this, "health/baby/grow/add", true, new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        // The result is set before the dialog appears, so the caller sees
                        // RESULT_OK whichever button the user picks.
                        setResult(RESULT_OK);
                        NAlert.ShowAlertView("提示", "是否到首页秀一下?", ActivityGrowth.this, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // The cached time is read as epoch seconds, and an empty cache
                                // means no time is stored yet. With a stored 1000, posting is
                                // allowed from 1180 onward; at 1150 the user only gets the toast.
                                if (NCache.GetLocalCache(ActivityGrowth.this,"publishFeedTime","publishFeedTime").equals("")) {
                                    startAddTextFeed();
                                } else if (System.currentTimeMillis()/1000 >= Long.parseLong(NCache.GetLocalCache(ActivityGrowth.this,"publishFeedTime","publishFeedTime")) + 60 * 3) { //至少相隔3分钟
                                    startAddTextFeed();
                                } else {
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

                    // A failed save leaves the screen open and shows nothing from this handler.
                    @Override
                    public void onError(Exception e) {

                    }
                });

            }

        });
        riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The check compares calendar days only, so any time today is accepted and only a
                // later day is refused.
                if (afterCurrentTime(date)) {
                    ToastSimplified.ToastShow("您选择的时间大于当前时间");
                } else {
                    riqi_tv.setText(getTIme(date));
                    // The chosen day's record replaces the fields, so values edited before picking
                    // a date are overwritten once the lookup succeeds.
                    params = new HashMap<String, String>();
                    params.put("memberId", NCache.GetLocalCache(ActivityGrowth.this, "babyinfo", "babyid"));
                    params.put("date", getTIme(date));
                    HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityGrowth.this, "health/baby/grow/detail", true, new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {

                            unit = fastDevJson.UnmarshalFromString(response, FamilyMemberDetailUnit.class);
                            shengao_tv.setText(unit.getData().getHeight() + "cm");
                            tizhong_tv.setText(unit.getData().getWeight() + "kg");
                            touwei_tv.setText(unit.getData().getHeadSize() + "cm");
                            // Unlike the initial load, a zero head size here leaves the row's
                            // visibility as it was; only a non-zero size forces it visible.
                            if (unit.getData().getHeadSize() != 0) {
                                touwei.setVisibility(View.VISIBLE);
                            }


                        }


                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        });
        shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityGrowth.this, ActivityRulerSelect.class);
                intent.putExtra("max", 1800);
                intent.putExtra("min", 400);
                intent.putExtra("title", "宝宝身高");
                intent.putExtra("unit", "cm");

                // The ruler's initial value is the current number times ten, truncated to int, so
                // "75.5cm" becomes 755. It is sent along with the max and min limits and the unit,
                // and the unit comes back in the result.
                intent.putExtra("initialValue", (int) (getValue(shengao_tv.getText().toString()) * 10));

                startActivityForResult(intent, HEIGHT_REQUEST_CODE);
            }
        });
        tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityGrowth.this, ActivityRulerSelect.class);
                intent.putExtra("max", 1000);
                intent.putExtra("min", 10);
                intent.putExtra("title", "宝宝体重");
                intent.putExtra("unit", "kg");

                // Same tenths scaling for weight, so "9.5kg" gives 95.
                intent.putExtra("initialValue", (int) (getValue(tizhong_tv.getText().toString()) * 10));

                startActivityForResult(intent, WEIGHT_REQUEST_CODE);
            }
        });
        touwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityGrowth.this, ActivityRulerSelect.class);
                intent.putExtra("max", 600);
                intent.putExtra("min", 300);
                intent.putExtra("title", "宝宝头围");
                intent.putExtra("unit", "cm");

                // Head size uses the same scaling, so "45.5cm" gives 455.
                intent.putExtra("initialValue", (int) (getValue(touwei_tv.getText().toString()) * 10));

                startActivityForResult(intent, HEAD_SIZE_REQUEST_CODE);
            }
        });
    }


    private void initView() {
        shengao = (RelativeLayout) findViewById(R.id.shengao);
        shengao_tv = (TextView) findViewById(R.id.shengao_tv);
        tizhong = (RelativeLayout) findViewById(R.id.tizhong);
        tizhong_tv = (TextView) findViewById(R.id.tizhong_tv);
        touwei = (RelativeLayout) findViewById(R.id.touwei);
        touwei_tv = (TextView) findViewById(R.id.touwei_tv);
        save = (TextView) findViewById(R.id.save);
        back = (ImageView) findViewById(R.id.back);
        riqi = (RelativeLayout) findViewById(R.id.riqi);
        riqi_tv = (TextView) findViewById(R.id.riqi_tv);
    }

    private void startAddTextFeed() {

        // Builds a feed draft from the current field texts, units included, and sets the shared
        // prefix text on BaseApplication before the feed screen starts.
        Intent intent = new Intent(ActivityGrowth.this, ActivityAddFeed.class);
        BaseApplication.jsPrefixText = "#宝宝发育#";
        intent.putExtra("origin", "activityMain");
        intent.putExtra("flagGrowth", 1);
        intent.putExtra("babyGrowthContent","#宝宝发育# 身高 : " + shengao_tv.getText() + "、体重 : " + tizhong_tv.getText() + "、头围 : " + touwei_tv.getText());

        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        finishWithJudging();
    }

    //询问是否放弃此次记录
    private void finishWithJudging() {
        // 0 is RESULT_CANCELED. It is set before the confirmation dialog opens, and a later
        // successful save replaces it with RESULT_OK.
        setResult(0);
        CancelDialog.cancelDialogShow(this, "是否放弃此次记录?", "温馨提示", null);
    }

    /**
     * Formats both dates to yyyy-MM-dd and parses them back, which drops the time of day so only
     * calendar days are compared; a day later than today returns true. If parsing fails the method
     * returns true, so the date is treated as future and refused.
     */
    public boolean afterCurrentTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean temp = true;
        try {
            String formatNow = sdf.format(new Date(System.currentTimeMillis()));
            String formatdate = sdf.format(date);
            temp = sdf.parse(formatdate).after(sdf.parse(formatNow));//大于当前则true 小于当前则false
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Loads the latest record for the cached member id and fills every field, plus the date row.
     */
    private void initData() {
        params = new HashMap<String, String>();
        params.put("memberId", NCache.GetLocalCache(this, "babyinfo", "babyid"));
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), this, "health/baby/grow/current", true, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {

                unit = fastDevJson.UnmarshalFromString(response, FamilyMemberDetailUnit.class);
                shengao_tv.setText(unit.getData().getHeight() + "cm");
                tizhong_tv.setText(unit.getData().getWeight() + "kg");
                touwei_tv.setText(unit.getData().getHeadSize() + "cm");
                riqi_tv.setText(unit.getData().getDate());
                // A head size of 0 removes the row from the layout; any other value shows it.
                if (unit.getData().getHeadSize() == 0) {
                    touwei.setVisibility(View.GONE);
                } else {
                    touwei.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Uses the same yyyy-MM-dd pattern that afterCurrentTime compares with.
     */
    private String getTIme(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Created in initTimePicker and null until then.
     */
    MyTimePickerView timePickerView;

    private void initTimePicker() {
        // Offers year, month and day only, starts at today, and does not wrap around at the ends
        // of each wheel.
        timePickerView = new MyTimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("宝宝生日");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled ruler results are ignored, leaving the row text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HEIGHT_REQUEST_CODE:

                    // The value and its unit are joined back together, keeping the
                    // number-plus-unit shape that getValue and the save handler strip.
                    String heightAndUnit = data.getStringExtra("content") + data.getStringExtra("unit");
                    shengao_tv.setText(heightAndUnit);
                    break;
                case WEIGHT_REQUEST_CODE:
                    String weightAndUnit = data.getStringExtra("content") + data.getStringExtra("unit");
                    tizhong_tv.setText(weightAndUnit);
                    break;
                case HEAD_SIZE_REQUEST_CODE:
                    String headSizeAndUnit = data.getStringExtra("content") + data.getStringExtra("unit");
                    touwei_tv.setText(headSizeAndUnit);
                    break;
            }
        }
    }
}
