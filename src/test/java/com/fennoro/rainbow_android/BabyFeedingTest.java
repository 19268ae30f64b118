package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fennoro.rainbow_android.utils.HorizontalScaleScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** Baby feeding: today's list, adding food from tags and search with ruler and time, the chart, showing meals as a feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class BabyFeedingTest {

    /** Signs in as user 1 and opens the health tab on the baby 小雨. */
    static Activity babyTab() throws Exception {
        Activity main = HealthTabTest.healthTab("13800000001");
        HealthTabTest.switchTo(main, "小雨");
        if (!Phone.waitUntil(() -> Phone.text(main).contains("宝宝喂养"))) {
            throw new AssertionError(Phone.text(main));
        }
        return main;
    }

    /** Taps the view showing exactly this text, or its nearest ancestor that listens to taps. */
    static void tapText(View root, String text) {
        Phone.settle();
        layout(root);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + Phone.text(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Phone.settle();
    }

    static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    static void layout(View root) {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        for (RecyclerView rv : all(root, RecyclerView.class)) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 3000);
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Turns the wheels of the open picker to these values and confirms. */
    static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(root, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            String[] shown = wheels.get(i).getDisplayedValues();
            for (int k = 0; k < shown.length; k++) {
                if (shown[k].replaceAll("\\D", "").equals(String.valueOf(values[i])) || shown[k].replaceAll("\\D", "").equals(String.format("%02d", values[i]))) {
                    wheels.get(i).setValue(k);
                }
            }
        }
        tapText(root, "确定");
    }

    /** On the ruler screen: drags the ruler to the value and confirms; returns to the screen below. */
    static void ruler(int value) throws Exception {
        Activity ruler = Phone.next();
        assertTrue(ruler instanceof ActivityRulerSelect);
        ((HorizontalScaleScrollView) ruler.findViewById(R.id.scale_horizontal_view)).setInitialValue(value);
        Phone.tap(ruler, R.id.confirm_tv);
        Phone.back(ruler);
    }

    static List<Store.Meal> meals(String member) {
        List<Store.Meal> out = new ArrayList<>();
        for (Store.Meal m : Phone.store().meals) {
            if (m.memberId == HealthTabTest.member(member).id) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void addFoodFromTagAndSearchThenShowTheMealsAsAFeed() throws Exception {
        Activity main = babyTab();
        tapText(main, "宝宝喂养");
        Activity today = Phone.next();
        assertTrue(today instanceof ActivityMealListToday);
        assertTrue(Phone.waitUntil(() -> today.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE));

        Phone.tap(today, R.id.add_food_tv);
        Activity add = Phone.next();
        // A tag from the food list, weighed on the ruler.
        tapText(add, "苹果");
        ruler(150);
        assertEquals("1", ((TextView) add.findViewById(R.id.num_food_selected_tv)).getText().toString());
        // A food found by search.
        Phone.tap(add, R.id.search_im);
        Activity search = Phone.next();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("南瓜", false);
        assertTrue(Phone.waitUntil(() -> Phone.text(search).contains("南瓜泥")));
        tapText(search, "南瓜泥");
        ruler(200);
        Phone.back(search);
        assertEquals("2", ((TextView) add.findViewById(R.id.num_food_selected_tv)).getText().toString());
        // The time of the meal.
        Phone.tap(add, R.id.time_layout);
        pick(0, 5);
        assertEquals("00:05", ((TextView) add.findViewById(R.id.time_tv)).getText().toString());

        Phone.tap(add, R.id.finish_tv);
        assertTrue(Phone.waitUntil(add::isFinishing));
        List<Store.Meal> saved = meals("小雨");
        assertEquals(2, saved.size());
        assertEquals(150, saved.get(0).amount);
        assertEquals(78, saved.get(0).energy); // 150 g of apple at 52 kcal/100 g
        assertEquals(200, saved.get(1).amount);
        assertEquals(0, Integer.parseInt(new java.text.SimpleDateFormat("HHmm").format(new java.util.Date(saved.get(0).mealTime))) - 5);

        Phone.back(add);
        assertTrue(Phone.waitUntil(() -> Phone.text(today).contains("南瓜泥")));
        assertTrue(Phone.text(today).contains("苹果"));
        // the two meals' pictures are fetched from the file host, and the post carries them
        assertTrue(Phone.waitUntil(() -> ((ActivityMealListToday) today).pathList.size() == 2));
        Phone.tap(today, R.id.show_tv);
        Intent feed = shadowOf(today).getNextStartedActivity();
        assertEquals(ActivityAddFeed.class.getName(), feed.getComponent().getClassName());
        assertEquals(2, feed.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS").size());
        assertEquals("galleryActivity", feed.getStringExtra("origin"));
        assertEquals("#宝宝喂养#", BaseApplication.jsPrefixText);
    }

    @Test
    public void sameFoodPickedAgainThroughSearchKeepsOneEntry() throws Exception {
        babyTab();
        Activity add = Phone.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityAddFood.class));
        tapText(add, "苹果");
        ruler(150);
        Phone.tap(add, R.id.search_im);
        Activity search = Phone.next();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("苹", false);
        assertTrue(Phone.waitUntil(() -> Phone.text(search).contains("苹果")));
        tapText(search, "苹果");
        ruler(200);
        Phone.back(search);
        assertEquals("1", ((TextView) add.findViewById(R.id.num_food_selected_tv)).getText().toString());
        Phone.tap(add, R.id.finish_tv);
        assertTrue(Phone.waitUntil(add::isFinishing));
        List<Store.Meal> saved = meals("小雨");
        assertEquals(1, saved.size());
        assertEquals(200, saved.get(0).amount);
    }

    @Test
    public void addFoodChecksFoodAndTimeAndAsksBeforeLeaving() throws Exception {
        babyTab();
        Activity add = Phone.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityAddFood.class));
        Phone.tap(add, R.id.finish_tv);
        assertEquals("请选择一个食物", ShadowToast.getTextOfLatestToast());
        assertTrue(meals("小雨").isEmpty());

        String shown = ((TextView) add.findViewById(R.id.time_tv)).getText().toString();
        Phone.tap(add, R.id.time_layout);
        pick(23, 59);
        assertEquals("您选择的时间大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ((TextView) add.findViewById(R.id.time_tv)).getText().toString());

        tapText(add, "米粉");
        ruler(30);
        add.onBackPressed();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(d.getWindow().getDecorView()).contains("是否放弃此次记录?"));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertTrue(add.isFinishing());
        assertTrue(meals("小雨").isEmpty());
    }

    @Test
    public void feedingChartPagesByDayAndLoadsMore() throws Exception {
        int baby = HealthTabTest.member("小雨").id;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            Store.Meal m = new Store.Meal();
            m.memberId = baby;
            m.foodId = 1 + i % 3;
            m.amount = 100;
            m.energy = 10 + i;
            m.mealTime = now - i * 6 * 3600 * 1000L;
            Phone.store().meals.add(m);
        }
        Activity main = babyTab();
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        Phone.tap(stats, R.id.baby_feed);
        Activity chart = Phone.next();
        RecyclerView rv = all(chart.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() >= 20));
        assertEquals(View.GONE, chart.findViewById(R.id.hint_tv).getVisibility());
        layout(chart.getWindow().getDecorView());
        String text = Phone.text(rv);
        assertTrue(text, text.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now))) && text.contains("10大卡"));
        // Scrolling to the end loads the second page, which ends the list.
        assertTrue(Phone.waitUntil(() -> {
            // A list shorter than its rows, so that it can scroll.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 400);
            rv.scrollBy(0, -100);
            rv.scrollBy(0, 100000);
            return ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter) rv.getAdapter()).getAdapterItemCount() == 25;
        }));
    }

    @Test
    public void emptyFeedingChartOffersToAddAndShowsTheNewMeal() throws Exception {
        Activity main = babyTab();
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        Phone.tap(stats, R.id.baby_feed);
        Activity chart = Phone.next();
        assertTrue(Phone.waitUntil(() -> chart.findViewById(R.id.add_food_tv).getVisibility() == View.VISIBLE));
        Phone.tap(chart, R.id.add_food_tv);
        Activity add = Phone.next();
        tapText(add, "米粉");
        ruler(30);
        Phone.tap(add, R.id.finish_tv);
        assertTrue(Phone.waitUntil(add::isFinishing));
        Phone.back(add);
        assertTrue(Phone.waitUntil(() -> chart.findViewById(R.id.add_food_tv).getVisibility() == View.GONE));
        layout(chart.getWindow().getDecorView());
        assertTrue(Phone.text(chart).contains("米粉"));
        assertTrue(Phone.text(chart).contains("120大卡"));
    }
}
