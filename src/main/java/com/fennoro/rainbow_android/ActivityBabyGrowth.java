/*
 * Lists a baby's growth records through BaseListActivity, using the same empty-state overlay
 * pattern as the feeding list. onCreate sets the title, reads the cached baby id into the memberId
 * parameter, and adds the hint layout with its add button, which opens ActivityGrowth. initData
 * loads the endpoint into totals and toggles the hint by whether totals is empty. initAdapter
 * wraps the same totals list, and a RESULT_OK return reloads it.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.BabyGrowthAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.javaBean.BabyGrowthList;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;

import java.util.ArrayList;
import java.util.List;

public class ActivityBabyGrowth extends BaseListActivity {
    TextView add_food_tv;
    TextView hint_tv;
    String apiName = "health/baby/grow/list";
    String BarTitle = "宝宝发育列表";
    String memberId = "";
    /**
     * The same list is filled by sendRequest and rendered by the adapter, so loaded records appear
     * without copying.
     */
    List<BabyGrowthList.Data.BabyGrowthItem> totals = new ArrayList<>();

    @Override
    public void onCreate() {
        topBar.setmidText(BarTitle);
        memberId = NCache.GetLocalCache(this, "babyinfo", "babyid");
        // Puts memberId in the inherited params map so the list request targets the baby id from
        // the "babyinfo" cache.
        params.put("memberId",  "" + memberId);
        // Lays the hint layout over the whole screen while keeping the list below it.
        addContentView(LayoutInflater.from(this).inflate(R.layout.activity_hint, null), new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));
        add_food_tv = (TextView) findViewById(R.id.add_food_tv);
        add_food_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry screen with request code 0; the result handler reloads on
                // RESULT_OK regardless of the code.
                startActivityForResult(new Intent(ActivityBabyGrowth.this, ActivityGrowth.class), 0);
            }
        });
        hint_tv = (TextView) findViewById(R.id.hint_tv);
        // Hidden at start, so the hint cannot flash before the first response.
        add_food_tv.setVisibility(View.GONE);
        hint_tv.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        sendRequest(apiName, BabyGrowthList.class, totals, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                // With zero records the add button and hint appear; otherwise both are hidden, so
                // adding a first record removes the empty state on reload.
                if (totals.size() == 0) {
                    add_food_tv.setVisibility(View.VISIBLE);
                    hint_tv.setVisibility(View.VISIBLE);
                } else {
                    add_food_tv.setVisibility(View.GONE);
                    hint_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter initAdapter() {
        // Gives the adapter the shared totals list and the item_baby_growth row layout.
        return new BabyGrowthAdapter<BabyGrowthList.Data.BabyGrowthItem>(ActivityBabyGrowth.this, totals, R.layout.item_baby_growth, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only on success; a cancelled entry screen leaves the list as it was.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
