/*
 * Menu screen for the user's own records: back closes it, the weight entry opens
 * ActivityWeightList, and the food entry opens ActivityMyFoodList.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ActivityMySelfStatistics extends BaseActivity {

    ImageView back;
    RelativeLayout my_weight;
    RelativeLayout my_sports;
    RelativeLayout my_food;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_my_weight layout hosts this menu; only the back, weight and food views get
        // listeners here.
        setContentView(R.layout.activity_my_weight);
        back = (ImageView) findViewById(R.id.back);
        my_weight = (RelativeLayout) findViewById(R.id.my_weight);
        my_food = (RelativeLayout) findViewById(R.id.my_food);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each entry starts its target screen with a plain intent and no extras, and this screen
        // stays on the back stack.
        my_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMySelfStatistics.this,ActivityWeightList.class);
                startActivity(intent);
            }
        });
        my_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMySelfStatistics.this,ActivityMyFoodList.class);
                startActivity(intent);
            }
        });
    }
}
