/*
 * Builds one adult meal of a given type from foods the user picks out of a default list or a
 * keyword search, then posts it. The default list is requested from health/food/list and each
 * non-empty query change requests health/food/search. Both requests pass the shared totalData, and
 * the RecyclerView is switched between the two adapters to match. itemClick opens the ruler screen
 * for a listed food, and onActivityResult stores the returned amount and energy in
 * foodSelectedList while keeping a count and an energy total on screen. The finish button sends
 * mealType and the food list to health/adult/meal.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.adapters.AddMyMealListAdapter;
import com.fennoro.rainbow_android.adapters.AddMyMealListAdapterSearch;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FoodSelectedUnit;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;
import com.fennoro.rainbow_android.utils.CancelDialog;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastSimplified;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAddMyMeal extends BaseActivity{
    RecyclerView recyclerView;
    SearchView searchView;
    SearchView.OnQueryTextListener queryTextListener;
    ImageView back;

    TextView numSelectedFoodTv;
    TextView meal_type;
    TextView meal_energy;
    TextView finishTv;
    /**
     * Taken from the launching intent: 1 to 4 select the breakfast, lunch, dinner or snack label,
     * and anything else, including the default -1, shows --.
     */
    int mealType;
    AddMyMealListAdapter suggestionAdapter;
    AddMyMealListAdapterSearch suggestionAdapterSearch;
    /**
     * Energy total of the selected foods shown in meal_energy; it starts at 0 to match the label
     * set in initView.
     */
    int getNumSelectedEnergy=0;
    TextView hintTv;
    TextView option_focus;

    /**
     * Number of distinct food ids selected, shown in numSelectedFoodTv.
     */
    int numSelectedFood;

    private final int REQUEST_CODE_RULER_SELECT=0;

    /**
     * One list object shared by both adapters and every request, so clearing it empties whichever
     * adapter is attached.
     */
    List<SearchFoodList.Datas.FoodUnit> totalData=new ArrayList<>();
    /**
     * Views handed to every list request; it holds hintTv, which is hidden at start.
     */
    List<View> goneViewList=new ArrayList<>();
    String apiName="health/food/list";
    List<FoodSelectedUnit> foodSelectedList=new ArrayList<>();
    /**
     * Collects the position extra of each ruler result, or -1 when it is absent.
     */
    List<Integer> positionList=new ArrayList<>();
    /**
     * Kept empty, so the default list is requested without filters.
     */
    Map<String,String> args1=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mymeal);
        mealType=getIntent().getIntExtra("mealType",-1);

        // initView creates the adapter and starts the default load before initSearchView and
        // initEvents attach the listeners that reload or search.
        initView();
        initSearchView();
        initEvents();

    }



    private void initView() {

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
       suggestionAdapter=new AddMyMealListAdapter(this,totalData);
        recyclerView.setAdapter(suggestionAdapter);

        option_focus= (TextView) findViewById(R.id.option_focus);
        loadDefaultMeal();

        hintTv= (TextView) findViewById(R.id.hint_tv);
         hintTv.setVisibility(View.GONE);
        goneViewList.add(hintTv);
        back= (ImageView) findViewById(R.id.back_im);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithJudging();
            }
        });

        numSelectedFoodTv= (TextView) findViewById(R.id.num_food_selected_tv);
        // Hidden until the first food is counted; finishWithJudging reads its text to decide
        // whether leaving needs confirmation.
        numSelectedFoodTv.setVisibility(View.GONE);

        //食物类型
        meal_type= (TextView) findViewById(R.id.meal_type);
        if (mealType==1){meal_type.setText("早餐");}
        switch(mealType){
            case 1:
                meal_type.setText("早餐");
                break;
            case 2:
                meal_type.setText("午餐");
                break;
            case 3:
                meal_type.setText("晚餐");
                break;
            case 4:
                meal_type.setText("加餐");
                break;
            default:
                meal_type.setText("--");
                break;
        }

        //能量值
        meal_energy= (TextView) findViewById(R.id.meal_energy);
        meal_energy.setText("0");

        //添加
        finishTv= (TextView) findViewById(R.id.finish_tv);
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestForAddFood();
            }
        });
        finishTv.setBackgroundColor(Color.parseColor("#bcc0c4"));//灰色

    }
    private void loadDefaultMeal() {
        // Clearing first starts the request from an empty list, so leftover search rows disappear.
        if (totalData!=null){
            totalData.clear();
        }
        // The adapter is set again because a search may have swapped in the search adapter.
        if (suggestionAdapter==null){
            suggestionAdapter=new AddMyMealListAdapter(this,totalData);
        }

        recyclerView.setAdapter(suggestionAdapter);
        HttpUtilFinal.requestForRecyclerViewWithHint(false,args1,this,apiName,"getList", SearchFoodList.class,totalData,suggestionAdapter,goneViewList,null,null);
    }


    private void initSearchView() {
        searchView= (SearchView) findViewById(R.id.search_view);

        searchView.setIconified(true);
        searchView.setQueryHint("请输入食物名称");

        // Below API 14 the view is left iconified; from 14 on it starts expanded with the input
        // field open.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){

        }else {
            searchView.onActionViewExpanded();//api 14以上
        }

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity=Gravity.CENTER_VERTICAL;// 输入框垂直居中
        searchAutoComplete.setLayoutParams(linearParams);
        searchAutoComplete.setTextSize(14);

        //设置SearchView下划线透明
        try {

            // Reads the private mSearchPlate field by reflection to clear its background; if the
            // field is absent or of another type, the exception is printed and the default look
            // stays.
            Field filed = searchView.getClass().getDeclaredField("mSearchPlate");
            filed.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) filed.get(searchView);
            linearLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initEvents() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //隐藏软键盘
                InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if ( imm != null ) {
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        queryTextListener=new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only matters when the query is empty, which restores the default
                // list; returning false keeps the default submit handling.
                if (TextUtils.isEmpty(searchView.getQuery())) {
                   loadDefaultMeal();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change sends a request: empty text returns to the default list,
                // otherwise the text is sent as the search keyword.
                if (TextUtils.isEmpty(s)){
                   loadDefaultMeal();
                }else{//s即是输入的文字
                    sendRequestForSearching(s);
                }

                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
    }


    private void sendRequestForSearching(String s) {
        // Created once and reused; it wraps the same totalData, so clearing that list before each
        // request drops the previous results.
        if (suggestionAdapterSearch==null){
            suggestionAdapterSearch=new AddMyMealListAdapterSearch(this,totalData);
        }
        recyclerView.setAdapter(suggestionAdapterSearch);
        recyclerView.setVisibility(View.VISIBLE);

        totalData.clear();
        String apiName="health/food/search";
        Map<String,String> args=new HashMap<>();
        args.put("keyword",s);
        HttpUtilFinal.requestForRecyclerViewWithHint(false,args,this,apiName,"getList", SearchFoodList.class,totalData,suggestionAdapterSearch,goneViewList,null,null);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // Focus is cleared for every result, including a cancel.
        searchView.clearFocus();
        if (resultCode==RESULT_OK){
            // An OK result without data is ignored; otherwise the list goes back to the default
            // items after each pick.
            if (data==null){
                return;
            }
            loadDefaultMeal();

            // Turns the finish button green from the grey set in initView.
            finishTv.setBackgroundColor(Color.parseColor("#12cc99"));
            SearchFoodList.Datas.FoodUnit foodUnit= fastDevJson.UnmarshalFromString(data.getStringExtra("foodInformation"),SearchFoodList.Datas.FoodUnit.class);
            int foodId=foodUnit.getId();
            // Both extras must be numeric strings, because parseInt throws on anything else.
            int energyTotal=Integer.parseInt(data.getStringExtra("contentForEnergy"));
            int amount=Integer.parseInt(data.getStringExtra("content"));
            FoodSelectedUnit foodSelectedUnit=new FoodSelectedUnit(foodId,amount,energyTotal);
            switch(requestCode){
                case REQUEST_CODE_RULER_SELECT:
                    positionList.add(data.getIntExtra("position",-1));
                    if (!alreadyAdd(foodSelectedUnit)){
                        numSelectedFood++;
                        // Only a newly added food adds its energy to the running total; picking an
                        // already selected food again updates its stored amount and energy and
                        // the shown total is summed again from the stored entries.
                        getNumSelectedEnergy=getNumSelectedEnergy+energyTotal;
                        meal_energy.setText(""+getNumSelectedEnergy);
                        numSelectedFoodTv.setVisibility(View.VISIBLE);
                        numSelectedFoodTv.setText(""+numSelectedFood);

                        foodSelectedList.add(foodSelectedUnit);
                    }else{
                        editTheFoodSelectedUnit(foodSelectedUnit);//已有，则编辑进去
                        // Example: foods A at 80 and B at 50 give 130; re-picking A at 120
                        // overwrites A's entry and the sum becomes 170.
                        getNumSelectedEnergy=0;
                        for (FoodSelectedUnit unit:foodSelectedList){
                            getNumSelectedEnergy=getNumSelectedEnergy+unit.getEnergy();
                        }
                        meal_energy.setText(""+getNumSelectedEnergy);
                    }
                    break;
            }
        }
    }
    /**
     * position must index the list currently shown in totalData; unlike the tag screen, no
     * position extra is sent.
     */
    public void itemClick(int position){
        Intent intent=new Intent(this,ActivityRulerSelect.class);
        intent.putExtra("foodFlag",0);
        intent.putExtra("foodInformation", fastDevJson.MarshalToString(totalData.get(position)));
        startActivityForResult(intent, REQUEST_CODE_RULER_SELECT);
    }
    private void editTheFoodSelectedUnit(FoodSelectedUnit foodSelectedUnit) {
        // Replaces, rather than adds to, amount and energy on the entry with the same food id.
        for (FoodSelectedUnit foodSelectedUnit0:foodSelectedList){
            if (foodSelectedUnit0.getFoodId() == foodSelectedUnit.getFoodId()){
                foodSelectedUnit0.setAmount(foodSelectedUnit.getAmount());

                foodSelectedUnit0.setEnergy(foodSelectedUnit.getEnergy());

            }
        }

    }



    /**
     * Duplicates are decided by food id alone.
     */
    private boolean alreadyAdd(FoodSelectedUnit foodSelectedUnit) {

        for (FoodSelectedUnit unit:foodSelectedList){
            if (unit.getFoodId()==foodSelectedUnit.getFoodId()){
                return true;
            }
        }
        return false;
    }




    private void finishWithJudging() {

        // RESULT_CANCELED is set first; the screen closes at once only while the count label's
        // text is empty, otherwise a confirmation dialog is shown.
        setResult(RESULT_CANCELED);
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
        // Submitting needs at least one selected food.
        if (foodSelectedList.size()==0){
            ToastSimplified.ToastShow("请选择一个食物");
        }else if(meal_energy.getText().equals("0")){
            ToastSimplified.ToastShow("食物");
        } else{
            String apiName="health/adult/meal";
            // The member id comes from the babyinfo cache section under key babyid; mealType is
            // sent as its decimal text.
            String memberId= NCache.GetLocalCache(this,"babyinfo","babyid");
            Map<String,String> args=new HashMap<>();
            args.put("memberId",memberId);
            args.put("mealType",""+mealType);
            args.put("foodList",TransformToJson(foodSelectedList));
            // Success closes the screen with RESULT_OK; onError does nothing, so the selection
            // stays for another try.
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args), this, apiName, true, new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {

                    ActivityAddMyMeal.this.setResult(RESULT_OK);
                    ActivityAddMyMeal.this.finish();
                    ToastSimplified.ToastShow("添加食物成功");
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }




    /**
     * One object with foodId, amount and energy per selected food, for example
     * [{"foodId":7,"amount":150,"energy":80}]; an entry whose put throws is printed and skipped.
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
}
