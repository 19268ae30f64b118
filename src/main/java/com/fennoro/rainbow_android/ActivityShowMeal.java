/*
 * A bottom-docked popup lets the user choose which of four meal groups (breakfast, lunch, supper,
 * extra) to show, based on a FoodRecord passed as JSON in the launching intent. onCreate decodes
 * the record, then initView sizes the window and enables only the checkboxes whose meal list has
 * entries. Each checkbox toggle rechecks whether the OK button may be used. OK returns result code
 * 888 with a JSON list of four type/checked pairs, while cancel returns 81188 with an empty
 * intent. Resume and pause are forwarded to the JPush and Umeng SDKs.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FoodRecord;
import com.fennoro.rainbow_android.javaBean.MealListToday;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityShowMeal extends Activity implements View.OnClickListener {

    TextView cancel_btn, ok_btn;
    CheckBox breakfast_show, dinner_show, lunch_show, extra_show;
    /**
     * Decoded from the "foodRecord" extra in onCreate; when it is null, initView skips checkbox
     * setup and every box keeps its layout state.
     */
    FoodRecord foodRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_meal);
        String json=getIntent().getStringExtra("foodRecord");
        foodRecord= fastDevJson.UnmarshalFromString(json, FoodRecord.class);
        // Must follow the decode, because initView reads foodRecord to decide which boxes are
        // usable.
        initView();
    }

    private void initView() {
        Window window = this.getWindow();
        // Full width with wrap-content height, together with bottom gravity, makes the activity
        // appear as a sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup_style);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        breakfast_show = (CheckBox) findViewById(R.id.breakfast_show);
        dinner_show = (CheckBox) findViewById(R.id.dinner_show);
        lunch_show = (CheckBox) findViewById(R.id.lunch_show);
        extra_show = (CheckBox) findViewById(R.id.extra_show);

        //判断是否能点击
        if (foodRecord != null) {
            setCheckBoxState(foodRecord.getBreakfastFoods(), breakfast_show);
            setCheckBoxState(foodRecord.getLunchFoods(), lunch_show);
            // Supper foods drive the checkbox named dinner_show.
            setCheckBoxState(foodRecord.getSupperFoods(), dinner_show);
            setCheckBoxState(foodRecord.getExtraFoods(), extra_show);
        }

        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        breakfast_show.setOnClickListener(this);
        lunch_show.setOnClickListener(this);
        dinner_show.setOnClickListener(this);
        extra_show.setOnClickListener(this);
    }

    /**
     * A null or empty list disables and greys the box, and a disabled box keeps whatever checked
     * state the layout gave it; a non-empty list enables the box and pre-checks it.
     */
    private void setCheckBoxState(List<MealListToday.Datas.MealUnit> mealUnits, CheckBox checkBox) {
        if (mealUnits == null || mealUnits.size() == 0) {
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
            checkBox.setTextColor(Color.GRAY);
        } else {
            checkBox.setClickable(true);
            checkBox.setEnabled(true);
            checkBox.setChecked(true);
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel_btn:
                intent = new Intent();
                // The caller tells cancel apart from OK by this result code rather than by intent
                // contents.
                setResult(81188, intent);
                finish();
                break;
            case R.id.ok_btn:
                intent = new Intent();
                // Type codes are fixed in this order: 1 breakfast, 2 lunch, 3 dinner, 4 extra;
                // with only lunch checked the list is (1,false),(2,true),(3,false),(4,false).
                List<ShowUnit> showUnitList = new ArrayList<>();
                ShowUnit breakfastUnit = new ShowUnit(1, breakfast_show.isChecked());
                ShowUnit lunchUnit = new ShowUnit(2, lunch_show.isChecked());
                ShowUnit dinnerUnit = new ShowUnit(3, dinner_show.isChecked());
                ShowUnit extraUnit = new ShowUnit(4, extra_show.isChecked());
                showUnitList.add(breakfastUnit);
                showUnitList.add(lunchUnit);
                showUnitList.add(dinnerUnit);
                showUnitList.add(extraUnit);
                showTypeList showTypeList = new showTypeList(showUnitList);
                intent.putExtra("list", fastDevJson.MarshalToString(showTypeList));
                Log.e("ASM", fastDevJson.MarshalToString(showTypeList));
                // 888 marks a confirmed selection whose JSON is carried under the "list" extra.
                setResult(888, intent);
                finish();
                break;
            // Every checkbox case does the same thing: it re-evaluates whether OK is usable after
            // the toggle.
            case R.id.breakfast_show:
                judgeOkBackGroud();
                break;
            case R.id.dinner_show:
                judgeOkBackGroud();
                break;
            case R.id.lunch_show:
                judgeOkBackGroud();
                break;
            case R.id.extra_show:
                judgeOkBackGroud();
                break;
        }
    }

    /**
     * check  被选中  背景变亮
     */
    public void judgeOkBackGroud() {
        // OK is enabled and highlighted while at least one box is checked; otherwise it is
        // disabled and greyed so an empty selection cannot be submitted. This runs only on
        // checkbox clicks, so before the first toggle OK keeps its layout state.
        if (breakfast_show.isChecked() || lunch_show.isChecked() || dinner_show.isChecked() || extra_show.isChecked()) {
            ok_btn.setClickable(true);
            ok_btn.setEnabled(true);
            ok_btn.setBackgroundResource(R.drawable.bg_come_in_app);
            ok_btn.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ok_btn.setClickable(false);
            ok_btn.setEnabled(false);
            ok_btn.setBackgroundResource(R.drawable.bg_show_cancel);
            ok_btn.setTextColor(Color.parseColor("#949494"));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause calls so the push and analytics SDKs see each foreground period.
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
