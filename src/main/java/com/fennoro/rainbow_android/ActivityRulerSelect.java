/*
 * A bottom-sheet ruler picker that returns a chosen number and its unit. The mode depends on the
 * "foodFlag" int extra. When it equals SHOW_FOOD_LAYOUT, the ruler picks 1–1000 grams of a food
 * described by the JSON in "foodInformation" and shows a live calorie figure. Otherwise the title,
 * unit, range and initial value come from intent extras, and the food panel is hidden. The scroll
 * listener keeps the displayed texts current, and confirm copies those texts into the result
 * intent. initView parses foodUnit, so it must run before the listener can fire.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;
import com.fennoro.rainbow_android.utils.BaseScaleView;
import com.fennoro.rainbow_android.utils.HorizontalScaleScrollView;
import com.umeng.analytics.MobclickAgent;

public class ActivityRulerSelect extends Activity {

    TextView titleTv, sizeShowTv, sizeShowUnitTv, cancelTv, confirmTv;
    HorizontalScaleScrollView horizontalScaleScrollView;

    RelativeLayout foodShowLayout;//如果是选择食物，则显示这个,由intent中的foodFlag控制
    TextView
            foodEnergyUnitTv,
            foodNameTv,
            foodEnergyTv;
    ImageView
            foodImg;

    /**
     * Parsed in initView only in food mode and otherwise left null; it is read only on food-mode
     * paths.
     */
    SearchFoodList.Datas.FoodUnit foodUnit;

    /**
     * The "foodFlag" value that selects food mode; a missing extra reads as -1 and selects the
     * generic mode.
     */
    public static final int SHOW_FOOD_LAYOUT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler_select);

        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        horizontalScaleScrollView.setOnScrollListener(new BaseScaleView.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                if (getIntent().getIntExtra("foodFlag", -1) == SHOW_FOOD_LAYOUT)//显示食物
                {
                    sizeShowTv.setText(scale + "");
                    // Energy scales per 100 g and is truncated to an int; for example, 150 g of a
                    // food with energy 80 gives (int)(1.5 × 80) = 120, while 1 g of energy 50
                    // gives 0, which the branch below displays as 1.
                    String energy = (int) (scale / 100.0f * foodUnit.getEnergy()) + "";
                    if (Integer.parseInt(energy) < 1) {
                        foodEnergyTv.setText("1" + "大卡");
                    } else {
                        foodEnergyTv.setText(energy + "大卡");
                    }
                } else {
                    // In generic mode the ruler integer counts tenths, so a scale of 175 displays
                    // "17.5".
                    sizeShowTv.setText(scale / 10.0f + "");
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("content", sizeShowTv.getText().toString());
                data.putExtra("unit", sizeShowUnitTv.getText().toString());

                if (getIntent().getIntExtra("foodFlag", -1) == SHOW_FOOD_LAYOUT) {
                    // Drops the last two characters, the "大卡" suffix the listener appends, so the
                    // result carries only the number; this relies on the text ending in that
                    // suffix.
                    String energyTotal = foodEnergyTv.getText().toString().substring(0, foodEnergyTv.getText().toString().length() - 2);
                    data.putExtra("contentForEnergy", energyTotal);
                    // The food unit is serialised back to JSON, and the caller's "position" extra
                    // is echoed back unchanged (-1 if it was absent).
                    data.putExtra("foodInformation", fastDevJson.MarshalToString(foodUnit));
                    data.putExtra("position", getIntent().getIntExtra("position", -1));
                }

                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initData() {

        if (getIntent().getIntExtra("foodFlag", -1) == SHOW_FOOD_LAYOUT) {
            titleTv.setText("");
            sizeShowUnitTv.setText("克");
            // Food mode uses whole grams from 1 to 1000, starting at 100, which matches the
            // per-100 g energy formula in the listener.
            horizontalScaleScrollView.setmMax(1000);
            horizontalScaleScrollView.setmMin(1);
            horizontalScaleScrollView.setScaleWithOneUnit(true);
            horizontalScaleScrollView.setInitialValue(100);
        } else {
            titleTv.setText(getIntent().getStringExtra("title"));
            sizeShowUnitTv.setText(getIntent().getStringExtra("unit"));
            // Missing "max", "min" and "initialValue" extras each become -1.
            horizontalScaleScrollView.setmMax(getIntent().getIntExtra("max", -1));
            horizontalScaleScrollView.setmMin(getIntent().getIntExtra("min", -1));
            horizontalScaleScrollView.setScaleWithOneUnit(false);
            horizontalScaleScrollView.setInitialValue(getIntent().getIntExtra("initialValue", -1));
        }

    }

    private void initView() {

        // Same window setup as ActivityPopupWindow: full width, wrap-content height, bottom
        // gravity and the popup_style animation.
        Window window = getWindow();
        //设置窗口宽度为充满全屏，高度为包裹内容
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        //设置窗口显示动画
        window.setWindowAnimations(R.style.popup_style);

        titleTv = (TextView) findViewById(R.id.title_tv);
        sizeShowTv = (TextView) findViewById(R.id.size_show_tv);
        sizeShowUnitTv = (TextView) findViewById(R.id.size_show_unit_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);

        horizontalScaleScrollView = (HorizontalScaleScrollView) findViewById(R.id.scale_horizontal_view);

        foodShowLayout = (RelativeLayout) findViewById(R.id.food_show_layout);
        foodEnergyUnitTv = (TextView) findViewById(R.id.food_energy_unit_tv);
        foodNameTv = (TextView) findViewById(R.id.food_name_tv);
        foodEnergyTv = (TextView) findViewById(R.id.food_energy_tv);
        foodImg = (ImageView) findViewById(R.id.food_im);

        if (getIntent().getIntExtra("foodFlag", -1) == SHOW_FOOD_LAYOUT)//显示食物,需要在此初始化食物单位对象
        {
            foodUnit = fastDevJson.UnmarshalFromString(getIntent().getStringExtra("foodInformation"), SearchFoodList.Datas.FoodUnit.class);
            foodNameTv.setText(foodUnit.getName());
            foodEnergyUnitTv.setText(foodUnit.getEnergy() + "");
            // The image is fetched only when the value starts with "http"; any other value leaves
            // foodImg as the layout defines it.
            if (foodUnit.getImage().startsWith("http")) {
                ImageCacheManager.loadImage(foodUnit.getImage(), foodImg);
            }
        } else {
            foodShowLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle reports to JPushInterface and MobclickAgent; each onResume call here is paired
        // with the matching onPause call below.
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
