/*
 * Shows one date's food records as a single list. onCreate takes the date from the "mealDate"
 * extra and the member id from the "babyinfo" cache, then builds the views and the adapter. It
 * then requests "health/meal/detail". The response's breakfast, lunch, supper and extra lists are
 * flattened into totals in that order. The first row of each meal carries its meal type 1 to 4,
 * and totals is handed to the adapter.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.rainbow_android.adapters.MealDetailAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FoodRecord;
import com.fennoro.rainbow_android.javaBean.MealDetailUnit;
import com.fennoro.rainbow_android.javaBean.MealListToday;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMealDetail extends BaseActivity {
    String apiName = "health/meal/detail";
    Map<String, String> params = new HashMap<>();
    String memberId = "";
    FoodRecord foodRecord;
    List<MealDetailUnit> totals = new ArrayList<>();
    String barTitle;
    ImageView back;
    TextView date_tv;
    RecyclerView meal_detail;
    MealDetailAdapter mealDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_detail);
        barTitle = getIntent().getStringExtra("mealDate");
        memberId = NCache.GetLocalCache(this, "babyinfo", "babyid");
        // String concatenation turns a null id or date into the text "null" instead of failing.
        params.put("memberId", "" + memberId);
        params.put("date", "" + barTitle);
        initView();
        initRecyclerView();
        // The adapter must exist before this call, because the response callback hands the new
        // rows to it.
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        date_tv = (TextView) findViewById(R.id.date_tv);
        date_tv.setText(barTitle);
    }

    private void initRecyclerView() {
        meal_detail = (RecyclerView) findViewById(R.id.meal_detail);
        mealDetailAdapter = new MealDetailAdapter(this, totals, R.layout.item_meal_detail, 7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        meal_detail.setLayoutManager(linearLayoutManager);
        meal_detail.setAdapter(mealDetailAdapter);
    }

    public void initData() {
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), this, apiName, true, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                // The response is parsed into FoodRecord with fastDevJson and its data object is
                // kept in foodRecord.
                foodRecord = fastDevJson.UnmarshalFromString(response, FoodRecord.class).getData();
                initTotals(foodRecord.getBreakfastFoods(), 1);
                initTotals(foodRecord.getLunchFoods(), 2);
                initTotals(foodRecord.getSupperFoods(), 3);
                initTotals(foodRecord.getExtraFoods(), 4);
                // totals is never cleared, so each call to initData appends another copy of the
                // rows.
                mealDetailAdapter.setDatas(totals);
            }
        });
    }

    /**
     * Appends one row per food, with its name and its energy as text. Only the first row of a meal
     * gets mealType. Example: breakfast with two foods and supper with one gives rows [type 1,
     * food A], [food B], [type 3, food C]. A null or empty list adds nothing.
     */
    private void initTotals(List<MealListToday.Datas.MealUnit> list, int mealType) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MealDetailUnit mealDetailUnit = new MealDetailUnit();
                if (i == 0) {
                    mealDetailUnit.setMealType(mealType);
                }
                mealDetailUnit.setMealName(list.get(i).getFoodName());
                mealDetailUnit.setEnergy(list.get(i).getEnergy() + "");
                totals.add(mealDetailUnit);
            }
        }
    }

}
