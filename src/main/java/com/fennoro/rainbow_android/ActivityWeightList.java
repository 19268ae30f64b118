/*
 * Lists weight records for the baby whose id is cached under babyinfo/babyid. onCreate sets the
 * title and the memberId request parameter, initData requests health/weight/list, and
 * WeightListAdapter binds each BabyGrowthItem through BR.babyGrowthItem.
 */
package com.fennoro.rainbow_android;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.WeightListAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.javaBean.BabyGrowthList;

import java.util.ArrayList;
import java.util.List;

public class ActivityWeightList extends BaseListActivity {
    String apiName = "health/weight/list";
    String BarTitle = "体重列表";
    String memberId = "";
    /**
     * The same list instance goes to sendRequest and to the adapter, so both work on one
     * collection.
     */
    List<BabyGrowthList.Data.BabyGrowthItem> totals = new ArrayList<>();

    @Override
    public void onCreate() {
        topBar.setmidText(BarTitle);
        memberId = NCache.GetLocalCache(this, "babyinfo", "babyid");
        params.put("memberId", "" + memberId);
    }

    @Override
    public void initData() {
        sendRequest(apiName, BabyGrowthList.class, totals, null);

    }

    @Override
    public BaseRecyclerAdapter initAdapter() {
        return new WeightListAdapter(this, totals, R.layout.item_weight, BR.babyGrowthItem);                 //注意这个，绑定的数据时使用别的adapter
    }
}
