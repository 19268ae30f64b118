/*
 * Shows one member's weight or BMI reading on a gauge screen, using a BabyInfo that newInstance
 * stores as JSON in the arguments and onCreate parses back. onCreateView inflates the layout and
 * picks weight mode for baby members and BMI mode for everyone else. It then sets up the gauge
 * from the health index bounds and colours the number and label by the interval the gauge reports.
 * onResume, when HealthFragment6.flag is set and a non-baby member's BMI is zero, replaces the
 * reading with a placeholder and may show one profile prompt. isShow is the shared switch for that
 * prompt: setUserVisibleHint turns it on and each dialog turns it off.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.fennoro.rainbow_android.ActivityUserDetail;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.BabyInfo;
import com.fennoro.rainbow_android.utils.CustomViewHealthFragment;

public class WeightFragment extends Fragment {

    View view;
    TextView height;
    TextView text;
    TextView unit;
    TextView xiaoshu;
    /**
     * Label text for the gauge interval, set only inside the switch in onCreateView, so an
     * interval outside 0 to 3 leaves the previous value, which is null the first time.
     */
    String block;
    CustomViewHealthFragment custom_view;
    TextView jiankangzhishu;
    RelativeLayout bg;
    /**
     * Gate for the profile dialogs: true after setUserVisibleHint, false once a dialog has been
     * shown, so no second prompt appears until setUserVisibleHint runs again.
     */
    private Boolean isShow;
    AlertDialog.Builder builder;
    BabyInfo babyInfo;
    /**
     * Sets isShow to true on every call, whatever visibility value is passed; the log line only
     * records the current hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = true;
        Log.e("WeightFragment", getUserVisibleHint()+"");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses babyInfo before any view exists so that onCreateView and onResume can read it;
        // this relies on the arguments that newInstance sets.
        initData();
    }
    /**
     * Builds the view in a fixed order: initView binds the fields, initCusHealthView feeds the
     * gauge, and then the switch reads the gauge's interval.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView(inflater, container);
        // With a null babyInfo nothing is filled in, and the inflated layout is returned
        // unchanged.
        if(babyInfo!=null) {
            // Baby mode shows weight in kg on gauge category 2; the else branch shows BMI with the
            // unit hidden on category 0.
            if (babyInfo.getBabyMember()) {
                unit.setVisibility(View.VISIBLE);
                unit.setText("kg");
                initCusHealthView(2, babyInfo.getWeight());
                height.setText(babyInfo.getWeightFormat());
                xiaoshu.setText("." + babyInfo.getWeightXiaoshu());
                jiankangzhishu.setText("宝宝体重");
                bg.setBackgroundResource(R.mipmap.healthy_bg_baby);
            } else {
                jiankangzhishu.setText("BMI健康指数");
                unit.setVisibility(View.GONE);
                initCusHealthView(0, babyInfo.getBmi());
                height.setText(babyInfo.getBMIFormat());
                xiaoshu.setText("." + babyInfo.getBMIXiaoshu());

                bg.setBackgroundResource(R.mipmap.healthy_bg_adult);
            }
            // Reads the gauge only after initCusHealthView has set its bounds and pointer.
            // Intervals 0 and 2 get different words for babies and adults, while 1 and 3 use one
            // word for both.
            switch (custom_view.getIntervalResult()) {
                case 0:
                    if (babyInfo.getBabyMember())
                        block = "偏轻";
                    else block = "过轻";
                    height.setTextColor(Color.parseColor("#6feaa9"));
                    unit.setTextColor(Color.parseColor("#6feaa9"));
                    xiaoshu.setTextColor(Color.parseColor("#6feaa9"));
                    break;
                case 1:
                    height.setTextColor(Color.parseColor("#12CC99"));
                    unit.setTextColor(Color.parseColor("#12CC99"));
                    xiaoshu.setTextColor(Color.parseColor("#12CC99"));
                    block = "正常";
                    break;
                case 2:
                    height.setTextColor(Color.parseColor("#feba4d"));
                    unit.setTextColor(Color.parseColor("#feba4d"));
                    xiaoshu.setTextColor(Color.parseColor("#feba4d"));
                    if (babyInfo.getBabyMember())
                        block = "偏重";
                    else block = "超重";
                    break;
                case 3:
                    height.setTextColor(Color.parseColor("#f57a6b"));
                    unit.setTextColor(Color.parseColor("#f57a6b"));
                    xiaoshu.setTextColor(Color.parseColor("#f57a6b"));
                    block = "肥胖";
                    break;
            }
            text.setText(block);
            // A zero weight counts as unrecorded in both modes: it overrides the interval label
            // and hides the gauge, even for adults whose BMI is shown.
            if(babyInfo.getWeight()==0) {
                text.setText("未记录");
                custom_view.setHide(true);
            }
            else
                custom_view.setHide(false);
        }
        return view;
    }

    /**
     * Runs on every resume. Only a non-baby member with a BMI of exactly 0, while
     * HealthFragment6.flag is set, gets the placeholder "00" and ".0", which overwrites what
     * onCreateView drew.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(HealthFragment6.flag && babyInfo.getBmi() == 0f && !babyInfo.getBabyMember()){
            height.setText("00");
            xiaoshu.setText(".0");
            text.setText("未记录");
            text.setTextColor(Color.parseColor("#1a1a1a"));
            xiaoshu.setTextColor(Color.parseColor("#a8ebd9"));
            height.setTextColor(Color.parseColor("#a8ebd9"));

            //请前往个人资料页面完善资料
            if(!NCache.GetLocalCache(getActivity(),"dialogCache","dialogCache").equals("isNotDialog")
                    && isShow) {
                // Reached only when the local cache under dialogCache is not "isNotDialog" and
                // isShow is true. Role 1 gets the prompt that opens the profile screen; any other
                // role gets a notice only.
                if(babyInfo.getRoleId() == 1) {
                    cancelDialog();
                }else cancelAdultDialog();
            }
        }

    }
    /**
     * Two-button prompt: the positive button starts ActivityUserDetail and the negative button
     * just closes it. isShow is cleared right after show so later resumes do not open another
     * prompt.
     */
    private void cancelDialog(){
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("请前往个人资料页面完善资料!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), ActivityUserDetail.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
        isShow = false;
    }

    /**
     * Single-button notice with no navigation, used for roles other than 1; it clears isShow the
     * same way cancelDialog does.
     */
    private void cancelAdultDialog(){
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("该用户未完善个人资料!!!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
        isShow = false;
    }

    /**
     * Type 2 maps the gauge onto the weight bounds with two cut points, fit minimum and fit
     * maximum. Any other type uses the BMI bounds with three cut points: fit minimum, overweight
     * minimum and fat minimum. With no health index the gauge gets no bounds, category or pointer.
     */
    private void initCusHealthView(int type, float value) {
        if (babyInfo.getHealthDataIndex()!=null) {

            if (type== 2) {
                custom_view.setMax(babyInfo.getHealthDataIndex().getMaxWeight());
                custom_view.setMin(babyInfo.getHealthDataIndex().getMinWeight());
                custom_view.setCutPoint1(babyInfo.getHealthDataIndex().getFitMinWeight());
                custom_view.setCutPoint2(babyInfo.getHealthDataIndex().getFitMaxWeight());
            } else {
                custom_view.setMax(babyInfo.getHealthDataIndex().getMaxValue());
                custom_view.setMin(babyInfo.getHealthDataIndex().getMinValue());
                custom_view.setCutPoint1(babyInfo.getHealthDataIndex().getFitMinValue());
                custom_view.setCutPoint2(babyInfo.getHealthDataIndex().getOverWeightMinValue());
                custom_view.setCutPoint3(babyInfo.getHealthDataIndex().getFatMinValue());
            }
            custom_view.setCategory(type);
            custom_view.setPointerPosition(value);
        }
    }

    /**
     * Inflates fragment_height and stores its views in fields; it must run before any setter in
     * onCreateView, because those fields are null until then.
     */
    private void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_height, container, false);
        height = (TextView)view.findViewById(R.id.tizhong);
        xiaoshu = (TextView)view.findViewById(R.id.xiaoshu);
        text = (TextView)view.findViewById(R.id.text);
        unit = (TextView)view.findViewById(R.id.unit);
        custom_view = (CustomViewHealthFragment) view.findViewById(R.id.custom_view);
        jiankangzhishu = (TextView)view.findViewById(R.id.jiankangzhishu);
        bg = (RelativeLayout)view.findViewById(R.id.bg);

    }
    private void initData() {
        babyInfo = fastDevJson.UnmarshalFromString(getArguments().getString("babyInfo"), BabyInfo.class);
    }
    /**
     * Factory the fragment relies on: the BabyInfo goes in as a JSON string under "babyInfo",
     * which initData reads back in onCreate.
     */
    public static WeightFragment newInstance(String title, BabyInfo babyInfo) {
        WeightFragment f = new WeightFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("babyInfo", fastDevJson.MarshalToString(babyInfo));
        f.setArguments(args);
        return f;
    }
}
