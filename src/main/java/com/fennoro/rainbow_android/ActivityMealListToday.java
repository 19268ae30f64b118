/*
 * Shows today's baby meal records in a vertical list, lets the user add a meal, and lets them
 * share recent meal photos in a feed post. onCreate binds the views and builds the adapter over
 * totalData first, then wires clicks, then requests data, because the request helper is handed
 * that same list, adapter and visibility lists. When a load finishes, the share text becomes
 * clickable only if records exist, and up to nine of the newest meal images are cached to local
 * files, with their paths gathered in pathList. A successful return from the add-food screen
 * clears both lists and reloads.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.fennoro.rainbow_android.adapters.MealListTodayAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.javaBean.ImagePathShowingMeal;
import com.fennoro.rainbow_android.javaBean.MealListToday;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMealListToday extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    public static final int REQUEST_CODE_ADD_FOOD = 0;
    public static final int GO_TO_SHOW_MEAL = 1;
    ImageView backIm;
    TextView showTv;
    TextView addFoodTv;
    TextView addFoodTvBottom;
    RelativeLayout hintLayout;
    MealListTodayAdapter mealListTodayAdapter;
    /**
     * Backing list shared by the adapter and the request helper; cacheImgFromUrl reads its tail
     * and onActivityResult clears it.
     */
    List<MealListToday.Datas.MealUnit> totalData = new ArrayList<>();
    XRefreshView xRefreshView;
    String apiName = "health/baby/meal/today";
    Map<String, String> args = new HashMap<>();
    RelativeLayout addFoodLayoutBottom;
    /**
     * Views that setFlexibleViewGone hides at start; both lists go to the request helper together
     * with the data list and adapter.
     */
    List<View> goneViewList = new ArrayList<>();
    List<View> visibleViewList = new ArrayList<>();
    /**
     * Filled by the image-cache callbacks; getPathList sorts it before its paths go to the feed
     * screen.
     */
    ArrayList<ImagePathShowingMeal> pathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_list_today);
        initView();
        initEvents();
        initData();
    }

    private void initEvents() {
        addFoodTv.setOnClickListener(this);
        addFoodTvBottom.setOnClickListener(this);
        backIm.setOnClickListener(this);
    }

    private void initData() {
        // The member id comes from the local "babyinfo" cache and is the only request argument.
        String memberId = NCache.GetLocalCache(ActivityMealListToday.this, "babyinfo", "babyid");
        args.put("memberId", memberId);
        HttpUtilFinal.requestForRecyclerViewWithHint(false, args, ActivityMealListToday.this, apiName, "getList", MealListToday.class, totalData, mealListTodayAdapter, goneViewList, visibleViewList, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // show_tv gets no click listener in initEvents, so it stays inert until a load
                // returns at least one record.
                prepareShowTv(totalData.size());
                cacheImgFromUrl();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void prepareShowTv(int size) {
        if (size != 0) {
            showTv.setTextColor(Color.parseColor("#7b7b7b"));
            showTv.setOnClickListener(this);
        }
    }

    private void cacheImgFromUrl() {

        final String pathPrefix = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        //只选取"逆序"图片，即最新的前9张图片
        for (int i = totalData.size(); i > 0 && i > totalData.size() - 9; i--) {
            String addressLargeFood = totalData.get(i - 1).getFoodLargeImage();
            String addressSmallFood = totalData.get(i - 1).getFoodImage();
            // The 1-based position i is passed as the image name, so each cached file and its
            // ImagePathShowingMeal carry the record's place in totalData.
            HttpUtilFinal.cacheImageFormUrl(addressLargeFood, addressSmallFood, ActivityMealListToday.this, String.valueOf(i), new HttpCallBackListenerWithoutError() {
                //图片序号索引选用当前totalList中的位置
                @Override
                public void onFinish(String fileName) {
                    // The file is expected directly under the app's external Pictures folder,
                    // named after the callback's file name with a .jpg suffix.
                    String completePath = pathPrefix + File.separator + fileName + ".jpg";
                    ImagePathShowingMeal pathUnit = new ImagePathShowingMeal(fileName, completePath);
                    pathList.add(pathUnit);
                }
            });
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityMealListToday.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mealListTodayAdapter = new MealListTodayAdapter(this, totalData);
        recyclerView.setAdapter(mealListTodayAdapter);
        backIm = (ImageView) findViewById(R.id.back_im);
        showTv = (TextView) findViewById(R.id.show_tv);
        addFoodTv = (TextView) findViewById(R.id.add_food_tv);
        addFoodTvBottom = (TextView) findViewById(R.id.add_food_tv_bottom);
        hintLayout = ((RelativeLayout) findViewById(R.id.hint_layout));
        goneViewList.add(hintLayout);
        addFoodLayoutBottom = ((RelativeLayout) findViewById(R.id.add_food_layout_bottom));
        visibleViewList.add(addFoodLayoutBottom);
        // The hint layout and the bottom add-food bar both start hidden.
        setFlexibleViewGone();
    }

    private void setFlexibleViewGone() {
        for (View unit : goneViewList) {
            unit.setVisibility(View.GONE);
        }
        for (View unit : visibleViewList) {
            unit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                finish();
                break;
            case R.id.show_tv:
                //增加3分钟限制发分享
                if (NCache.GetLocalCache(ActivityMealListToday.this, "publishFeedTime", "publishFeedTime").equals("")) {
                    showTv();
                } else {
                    // Sharing needs 180 seconds since the stored time: with 1000 stored, a current
                    // time of 1180 or later opens the feed screen, while 1100 shows the toast.
                    if (System.currentTimeMillis() / 1000 >= Long.parseLong(NCache.GetLocalCache(ActivityMealListToday.this, "publishFeedTime", "publishFeedTime")) + 180) {
                        showTv();
                    } else {
                        ToastUtil.show("您操作太频繁了，歇一会儿吧～");
                    }
                }
                break;
            case R.id.add_food_tv:
                Intent intent = new Intent(ActivityMealListToday.this, ActivityAddFood.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_FOOD);
                break;
            case R.id.add_food_tv_bottom:
                Intent intentBottom = new Intent(ActivityMealListToday.this, ActivityAddFood.class);
                startActivityForResult(intentBottom, REQUEST_CODE_ADD_FOOD);
                break;
        }
    }

    private void showTv() {
        Intent intent = new Intent(ActivityMealListToday.this, ActivityAddFeed.class);
        // Sets a static field on the application object, which stays set after this screen
        // finishes.
        BaseApplication.jsPrefixText = "#宝宝喂养#";
        intent.putExtra("origin", "galleryActivity");
        intent.putExtra("showMeal", GO_TO_SHOW_MEAL);
        // Holds only the paths that cache callbacks have added so far, in the order getPathList
        // gives.
        intent.putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", getPathList());
        startActivity(intent);
    }

    private ArrayList<String> getPathList() {
        // Sorts in place by ImagePathShowingMeal's natural ordering, so the paths do not depend on
        // the order in which callbacks added them.
        Collections.sort(pathList);
        ArrayList<String> pathListString = new ArrayList<>();
        for (ImagePathShowingMeal unit : pathList) {
            pathListString.add(unit.getPath());
        }
        return pathListString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result reloads; both lists are cleared first so
        // that the reloaded records and image paths are not appended to the old ones.
        if (resultCode == RESULT_OK) {
            pathList.clear();
            totalData.clear();
            initData();
        }
    }
}
