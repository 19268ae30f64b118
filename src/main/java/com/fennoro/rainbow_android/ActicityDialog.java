package com.fennoro.rainbow_android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

/**
 * Confirm dialog as a screen (started by ActivityFeedBack for a result): shows the "title" and
 * "content" extras with 取消 / 确定. 确定 answers result code 888; 取消, Back or a tap outside
 * the card answers RESULT_CANCELED.
 */
public class ActicityDialog extends Activity {

    private static final int RESULT_CONFIRM = 888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(8, this));
        card.setBackgroundDrawable(background);
        root.addView(card, new FrameLayout.LayoutParams(DisplayUtils.dip2px(280, this),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int padding = DisplayUtils.dip2px(20, this);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            TextView titleTv = new TextView(this);
            titleTv.setText(title);
            titleTv.setTextSize(18);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(padding, padding, padding, 0);
            card.addView(titleTv);
        }
        TextView contentTv = new TextView(this);
        contentTv.setText(getIntent().getStringExtra("content"));
        contentTv.setTextSize(15);
        contentTv.setTextColor(Color.parseColor("#666666"));
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setPadding(padding, padding, padding, padding);
        card.addView(contentTv);

        View line = new View(this);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(this);
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(48, this)));
        TextView cancelTv = button("取消", "#999999");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        buttons.addView(cancelTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView okTv = button("确定", "#FF6F8C");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CONFIRM);
                finish();
            }
        });
        buttons.addView(okTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
    }

    private TextView button(String text, String color) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
