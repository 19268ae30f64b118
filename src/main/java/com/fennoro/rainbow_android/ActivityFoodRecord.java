/*
 * Shows today's meal record for a member: initData requests health/meal/today, binds the returned
 * FoodRecord, and initList fills one list per meal, tags each entry with its meal type, recolors
 * totals that reach their limits and starts caching meal images in the background. Cached image
 * paths collect in pathList as downloads finish. Tapping showTv opens ActivityShowMeal; when it
 * returns result code 888 with chosen meal types, show applies a 180-second throttle and showTv
 * forwards a tag prefix plus up to nine matching image paths to ActivityAddFeed. Add buttons open
 * ActivityAddMyMeal, and a RESULT_OK return clears the collected data and reloads everything.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoro.rainbow_android.adapters.ItemMealAdapter;
import com.fennoro.rainbow_android.databinding.ActivityAddMyfoodBinding;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FoodRecord;
import com.fennoro.rainbow_android.javaBean.ImagePathShowingMeal;
import com.fennoro.rainbow_android.javaBean.MealListToday;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.yixia.camera.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFoodRecord extends Activity {

    ActivityAddMyfoodBinding activityAddMyfoodBinding;
    /**
     * Reused by every add button listener; each click replaces it with a fresh Intent before
     * starting the activity.
     */
    Intent intent;
    FoodRecord foodRecord;
    /**
     * Read from the launching Intent in initData; -1 when the extra is absent, and that value is
     * still sent to the server.
     */
    int memberId;
    /**
     * Overwritten on each initRecyclerView call, so it ends up holding only the adapter of the
     * last list built.
     */
    ItemMealAdapter suggestionAdapter;

    String apiName = "health/meal/today";
    /**
     * Reused across reloads; put replaces the single memberId key, so repeated initData calls do
     * not accumulate parameters.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Shared by all four add buttons, so onActivityResult can tell their results apart only by
     * result code, not by request.
     */
    private final int REQUEST_CODE_SEARCH_FOOD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must exist before initData and initEvents, since both the listeners and the
        // network callback write into its views.
        activityAddMyfoodBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_myfood);
        initData();
        initEvents();
    }

    private void initList(FoodRecord foodRecord) {
        // Each meal list is built only when the server sent it; a null list leaves that
        // RecyclerView without an adapter.
        if (foodRecord.getBreakfastFoods() != null) {
            initRecyclerView(activityAddMyfoodBinding.breakfastList, foodRecord.getBreakfastFoods());
        }

        if (foodRecord.getLunchFoods() != null) {
            initRecyclerView(activityAddMyfoodBinding.lunchList, foodRecord.getLunchFoods());
        }

        if (foodRecord.getSupperFoods() != null) {
            initRecyclerView(activityAddMyfoodBinding.dinnerList, foodRecord.getSupperFoods());
        }

        if (foodRecord.getExtraFoods() != null) {
            initRecyclerView(activityAddMyfoodBinding.addFoodList, foodRecord.getExtraFoods());
        }


        // Runs when at least one meal list is non-null; orEmpty turns the missing ones into empty
        // lists so sizes and loops below stay valid.
        if (foodRecord.getBreakfastFoods() != null | foodRecord.getLunchFoods() != null
                | foodRecord.getSupperFoods() != null | foodRecord.getExtraFoods() != null) {
            prepareShowTv(orEmpty(foodRecord.getBreakfastFoods()).size() + orEmpty(foodRecord.getLunchFoods()).size()
                    + orEmpty(foodRecord.getSupperFoods()).size() + orEmpty(foodRecord.getExtraFoods()).size());
            // Argument order fixes the meal type numbers: breakfast 1, lunch 2, supper 3, extra 4,
            // matching the codes used by the add buttons and getPathList.
            setMealType(orEmpty(foodRecord.getBreakfastFoods()), orEmpty(foodRecord.getLunchFoods()),
                    orEmpty(foodRecord.getSupperFoods()), orEmpty(foodRecord.getExtraFoods()));
            // Appends rather than replaces, so datas must be cleared before a reload, as
            // onActivityResult does, or entries would repeat.
            datas.addAll(orEmpty(foodRecord.getBreakfastFoods()));
            datas.addAll(orEmpty(foodRecord.getLunchFoods()));
            datas.addAll(orEmpty(foodRecord.getSupperFoods()));
            datas.addAll(orEmpty(foodRecord.getExtraFoods()));

            cacheImgFromUrl(datas);
        }

        // Total energy arrives as a string and is parsed here; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(foodRecord.getTotalEnergy()) >= foodRecord.getTotalEnergyLimit()) {
            activityAddMyfoodBinding.sheruliang.setTextColor(Color.parseColor("#d0021b"));
        }

        // Each meal bar switches to the max_progress_bar drawable once its energy reaches or
        // exceeds its own limit.
        if (foodRecord.getBreakfastEnergy() >= foodRecord.getBreakfastEnergyLimit()) {
            activityAddMyfoodBinding.breakfastBar.setProgressDrawable(this.getResources().
                    getDrawable(R.drawable.max_progress_bar));
        }

        if (foodRecord.getLunchEnergy() >= foodRecord.getLunchEnergyLimit()) {
            activityAddMyfoodBinding.lunchBar.setProgressDrawable(this.getResources().
                    getDrawable(R.drawable.max_progress_bar));
        }

        if (foodRecord.getSupperEnergy() >= foodRecord.getSupperEnergyLimit()) {
            activityAddMyfoodBinding.dinnerBar.setProgressDrawable(this.getResources().
                    getDrawable(R.drawable.max_progress_bar));
        }

        if (foodRecord.getExtraEnergy() >= foodRecord.getExtraEnergyLimit()) {
            activityAddMyfoodBinding.addfoodBar.setProgressDrawable(this.getResources().
                    getDrawable(R.drawable.max_progress_bar));
        }

    }


    /**
     * Sets each entry's meal type to its list's position in the varargs plus one; for example
     * every entry in the third list gets 3.
     */
    private void setMealType(List<MealListToday.Datas.MealUnit>... list) {
        for (int j = 0; j < list.length; j++) {
            for (int i = 0; i < list[j].size(); i++) {
                list[j].get(i).setMealtype(j + 1);
            }
        }
    }


    private List<MealListToday.Datas.MealUnit> orEmpty(List<MealListToday.Datas.MealUnit> list) {
        return list != null ? list : new ArrayList<MealListToday.Datas.MealUnit>();
    }

    ArrayList<ImagePathShowingMeal> pathList = new ArrayList<>();
    List<MealListToday.Datas.MealUnit> datas=new ArrayList<>();

    // Caches the images of the last 36 meal entries at most
    private void cacheImgFromUrl(final List<MealListToday.Datas.MealUnit> list) {

        // The callback builds each file path from this directory, the returned file name and a
        // .jpg suffix.
        final String pathPrefix = ActivityFoodRecord.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        for (int i = list.size(); i > 0; i--) {
            if (i > list.size() - 36) {
                final String addressLargeFood = list.get(i - 1).getFoodLargeImage();
                final String addressSmallFood = list.get(i - 1).getFoodImage();
                // Copied into a final local so the anonymous callback can look up the same entry's
                // meal type when the download completes.
                final int finalI = i;
                HttpUtilFinal.cacheImageFormUrl(addressLargeFood, addressSmallFood, this, String.valueOf(i), new HttpCallBackListenerWithoutError() {
                    @Override
                    public void onFinish(String fileName) {
                        String completePath = pathPrefix + File.separator + fileName + ".jpg";
                        ImagePathShowingMeal pathUnit = new ImagePathShowingMeal(list.get(finalI - 1).getMealtype(), fileName, completePath);
                        // Paths are appended in completion order, and only for downloads that
                        // finished, so pathList may hold fewer entries than requested.
                        pathList.add(pathUnit);
                    }
                });
            }
        }
    }


    /**
     * Stores the tag text in the static BaseApplication.jsPrefixText for the next screen and
     * passes the selected image paths as a string list extra.
     */
    private void showTv(String s, List<Integer> selectType) {
        Intent intent = new Intent(ActivityFoodRecord.this, ActivityAddFeed.class);
        BaseApplication.jsPrefixText = s;
        intent.putExtra("origin", "galleryActivity");
        intent.putExtra("showMeal", 1);
        intent.putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", getPathList(selectType));
        startActivity(intent);
    }

    /**
     * Groups paths by meal type in the order 1 to 4, keeping only selected types, then truncates
     * to the first nine; for example 12 matching paths yield paths 0..8.
     */
    private ArrayList<String> getPathList(List<Integer> selectType) {
        List<ImagePathShowingMeal> finalPathList = new ArrayList<>();
        addMealTypeToFinalList(selectType, finalPathList, 1);
        addMealTypeToFinalList(selectType, finalPathList, 2);
        addMealTypeToFinalList(selectType, finalPathList, 3);
        addMealTypeToFinalList(selectType, finalPathList, 4);

        ArrayList<String> pathListString = new ArrayList<>();
        for (ImagePathShowingMeal unit : finalPathList) {
            pathListString.add(unit.getPath());
        }
        ArrayList<String> list;
        if (pathListString.size() > 9) {
            list = new ArrayList<>();
            List<String> subList = pathListString.subList(0, 9);
            for (String unit : subList) {
                list.add(unit);
            }
        } else {
            list = pathListString;
        }

        return list;
    }

    /**
     * Does nothing when mealType is not selected; otherwise copies every pathList entry of that
     * type, preserving pathList order.
     */
    private void addMealTypeToFinalList(List<Integer> selectType, List<ImagePathShowingMeal> finalPathList, int mealType) {
        if (selectType.contains(mealType)) {
            for (int i = 0; i < pathList.size(); i++) {
                if (pathList.get(i).getTypeMeal() == mealType) {
                    finalPathList.add(pathList.get(i));
                }
            }
        }

    }

    private void initRecyclerView(RecyclerView recyclerView, List<MealListToday.Datas.MealUnit> totalData) {
        suggestionAdapter = new ItemMealAdapter(this, totalData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(suggestionAdapter);

    }

    private void initEvents() {

        activityAddMyfoodBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activityAddMyfoodBinding.addBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityFoodRecord.this, ActivityAddMyMeal.class);
                intent.putExtra("mealType", 1);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FOOD);
            }
        });

        activityAddMyfoodBinding.addLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityFoodRecord.this, ActivityAddMyMeal.class);
                intent.putExtra("mealType", 2);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FOOD);
            }
        });

        activityAddMyfoodBinding.addLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityFoodRecord.this, ActivityAddMyMeal.class);
                intent.putExtra("mealType", 2);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FOOD);
            }
        });

        activityAddMyfoodBinding.addDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityFoodRecord.this, ActivityAddMyMeal.class);
                intent.putExtra("mealType", 3);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FOOD);
            }
        });


        activityAddMyfoodBinding.addExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ActivityFoodRecord.this, ActivityAddMyMeal.class);
                intent.putExtra("mealType", 4);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FOOD);
            }
        });

    }

    private void initData() {
        // Runs on create and again after each RESULT_OK return from a child activity.
        memberId = this.getIntent().getIntExtra("memberId", -1);
        params.put("memberId", memberId + "");
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), this,
                apiName, true, new HttpCallBackListenerWithoutError() {
                    @Override
                    public void onFinish(String response) {

                        // The response is unmarshalled into a FoodRecord wrapper whose data is
                        // kept; binding and list setup happen only after it arrives.
                        foodRecord = fastDevJson.UnmarshalFromString(response,
                                FoodRecord.class).getData();
                        activityAddMyfoodBinding.setFoodRecord(foodRecord);
                        initList(foodRecord);
                    }
                });
    }

    /**
     * q is the total number of meal entries; with zero, showTv keeps its default color and gets no
     * click listener.
     */
    private void prepareShowTv(int q) {

        if (q != 0) {
            activityAddMyfoodBinding.showTv.setTextColor(Color.parseColor("#12cc99"));
            activityAddMyfoodBinding.showTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole FoodRecord is passed as a JSON string under the key foodRecord.
                    startActivityForResult(new Intent(ActivityFoodRecord.this, ActivityShowMeal.class)
                                    .putExtra("foodRecord", fastDevJson.MarshalToString(foodRecord)),
                            888);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("sdasd",resultCode+"--------");
        // Clearing pathList and datas first keeps the reload from appending to leftovers of the
        // previous load.
        if (resultCode == RESULT_OK) {
            pathList.clear();
            datas.clear();
            initData();
        }

        // Collects the show types flagged as shown, in list order, then builds the prefix text by
        // mapping types 1 to 4 to their tag strings; other values add nothing.
        if (resultCode == 888) {

            List<Integer> showItem = new ArrayList<>();
            showTypeList list = fastDevJson.UnmarshalFromString(data.getStringExtra("list"), showTypeList.class);
            for (int i = 0; i < list.getList().size(); i++) {
                if (list.getList().get(i).getShow()) {
                    showItem.add(list.getList().get(i).getShowType());
                }
            }
            String s = "";
            for (int i = 0; i < showItem.size(); i++) {
                switch (showItem.get(i)) {
                    case 1:
                        // Assigns instead of appending, so any text built before a type 1 entry is
                        // replaced.
                        s = "#早餐打卡#";
                        break;
                    case 2:
                        s = s + "#午餐打卡#";
                        break;
                    case 3:
                        s = s + "#晚餐打卡#";
                        break;
                    case 4:
                        s = s + "#加餐打卡#";
                        break;
                    default:
                        break;
                }
            }
            show(s, showItem);
        }
    }

    /**
     * Throttles publishing: an empty cached time lets it through; otherwise it waits until 180
     * seconds after the stored seconds value, e.g. stored 1000 allows from 1180 on and shows a
     * toast at 1150.
     */
    private void show(String type, List<Integer> selectType) {
        if (NCache.GetLocalCache(this, "publishFeedTime", "publishFeedTime").equals("")) {
            showTv(type, selectType);
        } else {
            if (System.currentTimeMillis() / 1000 >= Long.parseLong(NCache.GetLocalCache(this, "publishFeedTime", "publishFeedTime")) + 180) {
                showTv(type, selectType);
            } else {
                ToastUtil.show("您操作太频繁了，歇一会儿吧～");
            }
        }
    }
}
