/*
 * Form for adding a baby, or editing one when the launching intent's "flag" is "edit". In edit
 * mode the member named by the "memberId" extra is loaded from "family/member/detail" and shown in
 * the fields. Gender comes from ActivityPopupWindow, and height, weight and head size come from
 * ActivityRulerSelect, all through onActivityResult. The measures are kept as display text ending
 * in a two-character unit ("cm" or "kg"), which getValue and prepare cut off again. Saving runs
 * prepare, which checks the fields and fills args and apiName, then posts to the add or edit path.
 * On success it sets RESULT_OK, which makes the list screen reload.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FamilyMemberDetailUnit;
import com.fennoro.rainbow_android.utils.CancelDialog;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.MyTimePickerView;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityFamilyMemberUnit extends BaseActivity implements View.OnClickListener {
    TextView birthdateTv;
    TextView genderTv;
    TextView heightTv;
    TextView weightTv;
    TextView headSizeTv;
    TextView finishTv;
    TextView titleTv;
    EditText nameEt;
    FamilyMemberDetailUnit familyMemberDetailUnit;
    RelativeLayout birthdateLayout;
    RelativeLayout genderLayout;
    RelativeLayout heightLayout;
    RelativeLayout weightLayout;
    RelativeLayout headSizeLayout;
    ImageView backIm;

    /**
     * Each code tells onActivityResult which field a returned value belongs in.
     */
    private final int HEIGHT_REQUEST_CODE=0;
    private final int WEIGHT_REQUEST_CODE=1;
    private final int HEAD_SIZE_REQUEST_CODE=2;
    private final int GENDER_REQUEST_CODE=3;

    /**
     * A field, so values put by an earlier prepare call stay in the map for the next save. A later
     * put with the same key replaces the old value.
     */
    Map<String, String> args = new HashMap<String, String>();
    MyTimePickerView timePickerView;
    /**
     * True when the loaded name equals the cached "babyname". After a successful save the new name
     * is then written to the cache, so the cache follows the edit.
     */
    boolean isCacheName;
    /**
     * Set by prepare and read by sendRequestForSave, so prepare must run first.
     */
    String apiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_unit);
        initView();
        initEvent();
        // The launching intent must carry "flag"; the list screen passes "add", which leaves the
        // form empty.
        if(getIntent().getStringExtra("flag").equals("edit")){
           titleTv.setText("修改宝宝信息");
            initData();
        }
    }

    private void initData() {
        // This local apiName is separate from the field that prepare sets for saving.
        String apiName= "family/member/detail";
        String memberId=getIntent().getStringExtra("memberId");
        Map<String,String> args=new HashMap<String , String>();
        args.put("memberId",memberId);
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args),this, apiName,true,new HttpCallbackListener() {
            @Override
            public void onFinish(String response)  {
                familyMemberDetailUnit= fastDevJson.UnmarshalFromString(response,FamilyMemberDetailUnit.class);
                showData();
            }

            // On failure nothing is shown and the fields stay empty.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void showData() {
        FamilyMemberDetailUnit.Datas data=familyMemberDetailUnit.getData();
        nameEt.setText(data.getUserName());

        if(NCache.GetLocalCache(this, "babyinfo", "babyname").equals(data.getUserName())){
            isCacheName=true;
        }
        else{
            isCacheName=false;
        }
        birthdateTv.setText(data.getBirthDateNice());
        // The unit is appended here, so a height of 75.5 shows as "75.5cm". That matches the two
        // characters that getValue and prepare strip.
        heightTv.setText(data.getHeight()+"cm");
        weightTv.setText(data.getWeight()+"kg");

        // Any gender other than "F" is shown as a boy.
        if(data.getGender().equals("F")){
            genderTv.setText("女孩");
        }
        else{
            genderTv.setText("男孩");
        }

        // A head size of 0 counts as not set, so the text stays empty and prepare leaves headSize
        // out of the request.
        if(data.getHeadSize()!=0) {
            headSizeTv.setText(data.getHeadSize()+"cm");
        }
    }

    private void initEvent() {
        birthdateLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        headSizeLayout.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        backIm.setOnClickListener(this);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date shows a toast and keeps the previous birth date text.
                if(afterCurrentTime(date)){
                    ToastSimplified.ToastShow("您选择的时间大于当前时间");
                }
                else{
                    birthdateTv.setText(getTIme(date));
                }
            }
        });
    }

    private void initView() {
        birthdateTv = (TextView) findViewById(R.id.bithdate_tv);
        genderTv = (TextView) findViewById(R.id.gender_tv);
        heightTv = (TextView) findViewById(R.id.height_tv);
        weightTv = (TextView) findViewById(R.id.weight_tv);
        headSizeTv = (TextView) findViewById(R.id.head_size_tv);
        finishTv = (TextView) findViewById(R.id.finish_tv);
        titleTv= (TextView) findViewById(R.id.title_tv);

        nameEt= (EditText) findViewById(R.id.name_et);
        birthdateLayout= (RelativeLayout) findViewById(R.id.birthdate_layout);
        genderLayout= (RelativeLayout) findViewById(R.id.gender_layout);
        heightLayout= (RelativeLayout) findViewById(R.id.height_layout);
        weightLayout= (RelativeLayout) findViewById(R.id.weight_layout);
        headSizeLayout= (RelativeLayout) findViewById(R.id.head_size_layout);

        backIm= (ImageView) findViewById(R.id.back_im);

        //时间选择器
        timePickerView = new MyTimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on today's date.
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("宝宝生日");
    }

    /**
     * Drops the last two characters (the unit) and parses the rest: "75.5cm" gives 75.5. Empty
     * text makes substring throw. The exception is caught and 0 is returned.
     */
    private double getValue(String input) {
        double result=0;
        try {
            result=Double.parseDouble(input.substring(0,input.length()-2));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                finishWithJudging();
                break;

            case R.id.finish_tv:
                sendRequestForSave();
                break;

            case R.id.birthdate_layout:
                hideKeyBoard();
                timePickerView.show();
                break;
            case R.id.gender_layout:
                ArrayList<String> mDatas=new ArrayList<>();
                mDatas.add("男孩");
                mDatas.add("女孩");
                Intent genderIntent=new Intent(ActivityFamilyMemberUnit.this, ActivityPopupWindow.class);
                genderIntent.putStringArrayListExtra("items",mDatas);
                startActivityForResult(genderIntent, GENDER_REQUEST_CODE);
                break;
            case R.id.height_layout:
                Intent heightIntent=new Intent(ActivityFamilyMemberUnit.this,ActivityRulerSelect.class);
                heightIntent.putExtra("max",1800);
                heightIntent.putExtra("min",400);
                heightIntent.putExtra("title","宝宝身高");
                heightIntent.putExtra("unit","cm");
                // initialValue is the shown number times ten, cut to an int: "75.5cm" gives 755,
                // and empty text gives 0.
                heightIntent.putExtra("initialValue",(int)(getValue(heightTv.getText().toString())*10));
                startActivityForResult(heightIntent,HEIGHT_REQUEST_CODE);
                break;

            case R.id.weight_layout:
                Intent WeightIntent=new Intent(ActivityFamilyMemberUnit.this,ActivityRulerSelect.class);
                WeightIntent.putExtra("max",1000);
                WeightIntent.putExtra("min",10);
                WeightIntent.putExtra("title","宝宝体重");
                WeightIntent.putExtra("unit","kg");
                // Same times-ten scale as height: "12.5kg" gives 125.
                WeightIntent.putExtra("initialValue",(int)(getValue(weightTv.getText().toString())*10));
                startActivityForResult(WeightIntent,WEIGHT_REQUEST_CODE);
                break;

            case R.id.head_size_layout:
                Intent HeadSizeIntent=new Intent(ActivityFamilyMemberUnit.this,ActivityRulerSelect.class);
                HeadSizeIntent.putExtra("max",600);
                HeadSizeIntent.putExtra("min",300);
                HeadSizeIntent.putExtra("title","宝宝头围");
                HeadSizeIntent.putExtra("unit","cm");
                HeadSizeIntent.putExtra("initialValue",(int)(getValue(headSizeTv.getText().toString())*10));
                startActivityForResult(HeadSizeIntent,HEAD_SIZE_REQUEST_CODE);
                break;
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened by the name field before the date picker is shown.
        imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
    }

    /**
     * Because && binds tighter than ||, the screen closes at once when every field is empty or
     * when in edit mode. Otherwise CancelDialog asks whether to give up the unsaved entries.
     */
    private void finishWithJudging() {
        String name = nameEt.getText().toString();
        String birthdate = birthdateTv.getText().toString();
        String gender = genderTv.getText().toString();
        String heightString = heightTv.getText().toString();
        String weightString = weightTv.getText().toString();
        String headSize = headSizeTv.getText().toString();
        String flag=getIntent().getStringExtra("flag");
        if (name.equals("") && birthdate.equals("") &&  gender.equals("") && heightString.equals("")
                && weightString.equals("") && headSize.equals("") ||flag.equals("edit")) {
            finish();
        } else {
            CancelDialog.cancelDialogShow(this, "是否放弃保存?", "温馨提示", null);
        }
    }

    /**
     * Nothing is sent unless prepare returns true, and the request uses the args and apiName it
     * just set.
     */
    private void sendRequestForSave() {
        if (prepare()) {
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args),this, apiName,true,new HttpCallBackListenerWithoutError() {
                @Override
                public void onFinish(String response) {
                    // The result is set before finish so the list screen gets RESULT_OK and
                    // reloads.
                    setResult(Activity.RESULT_OK);
                    if(isCacheName){
                        NCache.SetLocalCache(NContext.GetAppContext(),"babyinfo","babyname",nameEt.getText().toString());
                    }
                    finish();
                    ToastSimplified.ToastShow("保存成功");
                }
            });
        }
    }

    /**
     * Checks name, birth date, gender, height and weight in that order. The first one missing
     * shows its toast and returns false, and head size is optional. apiName and memberId are set
     * before the checks, even when validation then fails.
     */
    private boolean prepare() {
        if(getIntent().getStringExtra("flag").equals("edit")){
            apiName="family/baby/edit";
            args.put("memberId",getIntent().getStringExtra("memberId"));
        }else{
            apiName="family/baby/add";
        }
        boolean prepared = false;
        String name = nameEt.getText().toString();
        if (!StringUtils.getRealString(name)) {
            ToastSimplified.ToastShow("请填写昵称～");
        } else {
            args.put("userName", name);
            String birthDate = birthdateTv.getText().toString();
            if (birthDate.equals("")) {
                ToastSimplified.ToastShow("请填写生日～");
            } else {
                args.put("birthDate", birthDate);
                if (genderTv.getText().toString().equals("")) {
                    ToastSimplified.ToastShow("请填写性别");
                } else {
                    String gender;
                    // Any gender text other than "男孩" is sent as "F".
                    if(genderTv.getText().toString().equals("男孩")){
                        gender="M";
                    }else{
                        gender="F";
                    }
                    args.put("gender", gender);
                    String height = heightTv.getText().toString();
                    if (height.equals("")) {
                        ToastSimplified.ToastShow("请填写身高～");
                    } else {
                        String weight = weightTv.getText().toString();
                        if (weight.equals("")) {
                            ToastSimplified.ToastShow("请填写体重");
                        }else {
                            if(!height.equals("")&&!weight.equals("")){
                                // Cuts the two-character unit, so "75.5cm" is sent as "75.5".
                                int heightendIndex = heightTv.getText().toString().length()-2;
                                int weightendIndex = weightTv.getText().toString().length()-2;
                                height = heightTv.getText().toString().substring(0,heightendIndex);
                                weight = weightTv.getText().toString().substring(0,weightendIndex);
                                args.put("height", height);
                                args.put("weight", weight);
                            }

                            if(!headSizeTv.getText().toString().equals("")){
                                int headSizeendIndex=headSizeTv.getText().toString().length()-2;
                                String headSizeStr = headSizeTv.getText().toString().substring(0,headSizeendIndex);
                                args.put("headSize",headSizeStr);
                            }
                            prepared = true;
                        }
                    }
                }
            }
        }
        return prepared;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Measures are stored as the returned content plus unit
        // so the suffix rule holds. Gender keeps the chosen label, which prepare maps to M or F.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case HEIGHT_REQUEST_CODE:
                    String heightResult = data.getStringExtra("content") + data.getStringExtra("unit");
                    heightTv.setText(heightResult);
                    break;
                case WEIGHT_REQUEST_CODE:
                    String weightResult=data.getStringExtra("content") + data.getStringExtra("unit");
                    weightTv.setText(weightResult);
                    break;
                case HEAD_SIZE_REQUEST_CODE:
                    String HeadSizeResult=data.getStringExtra("content") + data.getStringExtra("unit");
                    headSizeTv.setText(HeadSizeResult);
                    break;
                case GENDER_REQUEST_CODE:
                    String genderResult=data.getStringExtra("content");
                    genderTv.setText(genderResult);
                    break;
            }
        }
    }

    /**
     * Gives the yyyy-MM-dd text that is shown and later sent as birthDate.
     */
    private String getTIme(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Back uses the same check as the back icon, so unsaved entries are confirmed before leaving.
     */
    @Override
    public void onBackPressed() {
        finishWithJudging();
    }

    /**
     * 判断选择的日期是否大于当前日期，大于则返回true，否则false
     */
    private boolean afterCurrentTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag = true;
        try {
            String currentTime = format.format(new Date(System.currentTimeMillis()));//当前系统时间
            String datetime = format.format(date);//选择时间
            // 通过format的parse方法将两个字符串转换为date对象，进行比较
            flag = format.parse(datetime).after(format.parse(currentTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
