/*
 * A menu screen with two tappable rows, one opening the baby feeding chart and one opening the
 * baby growth screen, plus a back icon that closes it. onCreate looks up the views first, and
 * initEvents then attaches listeners that rely on those references.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ActivityStatisticalChart extends BaseActivity {

    RelativeLayout babyFeed, babyGrowth;
    ImageView back;
    /**
     * Shared by both row listeners; each click overwrites it with a new Intent before starting the
     * target screen.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_chart_main);
        babyFeed = (RelativeLayout) findViewById(R.id.baby_feed);
        babyGrowth = (RelativeLayout) findViewById(R.id.baby_growth);
        back = (ImageView) findViewById(R.id.back);
        initEvents();
    }

    /**
     * Must run after the findViewById calls, or the setOnClickListener calls would hit null views.
     */
    private void initEvents() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        babyFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityStatisticalChart.this, ActivityBabyFeedChart.class);
                startActivity(intent);
            }
        });
        babyGrowth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityStatisticalChart.this, ActivityBabyGrowth.class);
                startActivity(intent);
            }
        });
    }
}
