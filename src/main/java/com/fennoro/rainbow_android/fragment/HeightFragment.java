/*
 * Shows one member's height against a reference scale. newInstance stores the BabyInfo as JSON in
 * the arguments, and onCreateView parses it back before building the view. The custom scale view
 * gets its bounds and two cut points from getHealthDataIndex, and its interval result then picks
 * the label and the text colour. initView must run before any value is set, and initCusHealthView
 * before getIntervalResult is read.
 */
package com.fennoro.rainbow_android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.BabyInfo;
import com.fennoro.rainbow_android.utils.CustomViewHealthFragment;

public class HeightFragment extends Fragment {

    View view;
    /**
     * height holds the whole number part; xiaoshu holds the digits after the decimal point.
     */
    TextView height, text, xiaoshu;//身高，XX偏高，小数点后
    TextView unit, jiankangzhishu;
    CustomViewHealthFragment custom_view;
    String block;
    BabyInfo babyInfo;
    RelativeLayout bg;
    public static final String TAG = "HeightFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData();
        initView(inflater, container);
        // When the argument cannot be parsed, the layout is returned with its default contents.
        if (babyInfo == null) {
        } else {
            unit.setVisibility(View.VISIBLE);
            unit.setText("cm");
            // Category 1 is passed, and the pointer is placed at the member's height.
            initCusHealthView(1, babyInfo.getHeight());
            height.setText(babyInfo.getHeightFormat());
            xiaoshu.setText("." + babyInfo.getHeightXiaoshu());
            jiankangzhishu.setText("宝宝身高");
            // Results 0, 1 and 2 pick the label and a shared colour for the number, decimals and
            // unit; no other result is handled.
            switch (custom_view.getIntervalResult()) {
                case 0:
                    block = "偏低";
                    height.setTextColor(Color.parseColor("#6ED7A0"));
                    unit.setTextColor(Color.parseColor("#6ED7A0"));
                    xiaoshu.setTextColor(Color.parseColor("#6ED7A0"));
                    break;
                case 1:
                    block = "正常";
                    height.setTextColor(Color.parseColor("#12cc99"));
                    unit.setTextColor(Color.parseColor("#12cc99"));
                    xiaoshu.setTextColor(Color.parseColor("#12cc99"));

                    break;
                case 2:
                    block = "偏高";
                    height.setTextColor(Color.parseColor("#FEBA4D"));
                    unit.setTextColor(Color.parseColor("#FEBA4D"));
                    xiaoshu.setTextColor(Color.parseColor("#FEBA4D"));
                    break;
            }
            text.setText(block);
        }

        return view;
    }

    /**
     * Min and max bound the scale, while the fit minimum and fit maximum become the two cut
     * points.
     */
    private void initCusHealthView(int type, float frequency) {
        custom_view.setMax(babyInfo.getHealthDataIndex().getMaxHeight());
        custom_view.setMin(babyInfo.getHealthDataIndex().getMinHeight());
        custom_view.setCutPoint1(babyInfo.getHealthDataIndex().getFitMinHeight());
        custom_view.setCutPoint2(babyInfo.getHealthDataIndex().getFitMaxHeight());
        custom_view.setCategory(type);
        custom_view.setPointerPosition(frequency);
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_height, container, false);
        // The height text lives in the view whose id is tizhong.
        height = (TextView) view.findViewById(R.id.tizhong);
        xiaoshu = (TextView) view.findViewById(R.id.xiaoshu);
        text = (TextView) view.findViewById(R.id.text);
        unit = (TextView) view.findViewById(R.id.unit);
        custom_view = (CustomViewHealthFragment) view.findViewById(R.id.custom_view);
        jiankangzhishu = (TextView) view.findViewById(R.id.jiankangzhishu);
        bg = (RelativeLayout) view.findViewById(R.id.bg);
        bg.setBackgroundResource(R.mipmap.healthy_bg_baby);
    }

    private void initData() {
        // getArguments must be non-null here, so instances need to come from newInstance.
        babyInfo = fastDevJson.UnmarshalFromString(getArguments().getString("babyInfo"), BabyInfo.class);
        Log.e(TAG, fastDevJson.MarshalToString(babyInfo));
    }

    /**
     * The member is stored as a JSON string under "babyInfo" and the title under "title".
     */
    public static HeightFragment newInstance(String title, BabyInfo babyInfo) {
        HeightFragment f = new HeightFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("babyInfo", fastDevJson.MarshalToString(babyInfo));
        f.setArguments(args);
        return f;
    }
}
