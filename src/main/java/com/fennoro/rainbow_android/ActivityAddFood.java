/*
 * Lets the user pick foods and a meal time, then posts them as one meal record. On start it
 * requests the food list, handing over totalData, which the tag adapter shows in the flow layout.
 * Tapping a tag (showRuler) or the search icon opens another screen for a result. onActivityResult
 * turns the returned food, amount and energy into a FoodSelectedUnit, either adding it or
 * overwriting the entry with the same food id. The finish button sends foodSelectedList, today's
 * date and the chosen HH:mm time to health/baby/meal.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.fennoro.rainbow_android.FlowLayout.FlowTagLayout;
import com.fennoro.rainbow_android.adapters.AddFoodTagAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FoodSelectedUnit;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;
import com.fennoro.rainbow_android.utils.CancelDialog;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.MyTimePickerView;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAddFood extends BaseActivity implements AddFoodTagAdapter.ShowRulerListener,View.OnClickListener {
    FlowTagLayout flowtagLayout;
    ImageView searchIm;
    ImageView backIm;
    TextView numSelectedFoodTv;
    TextView finishTv;
    RelativeLayout timeLayout;

    TextView timeTv;
    /**
     * Count of distinct food ids in foodSelectedList, mirrored in numSelectedFoodTv; re-picking a
     * food edits its entry instead of raising this.
     */
    int numSelectedFood ;
    MyTimePickerView timePickerView;
    AddFoodTagAdapter addFoodTagAdapter;
    /**
     * The same list object is handed to the tag adapter in initView and to the list request in
     * initData.
     */
    List<SearchFoodList.Datas.FoodUnit> totalData=new ArrayList<>();
    List<FoodSelectedUnit> foodSelectedList=new ArrayList<>();
    /**
     * Indices of selected tags, passed to the adapter for marking; a ruler result appends its
     * returned position, a search result appends totalData.size() taken before its tag is added.
     */
    List<Integer> positionList=new ArrayList<>();

    private final int REQUEST_CODE_RULER_SELECT=0;
    private final int REQUEST_CODE_SEARCH_FOOD=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvents and initData, because both use the views, picker and
        // adapter it creates.
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_add_food);
        initView();
        initEvents();
        initData();
    }

    private void initData() {
        String apiName="health/food/list";
        Map<String,String> args=new HashMap<>();
        // Empty args, so the default list is requested without filters.
        HttpUtilFinal.requestForBaseAdapter(args,this,apiName,"getList", SearchFoodList.class,totalData,addFoodTagAdapter);
    }

    private void initEvents() {
        finishTv.setOnClickListener(this);
        searchIm.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        backIm.setOnClickListener(this);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only hour and minute are compared, so a time later today than now is refused and
                // the label keeps its previous value.
                if (afterCurrentTime(date)){
                    ToastSimplified.ToastShow("您选择的时间大于当前时间");
                }else {
                    timeTv.setText(getHHmmTime(date));
                }
            }
        });

    }

    private void initView() {
        backIm= (ImageView) findViewById(R.id.back_im);
        timeLayout= (RelativeLayout) findViewById(R.id.time_layout);
        searchIm= (ImageView) findViewById(R.id.search_im);
        finishTv= (TextView) findViewById(R.id.finish_tv);
        // Grey until the first OK result turns it green in onActivityResult.
        finishTv.setBackgroundColor(Color.parseColor("#bcc0c4"));
        numSelectedFoodTv= (TextView) findViewById(R.id.num_food_selected_tv);
        numSelectedFoodTv.setVisibility(View.GONE);
        timeTv= (TextView) findViewById(R.id.time_tv);
        timeTv.setText(getHHmmTime(new Date(System.currentTimeMillis())));//默认显示当前时间



        flowtagLayout= (FlowTagLayout) findViewById(R.id.flow_tag_layout);
        addFoodTagAdapter=new AddFoodTagAdapter(this,totalData);
        addFoodTagAdapter.setShowRulerListener(this);
        flowtagLayout.setAdapter(addFoodTagAdapter);

        // Hours-and-minutes picker starting at the current time; the date part is added later by
        // getCompleteTime.
        timePickerView=new  MyTimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("选择时间");





    }

    @Override
    public void showRuler(SearchFoodList.Datas.FoodUnit foodUnit,int position) {
        // The tag position goes to the ruler screen and is read back from the result's position
        // extra to pick the tag to mark.
        Intent intent=new Intent(this,ActivityRulerSelect.class);
        intent.putExtra("foodFlag",0);
        intent.putExtra("foodInformation", fastDevJson.MarshalToString(foodUnit));
        intent.putExtra("position",position);
        startActivityForResult(intent, REQUEST_CODE_RULER_SELECT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Non-OK results change nothing. For OK, data must carry foodInformation as JSON plus
       // numeric content and contentForEnergy strings, because parseInt throws on anything else.
       if (resultCode==RESULT_OK){
           finishTv.setBackgroundColor(Color.parseColor("#12cc99"));
           SearchFoodList.Datas.FoodUnit foodUnit= fastDevJson.UnmarshalFromString(data.getStringExtra("foodInformation"),SearchFoodList.Datas.FoodUnit.class);
           int foodId=foodUnit.getId();
           int energyTotal=Integer.parseInt(data.getStringExtra("contentForEnergy"));
           int amount=Integer.parseInt(data.getStringExtra("content"));
           FoodSelectedUnit foodSelectedUnit=new FoodSelectedUnit(foodId,amount,energyTotal);
               switch(requestCode){
                   case REQUEST_CODE_RULER_SELECT:
                       // Appended before the duplicate check, so the last element is always this
                       // result's position, read a few lines below; it is -1 if the extra is
                       // missing.
                       positionList.add(data.getIntExtra("position",-1));
                       // Example: food 7 picked with amount 100 is added and the count becomes 1;
                       // picking food 7 again with 150 only overwrites its amount and energy, so
                       // the count stays 1.
                       if (!alreadyAdd(foodSelectedUnit)){
                           numSelectedFood++;
                           numSelectedFoodTv.setVisibility(View.VISIBLE);
                           numSelectedFoodTv.setText(""+numSelectedFood);

                           addFoodTagAdapter.updateTextViewForSelected(positionList.get(positionList.size()-1));
                           foodSelectedList.add(foodSelectedUnit);
                       }else {

                           editTheFoodSelectedUnit(foodSelectedUnit);//已有，则编辑进去
                       }
                       break;
                   case REQUEST_CODE_SEARCH_FOOD:
                       if (alreadyAdd(foodSelectedUnit)){
                           editTheFoodSelectedUnit(foodSelectedUnit);//已有，则编辑进去
                           break;
                       }
                       // Recorded before addTag, so it is the index just past the tags present at
                       // that moment.
                       positionList.add(totalData.size());
                       numSelectedFood++;
                       numSelectedFoodTv.setVisibility(View.VISIBLE);
                       numSelectedFoodTv.setText(""+numSelectedFood);
                       foodSelectedList.add(foodSelectedUnit);
                       addFoodTagAdapter.addTag(foodUnit);
                       // The whole position list is passed so every recorded position is marked
                       // after the new tag is added.
                       addFoodTagAdapter.updateTextViewForSelected(positionList);
               }
       }
    }

    private void editTheFoodSelectedUnit(FoodSelectedUnit foodSelectedUnit) {
             // Replaces, rather than sums, amount and energy on each entry whose food id matches.
             for (FoodSelectedUnit foodSelectedUnit0:foodSelectedList){
                            if (foodSelectedUnit0.getFoodId() == foodSelectedUnit.getFoodId()){
                                foodSelectedUnit0.setAmount(foodSelectedUnit.getAmount());

                                foodSelectedUnit0.setEnergy(foodSelectedUnit.getEnergy());

                            }
             }

    }

    /**
     * Linear scan matching on food id only; amount and energy play no part.
     */
    private boolean alreadyAdd(FoodSelectedUnit foodSelectedUnit) {

        for (FoodSelectedUnit unit:foodSelectedList){
            if (unit.getFoodId()==foodSelectedUnit.getFoodId()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_im:
                finishWithJudging();
                break;
            case R.id.search_im:
                    Intent intent=new Intent(this,ActivitySearchFood.class);
                    startActivityForResult(intent,REQUEST_CODE_SEARCH_FOOD);
                break;
            case R.id.time_layout:
                timePickerView.show();
                break;
            case R.id.finish_tv:
                sendRequestForAddFood();
                break;
        }
    }

    private void finishWithJudging() {

        setResult(RESULT_CANCELED);
        // Closes at once only while the count label's text is empty; once a food is counted, the
        // label holds its number and a confirmation dialog is shown instead.
        if (numSelectedFoodTv.getText().toString().equals("")){
            finish();
        }else{
            CancelDialog.cancelDialogShow(this,"是否放弃此次记录?","温馨提示",null);
        }
    }

    @Override
    public void onBackPressed() {

        finishWithJudging();
    }

    private void sendRequestForAddFood() {
        if (foodSelectedList.size()==0){
            ToastSimplified.ToastShow("请选择一个食物");
        }else {
            String apiName="health/baby/meal";
            // The member id is read from the local cache section babyinfo under key babyid.
            String memberId=NCache.GetLocalCache(this,"babyinfo","babyid");
            Map<String,String> args=new HashMap<>();
            args.put("memberId",memberId);
            args.put("mealTime",getCompleteTime(timeTv.getText().toString()));
            args.put("foodList",TransformToJson(foodSelectedList));
            // On success the screen closes with RESULT_OK; onError does nothing, so the screen
            // stays open with the selection kept.
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args), this, apiName, true, new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {

                    ActivityAddFood.this.setResult(RESULT_OK);
                    ActivityAddFood.this.finish();
                    ToastSimplified.ToastShow("添加食物成功");
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }



    //判断所选时间是否大于当前时间
    public boolean afterCurrentTime(Date date ){
        // Both times are formatted to HH:mm and parsed back, which puts them on the same base day
        // so only hour and minute decide; for example, 23:10 is after 09:00. A parse failure
        // counts as after, so the choice is refused.
        DateFormat df = new SimpleDateFormat("HH:mm");
        String currentTime;
        String selectedTime;
        boolean after;
        try {
             currentTime=df.format(new Date(System.currentTimeMillis()));
            selectedTime=df.format(date);
            Date d2=df.parse(selectedTime);
            Date d1=df.parse(currentTime);
            after=d2.after(d1);
        } catch (ParseException e) {
            e.printStackTrace();
            after=true;
        }


        return after;
    }
    /**
     * Prefixes today's yyyy-MM-dd and a space to the HH:mm label, giving the yyyy-MM-dd HH:mm text
     * sent as mealTime.
     */
    private String getCompleteTime(String time){
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        String currentYMD=df2.format(new Date(System.currentTimeMillis()));
        return currentYMD+" "+time;
    }


    /**
     * Builds an array like [{"foodId":7,"amount":150,"energy":80}], one object per selected food
     * in list order; an entry whose put throws is printed and left out.
     */
    private String TransformToJson(List<FoodSelectedUnit> foodSelectedList) {
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<foodSelectedList.size();i++){

            try {
                JSONObject jsonObJect=new JSONObject();
                jsonObJect.put("foodId",foodSelectedList.get(i).getFoodId());
                jsonObJect.put("amount",foodSelectedList.get(i).getAmount());
                jsonObJect.put("energy",foodSelectedList.get(i).getEnergy());
                jsonArray.put(jsonObJect);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    //获取所给时间的时分
    private String getHHmmTime(Date date){
        // Uses the default time zone, as afterCurrentTime and getCompleteTime do, so shown,
        // compared and sent times agree.
        DateFormat df = new SimpleDateFormat("HH:mm");

        return df.format(date);


    }
}
