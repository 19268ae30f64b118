/*
 * Shows a full-width pick list anchored to the bottom of the screen, built from the "items" string
 * list in the launching intent. Tapping an entry returns its text under "content" with RESULT_OK,
 * and tapping the outer layout returns RESULT_CANCELED with no data. onCreate sizes and places the
 * window first, then adds one centred TextView per item to pop_content_layout with thin dividers
 * between them, and then wires the cancel listener.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;

public class ActivityPopupWindow extends Activity {

    /**
     * Row height in dp, passed with this activity to DisplayUtils.dip2px to get each row's pixel
     * height.
     */
    private int ITEM_HEIGHT_DP = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popup_window);

        initView();
        // The launching intent must carry an "items" string list, because initLayout calls size()
        // on it directly.
        initLayout(getIntent().getStringArrayListExtra("items"));
        initEvents();
    }
    private void initView()
    {

        Window window = getWindow();
        //设置窗口宽度为充满全屏，高度为包裹内容
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity, together with the full width and wrap-content height set above, makes
        // the window a sheet at the screen bottom that shows with the popup_style animation.
        window.setGravity(Gravity.BOTTOM);
        //设置窗口显示动画
        window.setWindowAnimations(R.style.popup_style);
    }


    private void initEvents()
    {
        RelativeLayout wholeLayout = (RelativeLayout) findViewById(R.id.whole_layout);
        // Taps on the whole_layout background close the popup as a cancel, so the caller receives
        // no "content" extra.
        wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    public void initLayout(ArrayList<String> items) {

        LinearLayout popContentLayout = (LinearLayout) findViewById(R.id.pop_content_layout);

        for (int i = 0; i < items.size(); i++) {
            {
                final TextView textView = new TextView(this);
                textView.setText(items.get(i));
                textView.setTextSize(21);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setGravity(Gravity.CENTER);
                // The view is added before its params are read, because LinearLayout supplies
                // default LinearLayout.LayoutParams on addView, and that is what makes the cast
                // and the width and height edits below valid.
                popContentLayout.addView(textView);
                LinearLayout.LayoutParams params_t = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params_t.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params_t.height = DisplayUtils.dip2px(ITEM_HEIGHT_DP, this);
                textView.setLayoutParams(params_t);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        // textView is final so this listener can capture it, and the returned
                        // string is the row's displayed text, which is items.get(i).
                        data.putExtra("content", textView.getText().toString());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });


            }

            // Dividers go only between rows, so 3 items give row, line, row, line, row, and each
            // divider's height of 1 is in raw pixels, not dp.
            if (i != items.size() - 1) {
                View v = new View(this);
                popContentLayout.addView(v);
                LinearLayout.LayoutParams params_t = (LinearLayout.LayoutParams) v.getLayoutParams();
                params_t.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params_t.height = 1;
                v.setLayoutParams(params_t);
                v.setBackgroundColor(Color.parseColor("#EBEBED"));
            }


        }




    }
}
