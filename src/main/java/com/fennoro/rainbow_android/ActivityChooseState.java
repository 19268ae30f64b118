/*
 * Personal-info setup screen where the user picks one of three states (type 1, 2 or 3) by tapping
 * its image, then fills the two dates in that state's layout and saves them before the main screen
 * opens. onCreate sizes the status bar spacer, binds the views and bitmaps, then wires the
 * listeners, in that order, because the listeners need the bound views. Tapping a state image
 * calls resetState and sets type. Tapping a date row opens onYearMonthDayPicker, which writes the
 * date into its TextView and, once both dates of the layout are filled, sets time01 and time02 as
 * dash-joined year-month-day strings. The enter button stores type and both times in NKvdb, sets a
 * cache flag and switches to ActivityMain.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.DataPicker.DatePicker;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.utils.ActivityCollector;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

/*
*
* 用于设置用户类型 和 预产期 生日 之类的。简而言之就是个人信息完善界面
*
* */

public class ActivityChooseState extends AutoLayoutActivity {

    ImageView yunqi_im, beiyuan_im, lama_im;
    /**
     * Each state has an unselected bitmap (suffix 1) and a selected one (suffix 2); resetState
     * puts every image back to its suffix-1 bitmap and the tapped state's listener then sets its
     * own suffix-2 one.
     */
    Bitmap beiyun1, beiyun2, yunqi1, yunqi2, lama1, lama2;
    LinearLayout yunqi_layout, beiyun_layout, lama_layout;
    Button come_in_app;
    /**
     * Tappable rows, two per state layout, each opening the date picker for one of the TextViews
     * below.
     */
    RelativeLayout beiyun_choose_birthday, beiyun_choose_yuejing,
            yunqi_choose_birthday, yunqi_choose_yuchanqi,
            lama_choose_birthday, lama_choose_babaybirth;
    /**
     * Date fields; each row's listener passes one of them together with the other date of the same
     * layout, so the picker can tell when both are filled.
     */
    TextView choose_birthday, choose_yuejing_time,
            choose_birthday_lama, choose_baobaobirthday_lama,
            choose_birthday_yunqi, choose_yuchanqi;
    /**
     * Read once when the activity is created, so the picker's year range and preselected date use
     * that moment, not the moment the picker opens.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Both stay null until both dates of the current layout have been picked; time01 holds the
     * birthday and time02 the layout's second date.
     */
    String time01, time02;

