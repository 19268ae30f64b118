/*
 * Lists a baby's feeding records through BaseListActivity, with an empty-state hint and an add
 * button laid over the list. onCreate sets the title, reads the baby id from the "babyinfo" local
 * cache into the request parameters, and adds the hint layout. initData asks the base class to
 * load the endpoint into totals and then shows the hint only when totals is empty. initAdapter
 * builds the adapter over that same totals list, and a RESULT_OK return from the add screen
 * reloads it.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.BabyFeedAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.javaBean.BabyFeed;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;

import java.util.ArrayList;
import java.util.List;

public class ActivityBabyFeedChart extends BaseListActivity {
    String apiName = "health/baby/meal/list";
    BabyFeedAdapter adapter;
    /**
     * Shared between the request in initData and the adapter from initAdapter, so both see the
     * same records.
     */
    List<BabyFeed.Data.BabyFeedUnit> totals = new ArrayList<>();
    TextView add_food_tv;
    TextView hint_tv;
    String memberId = "";
    String BarTitle = "宝宝喂养列表";

    @Override
    public void onCreate() {
        topBar.setmidText(BarTitle);
        memberId = NCache.GetLocalCache(this, "babyinfo", "babyid");
        // Sets memberId in the inherited params map, so the list request is for the cached baby.
        params.put("memberId", "" + memberId);
        // Adds the hint layout at full width and height on top of the existing content instead of
        // replacing it.
        addContentView(LayoutInflater.from(this).inflate(R.layout.activity_hint, null), new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));
        add_food_tv = (TextView) findViewById(R.id.add_food_tv);
        add_food_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; onActivityResult ignores the code and reloads on any RESULT_OK.
                startActivityForResult(new Intent(ActivityBabyFeedChart.this, ActivityAddFood.class), 0);
            }
        });
        hint_tv = (TextView) findViewById(R.id.hint_tv);

        // Both stay hidden until a response shows the list is empty.
        add_food_tv.setVisibility(View.GONE);
        hint_tv.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        sendRequest(apiName, BabyFeed.class, totals, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                // An empty list shows the add button and hint; any records hide them again, so a
                // reload after adding clears the empty state.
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
        adapter = new BabyFeedAdapter(ActivityBabyFeedChart.this, totals);
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return reloads the list, whatever screen it came from.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
