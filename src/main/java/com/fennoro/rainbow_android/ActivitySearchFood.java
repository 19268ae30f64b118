/*
 * Lets the user search foods as they type and pick one, which is then passed back to the caller.
 * Every text change clears totalData and sends a keyword request whose results fill that same list
 * behind suggestionAdapter. Picking a row in itemClick serializes that FoodUnit to JSON and opens
 * ActivityRulerSelect for a result. A RESULT_OK reply has its three extras copied into this
 * activity's own result before it finishes. The query listener is detached while the picked name
 * is written into the box, and it is reattached when the result comes back.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.adapters.SearchSuggestionAdapter;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySearchFood extends BaseActivity {
    SearchView searchView;
    TextView cancelTv;
    TextView hintTv;
    RecyclerView recyclerView;
    /**
     * Built over totalData itself, so whatever the request helper puts into that list is what the
     * adapter shows.
     */
    SearchSuggestionAdapter suggestionAdapter;
    private final int REQUEST_CODE_RULER_SELECT = 0;
    List<SearchFoodList.Datas.FoodUnit> totalData = new ArrayList<>();
    /**
     * Handed to the request helper together with the list and adapter; it holds only hintTv, which
     * starts out hidden.
     */
    List<View> goneViewList = new ArrayList<>();
    SearchView.OnQueryTextListener queryTextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);
        // initEvents attaches listeners to recyclerView, cancelTv and searchView, so the two init
        // calls before it must look those views up first.
        initView();
        initSearchView();
        initEvents();
    }

    private void initView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        suggestionAdapter = new SearchSuggestionAdapter(this,totalData);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(suggestionAdapter);
        cancelTv = (TextView)findViewById(R.id.cancel_tv);
        hintTv = (TextView)findViewById(R.id.hint_tv);
        hintTv.setVisibility(View.GONE);
        goneViewList.add(hintTv);
    }

    private void initSearchView(){
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setIconified(true);
        if (Build.VERSION.SDK_INT >= 14) {
            searchView.onActionViewExpanded(); // 设置默认为展开
        }
        //设置里面默认文本输入框内容的样式
        SearchView.SearchAutoComplete txtSearch = ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text));
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER_VERTICAL ;
        txtSearch.setLayoutParams(txtParams);// 设置输入框内容居中
        txtSearch.setTextSize(14);// 设置字号
        //设置默认背景透明，避免默认会去掉搜索框背景颜色
        try {
            // Reaches the SearchView's private mSearchPlate field by reflection to clear its
            // background; if the field is missing or is not a LinearLayout, the exception is
            // printed and the default background stays.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(searchView);
            layout.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    private void initEvents(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll state change, including the return to idle, hides the soft keyboard
                // so it does not cover the list.
                InputMethodManager imm = (InputMethodManager)ActivitySearchFood.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(),0);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // searching already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A request goes out on every change, including when the text becomes empty, in
                // which case an empty keyword is sent.
                sendRequestForSearching(s);
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void sendRequestForSearching(String text){
        // Shows the list again, because itemClick hides it after a pick.
        recyclerView.setVisibility(View.VISIBLE);
        // The list is emptied before each request, so results for the previous keyword are not
        // kept.
        totalData.clear();
        String apiName = "health/food/search";
        Map<String,String> params = new HashMap<>();
        params.put("keyword",text);

        HttpUtilFinal.requestForRecyclerViewWithHint(false,params,ActivitySearchFood.this,
                apiName,"getList",SearchFoodList.class,totalData,suggestionAdapter,goneViewList,null,null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reattaches the listener that itemClick removed, for any request code and result code, so
        // typing searches again after returning.
        searchView.setOnQueryTextListener(queryTextListener);
        // Only RESULT_OK forwards the pick: content, contentForEnergy and foodInformation are
        // copied into this activity's result and it closes. Any other result code keeps the search
        // screen open.
        if (resultCode == RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("content",data.getStringExtra("content"));
            intent.putExtra("contentForEnergy",data.getStringExtra("contentForEnergy"));
            intent.putExtra("foodInformation",data.getStringExtra("foodInformation"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    /**
     * The position must index totalData as it is now, because the same entry supplies both the
     * JSON extra and the name shown in the box.
     */
    public void itemClick(int position) {
        Intent intent = new Intent(this,ActivityRulerSelect.class);
        intent.putExtra("foodFlag",0);
        String foodInformation = fastDevJson.MarshalToString(totalData.get(position));
        intent.putExtra("foodInformation",foodInformation);
        startActivityForResult(intent,REQUEST_CODE_RULER_SELECT);
        recyclerView.setVisibility(View.GONE);
        // The listener is removed before setQuery because changing the text would otherwise fire
        // onQueryTextChange, clear totalData and start a new search for the chosen name.
        searchView.setOnQueryTextListener(null);
        searchView.setQuery(totalData.get(position).getName(),false);
    }
}
