package com.fennoro.rainbow_android;

import static com.fennoro.rainbow_android.BabyFeedingTest.layout;
import static com.fennoro.rainbow_android.BabyFeedingTest.meals;
import static com.fennoro.rainbow_android.BabyFeedingTest.ruler;
import static com.fennoro.rainbow_android.BabyFeedingTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Adult diet: today's record, adding a meal, showing meals as a feed, my food list and a day's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class AdultDietTest {

    @Test
    public void addLunchFromListAndSearchThenShowItAsAFeed() throws Exception {
        Activity main = HealthTabTest.healthTab("13800000002");
        tapText(main, "饮食记录");
        Activity record = Phone.next();
        assertTrue(record instanceof ActivityFoodRecord);
        Phone.tap(record, R.id.add_lunch);
        Activity add = Phone.next();
        RecyclerView rv = add.findViewById(R.id.recycler_view);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6));
        tapText(add, "苹果");
        ruler(200);
        Phone.settle();
        assertEquals("the food list once, not twice", 6, rv.getAdapter().getItemCount());
        assertEquals("104", ((TextView) add.findViewById(R.id.meal_energy)).getText().toString());
        ((SearchView) add.findViewById(R.id.search_view)).setQuery("南瓜", false);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 1));
        tapText(add, "南瓜泥");
        ruler(100);
        assertEquals("130", ((TextView) add.findViewById(R.id.meal_energy)).getText().toString());
        Phone.tap(add, R.id.finish_tv);
        assertTrue(Phone.waitUntil(add::isFinishing));
        List<Store.Meal> saved = meals("豆豆爸爸");
        assertEquals(2, saved.size());
        assertEquals(2, saved.get(0).mealType);
        assertEquals(104, saved.get(0).energy);

        Phone.back(add);
        assertTrue(Phone.waitUntil(() -> Phone.text(record).contains("南瓜泥")));
        layout(record.getWindow().getDecorView());
        assertTrue(Phone.text(record).contains("130"));

        assertTrue(Phone.waitUntil(() -> ((ActivityFoodRecord) record).pathList.size() == 2));
        Phone.tap(record, R.id.show_tv);
        Activity show = Phone.next();
        assertTrue(((CheckBox) show.findViewById(R.id.lunch_show)).isChecked());
        assertFalse(show.findViewById(R.id.breakfast_show).isEnabled());
        Phone.tap(show, R.id.ok_btn);
        Phone.back(show);
        Intent feed = shadowOf(record).getNextStartedActivity();
        assertEquals(ActivityAddFeed.class.getName(), feed.getComponent().getClassName());
        assertEquals("#午餐打卡#", BaseApplication.jsPrefixText);
        assertEquals(2, feed.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS").size());
    }

    @Test
    public void pickingAChosenFoodAgainShowsTheTotalThatIsSaved() throws Exception {
        HealthTabTest.healthTab("13800000002");
        Activity add = Phone.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityAddMyMeal.class).putExtra("mealType", 1));
        RecyclerView rv = add.findViewById(R.id.recycler_view);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6));
        tapText(add, "苹果");
        ruler(200);
        tapText(add, "苹果");
        ruler(100);
        assertEquals("52", ((TextView) add.findViewById(R.id.meal_energy)).getText().toString());
        Phone.tap(add, R.id.finish_tv);
        assertTrue(Phone.waitUntil(add::isFinishing));
        List<Store.Meal> saved = meals("豆豆爸爸");
        assertEquals(1, saved.size());
        assertEquals(52, saved.get(0).energy);
    }

    @Test
    public void addMealNeedsAFood() throws Exception {
        HealthTabTest.healthTab("13800000002");
        Activity add = Phone.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityAddMyMeal.class).putExtra("mealType", 1));
        Phone.tap(add, R.id.finish_tv);
        assertEquals("请选择一个食物", ShadowToast.getTextOfLatestToast());
        assertTrue(meals("豆豆爸爸").isEmpty());
    }

    @Test
    public void myFoodListOpensADaysDetail() throws Exception {
        Store.Member me = HealthTabTest.member("豆豆爸爸");
        long yesterday = System.currentTimeMillis() - Store.DAY;
        for (int type = 1; type <= 3; type += 2) {
            Store.Meal m = new Store.Meal();
            m.memberId = me.id;
            m.mealType = type;
            m.foodId = type;
            m.amount = 100;
            m.energy = type == 1 ? 400 : 52;
            m.mealTime = yesterday;
            Phone.store().meals.add(m);
        }
        Activity main = HealthTabTest.healthTab("13800000002");
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        Phone.tap(stats, R.id.my_food);
        Activity list = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("452大卡")));
        layout(list.getWindow().getDecorView());
        tapText(list, "452大卡");
        Activity detail = Phone.next();
        assertTrue(detail instanceof ActivityMealDetail);
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains("米粉")));
        layout(detail.getWindow().getDecorView());
        String text = Phone.text(detail);
        assertTrue(text, text.contains("苹果") && text.contains("400大卡") && text.contains("52大卡"));
    }
}
