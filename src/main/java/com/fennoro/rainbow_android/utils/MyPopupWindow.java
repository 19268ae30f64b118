/*
 * Builds a full-width popup that lists the given strings as tappable rows separated by thin
 * divider lines. It shows them over a translucent dark background. Every row shares the caller's
 * click listener, and tapping the outer layout dismisses the popup.
 */
package com.fennoro.rainbow_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.List;

public class MyPopupWindow extends PopupWindow {
    private int ITEM_HEIGHT_DP=55;
    /**
     * Each string in the list becomes one row. An empty list gives a popup with no rows, but it
     * can still be dismissed by tapping the outer layout.
     */
    public MyPopupWindow(Activity context, List<String> list,View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

// 引入窗口配置文件
        View view = inflater.inflate(R.layout.window_popup, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
// 设置此参数获得焦点，否则无法点击
        setContentView(view);
        setFocusable(true);

        ColorDrawable cd = new ColorDrawable(Color.parseColor("#1a1a1a"));
// 设置弹出窗体的背景
        setBackgroundDrawable(cd);
        // Alpha 100 out of 255 makes the dark background partly see-through.
        getBackground().setAlpha(100);



        LinearLayout popContentLayout = (LinearLayout)view.findViewById(R.id.pop_content_layout);
        for(int i=0;i<list.size();i++) {
            TextView textView=new TextView(context);
            // The row's view id is its list index, so the shared listener can tell which item was
            // tapped with v.getId().
            textView.setId(i);
            textView.setText(list.get(i));
            textView.setTextSize(21);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setGravity(Gravity.CENTER);
            popContentLayout.addView(textView);
            // Layout params are fetched after addView because the parent LinearLayout assigns
            // LinearLayout.LayoutParams when the view is added. Before that the cast target would
            // not exist.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            // Row height is 55dp converted to pixels for the device density.
            layoutParams.height= DisplayUtils.dip2px(ITEM_HEIGHT_DP,context);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(onClickListener);
            // A divider is added after every row except the last. Three items give three rows and
            // two dividers.
            if(i!=list.size()-1){
                View grayLine=new View(context);
                popContentLayout.addView(grayLine);
                LinearLayout.LayoutParams layoutParams1=(LinearLayout.LayoutParams) grayLine.getLayoutParams();
                layoutParams1.width= ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams1.height= 1;
                grayLine.setLayoutParams(layoutParams1);
                grayLine.setBackgroundColor(Color.parseColor("#EBEBED"));
            }
        }
        RelativeLayout wholeLayout = (RelativeLayout) view.findViewById(R.id.whole_layout);
        wholeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dismiss();

            }

        });


    }
}
