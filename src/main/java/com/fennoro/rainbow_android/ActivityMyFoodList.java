/*
 * Lists adult meal summaries for the member id stored in the "babyinfo" cache, through
 * BaseListActivity's hooks: onCreate sets the title and request parameters, initData requests
 * "health/meal/list" into totals, and initAdapter renders that same list with item_meal_list.
 */
package com.fennoro.rainbow_android;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.MealListAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.javaBean.MealListUnit;

import java.util.ArrayList;
import java.util.List;

//我的食物--饮食列表
public class ActivityMyFoodList extends BaseListActivity {
    String apiName = "health/meal/list";
    String BarTitle = "饮食列表";
    String memberId = "";
    /**
     * The request fills this list and the adapter reads it.
     */
    List<MealListUnit.Data.AdultMealSummary> totals = new ArrayList<>();

    @Override
    public void onCreate() {
        //TopBar 基本设置
        topBar.setmidText(BarTitle);
        memberId = NCache.GetLocalCache(this, "babyinfo", "babyid");
        params.put("memberId", "" + memberId);
    }

    @Override
    public void initData() {
        sendRequest(apiName, MealListUnit.class, totals, null);
    }
    @Override
    public BaseRecyclerAdapter initAdapter() {
        return new MealListAdapter(this, totals,R.layout.item_meal_list, 1);
    }

}