    /*
    * 1 备孕
    * 2 孕期
    * 3 辣妈
    * */
    int type = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBar looks up the bar view, so the layout must be set first; initEvent must follow
        // initView because the listeners are attached to the views that initView binds.
        setContentView(R.layout.activity_choose_state);
        setBar();
        initView();
        initEvent();
        // Registers this activity so that onBackPressed can close it through
        // ActivityCollector.finishAll.
        ActivityCollector.addActivity(this);

    }

    private void initEvent() {
        beiyun_choose_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field turns to the selected colour as soon as the row is tapped, before any
                // date is actually picked.
                choose_birthday.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_birthday, choose_yuejing_time, "选择你的生日");
            }
        });
        beiyun_choose_yuejing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_yuejing_time.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_yuejing_time, choose_birthday, "选择上次月经");
            }
        });
        beiyuan_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves exactly one image selected and one layout visible, and
                // drops the times filled for another state.
                resetState();
                beiyuan_im.setImageBitmap(beiyun2);
                beiyun_layout.setVisibility(View.VISIBLE);
                type = 1;
            }
        });
        yunqi_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                yunqi_im.setImageBitmap(yunqi2);
                yunqi_layout.setVisibility(View.VISIBLE);
                type = 2;
            }
        });
        lama_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                lama_im.setImageBitmap(lama2);
                lama_layout.setVisibility(View.VISIBLE);
                type = 3;
            }
        });
        lama_choose_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_birthday_lama.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_birthday_lama, choose_baobaobirthday_lama, "选择你的生日");
            }
        });
        lama_choose_babaybirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_baobaobirthday_lama.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_baobaobirthday_lama, choose_birthday_lama, "选择你的生日");
            }
        });
        yunqi_choose_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_birthday_yunqi.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_birthday_yunqi, choose_yuchanqi, "选择你的生日");
            }
        });
        yunqi_choose_yuchanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_yuchanqi.setTextColor(getResources().getColor(R.color.choose_state_textcolor_selected));
                onYearMonthDayPicker(choose_yuchanqi, choose_birthday_yunqi, "选择预产期");
            }
        });
        come_in_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  保存用户状态到本地后进入主界面
                if (type == 0 || time01 == null || time02 == null) {
                    ToastUtil.show("请完善您的个人信息");
                } else {
                    // Saved under the same personalInfoType key that editCategory writes after a
                    // successful server update.
                    NKvdb.Set("personalInfoType",type);
                    NKvdb.Set("personalInfoTime01",time01);
                    NKvdb.Set("personalInfoTime02",time02);
                    NCache.SetLocalCache(getApplicationContext(), "cacheSSS", "cacheSSS", "1");
                    // finish only schedules the close, so the startActivity call after it still
                    // runs and the main screen replaces this one.
                    finish();
                    startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                }
            }
        });
    }

    /**
     * Sends the chosen type to the user/category/edit endpoint through the shared RequestSturct
     * list and map, and stores the type locally only when the response's state code is 0.
     */
    private void editCategory(final int type) {
        //  提交用户类型之后要修改kvdb当中的用户类型
        RequestSturct.getListInstance().add("userCategory");
        RequestSturct.getMapInstance().put("userCategory", type + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/category/edit", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    // Both callbacks switch to the UI thread with runOnUiThread before writing to
                    // the store or showing a toast.
                    ActivityChooseState.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NKvdb.Set("personalInfoType", type);
                            Log.e("shdkhas", type + "-------------------");
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                ActivityChooseState.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("修改用户类型失败");
                    }
                });

            }
        });
    }

    /**
     * Returns the screen to no selection: times cleared, all images unselected, all three layouts
     * hidden. The date texts are kept, so going back to a layout and picking one date again
     * refills both times from the kept texts.
     */
    private void resetState() {
        time01 = null;
        time02 = null;
        beiyuan_im.setImageBitmap(beiyun1);
        yunqi_im.setImageBitmap(yunqi1);
        lama_im.setImageBitmap(lama1);
        yunqi_layout.setVisibility(View.INVISIBLE);
        lama_layout.setVisibility(View.INVISIBLE);
        beiyun_layout.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // All six bitmaps are decoded once here; the listeners only swap these references.
        beiyun1 = BitmapCreateUtils.readBitmap(this, R.drawable.beiyun);
        beiyun2 = BitmapCreateUtils.readBitmap(this, R.drawable.beiyun2);
        yunqi1 = BitmapCreateUtils.readBitmap(this, R.drawable.yunqi);
        yunqi2 = BitmapCreateUtils.readBitmap(this, R.drawable.yunqi2);
        lama1 = BitmapCreateUtils.readBitmap(this, R.drawable.lama);
        lama2 = BitmapCreateUtils.readBitmap(this, R.drawable.lama2);

        yunqi_im = (ImageView) findViewById(R.id.yunqi_im);
        beiyuan_im = (ImageView) findViewById(R.id.beiyuan_im);
        lama_im = (ImageView) findViewById(R.id.lama_im);

        yunqi_im.setImageBitmap(yunqi1);
        // The first state starts selected, matching the initial type of 1.
        beiyuan_im.setImageBitmap(beiyun2);
        lama_im.setImageBitmap(lama1);

        choose_birthday = (TextView) findViewById(R.id.choose_birthday);
        choose_yuejing_time = (TextView) findViewById(R.id.choose_yuejing_time);
        choose_birthday_lama = (TextView) findViewById(R.id.choose_birthday_lama);
        choose_baobaobirthday_lama = (TextView) findViewById(R.id.choose_baobaobirthday_lama);
        choose_birthday_yunqi = (TextView) findViewById(R.id.choose_birthday_yunqi);
        choose_yuchanqi = (TextView) findViewById(R.id.choose_yuchanqi);

        yunqi_layout = (LinearLayout) findViewById(R.id.yunqi_layout);
        beiyun_layout = (LinearLayout) findViewById(R.id.beiyun_layout);
        lama_layout = (LinearLayout) findViewById(R.id.lama_layout);

        come_in_app = (Button) findViewById(R.id.come_in_app);

        beiyun_choose_birthday = (RelativeLayout) findViewById(R.id.beiyun_choose_birthday);
        beiyun_choose_yuejing = (RelativeLayout) findViewById(R.id.beiyun_choose_yuejing);
        yunqi_choose_birthday = (RelativeLayout) findViewById(R.id.yunqi_choose_birthday);
        yunqi_choose_yuchanqi = (RelativeLayout) findViewById(R.id.yunqi_choose_yuchanqi);
        lama_choose_birthday = (RelativeLayout) findViewById(R.id.lama_choose_birthday);
        lama_choose_babaybirth = (RelativeLayout) findViewById(R.id.lama_choose_babaybirth);
    }

    /**
     * 年月日选择
     *
     * @param textView   显示所选日期的控件
     * @param textView01 另一个日期控件
     * @param title      选择器标题
     */
    public void onYearMonthDayPicker(final TextView textView, final TextView textView01, String title) {
        // A new picker is built on every tap, so title, range and selection are set fresh each
        // time.
        DatePicker picker = new DatePicker(this);
        picker.setTitleText(title);
        picker.setAnimationStyle(R.style.popup_style);
        Log.e("skhdks", calendar.get(Calendar.YEAR) + "");
        // The newest selectable year is the current year, or the next year for the due date.
        picker.setRange(1900, calendar.get(Calendar.YEAR) + (textView == choose_yuchanqi ? 1 : 0));//年份范围
        // Calendar.MONTH is zero-based, hence the +1: in May, MONTH is 4 and the picker is given
        // 5.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                textView.setText(year + "年" + month + "月" + day + "日");
                // Each field shows "年" only after a date has been picked into it, so time01 and
                // time02 are set only once both dates of the open layout are chosen. time01 takes
                // the birthday field of the layout and time02 the other date, whatever the order
                // of picking.
                if (textView.getText().toString().contains("年") && textView01.getText().toString().contains("年")) {
                    time01 = textView01.getText().toString();
                    // Only the birthday field of each layout counts as first, so in the lama
                    // layout the baby's birthday goes to time02 even though both rows use the same
                    // title.
                    boolean first = textView == choose_birthday || textView == choose_birthday_lama || textView == choose_birthday_yunqi;
                    String args01 = (first ? textView : textView01).getText().toString();
                    String args02 = (first ? textView01 : textView).getText().toString();
                    // The substrings expect a four-digit year and two-digit month and day, each
                    // followed by one separator character: a text such as 2000年01月15日 becomes
                    // 2000-01-15.
                    time01 = args01.substring(0, 4) + "-" + args01.substring(5, 7) + "-" + args01.substring(8, 10);
                    time02 = args02.substring(0, 4) + "-" + args02.substring(5, 7) + "-" + args02.substring(8, 10);
                }
            }
        });
        picker.show();
    }

    private void setBar() {
        //4.4以下系统不支持
        if (Build.VERSION.SDK_INT >= 19) {
            // With a translucent status bar the content draws under it, so linear_bar is shown and
            // given the bar's height to act as a spacer.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            //获取系统状态栏高度
            int statusBarHeight = getStatusBarHeight();
            // The cast needs linear_bar's parent to be a RelativeLayout; any other parent type
            // makes it throw a ClassCastException.
            RelativeLayout.LayoutParams params = RelativeLayout.LayoutParams.class.cast(linear_bar.getLayoutParams());
            //动态设置bar的高度
            params.height = statusBarHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * 反射获取状态栏高度
     *
     * @return 状态栏高度，获取失败时为0
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            // Reads the status bar height resource id from the platform's internal dimen class by
            // reflection, then getDimensionPixelSize converts that id to pixels.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each service called here is matched by the same service's onPause call below, so the two
        // callbacks must be kept in step.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs; instead
        // ActivityCollector.finishAll is called.
        ActivityCollector.finishAll();
    }
}
