/*
 * Covers the health tab of the main screen under Robolectric, signed out and signed in as members
 * of different kinds. healthTab launches, signs in by mobile number, opens tab 2 and waits for its
 * record rows; member looks a member up by name in the store; fragment finds the HealthFragment6
 * among the main activity's fragments. switchTo combines these to pick a member from the popup
 * list. The tests then check which rows and gauges appear for an adult or a baby, the cached
 * current member id, and which screens the course and statistics entries open.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fragment.HealthFragment6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

/** The health tab: the signed-out guide, the current member with its rows and gauges, switching member, course, statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class HealthTabTest {

    static Activity healthTab(String mobile) throws Exception {
        Phone.launch();
        Activity main = Phone.signIn(mobile);
        Phone.tap(main, R.id.tab_2);
        // Text containing "记录" marks the record rows as shown; on timeout the failure carries the
        // whole screen text.
        if (!Phone.waitUntil(() -> Phone.text(main).contains("记录"))) {
            throw new AssertionError("health tab not shown: " + Phone.text(main));
        }
        return main;
    }

    static Store.Member member(String name) {
        for (Store.Member m : Phone.store().members.values()) {
            // Returns the first member with exactly this name; an unknown name fails the test
            // instead of returning null.
            if (m.userName.equals(name)) {
                return m;
            }
        }
        throw new AssertionError(name);
    }

    static HealthFragment6 fragment(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment6) {
                return (HealthFragment6) f;
            }
        }
        throw new AssertionError("no health fragment");
    }

    /** Opens the member popup and taps the row of the given name. */
    static void switchTo(Activity main, String name) throws Exception {
        Phone.tap(main, R.id.changebaby_im);
        // The popup's list is reached through the fragment's private contentView field by
        // reflection, so renaming that field breaks this helper.
        java.lang.reflect.Field f = HealthFragment6.class.getDeclaredField("contentView");
        f.setAccessible(true);
        RecyclerView rv = ((View) f.get(fragment(main))).findViewById(R.id.recycler_view);
        // At least two members must be listed before a row is looked for.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() >= 2));
        // Measuring and laying the list out at 600 by at most 2000 pixels makes its rows exist as
        // children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 600, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row's text is the name plus a line break, so the match is exact and one name
            // cannot match a longer one.
            if (Phone.text(rv.getChildAt(i)).equals(name + "\n")) {
                rv.getChildAt(i).findViewById(i).performClick(); // the row's view id is its position
                Phone.settle();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + Phone.text(rv));
    }

    @Test
    public void signedOutShowsThePregnancyGuideWithFortyWeeks() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_2);
        assertTrue(Phone.text(main).contains("怀孕指南"));
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The signed-out guide has forty tabs, one for each week.
        assertEquals(40, tabs.getTabCount());
        assertEquals(View.GONE, main.findViewById(R.id.one_layout).getVisibility());
    }

    @Test
    public void signedInShowsOwnMemberThenSwitchesToTheBaby() throws Exception {
        Activity main = healthTab("13800000001");
        String text = Phone.text(main);
        assertTrue(text, text.contains("小雨妈妈") && text.contains("体重记录") && text.contains("饮食记录"));
        // The cache entry under babyinfo and babyid holds the current member's id, which starts as
        // the signed-in member's own.
        assertEquals(String.valueOf(member("小雨妈妈").id), NCache.GetLocalCache(main, "babyinfo", "babyid"));

        switchTo(main, "小雨");
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("宝宝喂养")));
        text = Phone.text(main);
        assertTrue(text, text.contains("宝宝发育") && text.contains("宝宝身高") && text.contains("妈妈课堂"));
        // For a baby, the diet row and the BMI gauge are gone.
        assertFalse(text, text.contains("饮食记录") || text.contains("BMI"));
        assertEquals(String.valueOf(member("小雨").id), NCache.GetLocalCache(main, "babyinfo", "babyid"));

        // Mom course opens at the baby's age in months.
        Phone.tap(main, R.id.lamaketang);
        Activity course = Phone.next();
        TabLayout tabs = course.findViewById(R.id.tabs);
        // The expected tab is whole months from birth date to today: born 14 months and 20 days
        // ago gives 14个月.
        long months = java.time.Period.between(java.time.LocalDate.parse(member("小雨").birthDate), java.time.LocalDate.now()).toTotalMonths();
        assertEquals(months + "个月", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        // Statistics: the baby's feeding chart and growth list.
        Phone.tap(main, R.id.statistical_chart);
        Activity chart = Phone.next();
        assertTrue(chart instanceof ActivityStatisticalChart);
        // Both entries are tapped on the same chart screen, each opened activity taken with
        // Phone.next.
        Phone.tap(chart, R.id.baby_feed);
        assertTrue(Phone.next() instanceof ActivityBabyFeedChart);
        Phone.tap(chart, R.id.baby_growth);
        assertTrue(Phone.next() instanceof ActivityBabyGrowth);
    }

    @Test
    public void adultStatisticsOpenWeightAndFoodLists() throws Exception {
        Activity main = healthTab("13800000002");
        assertTrue(Phone.text(main).contains("BMI健康指数"));
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        assertTrue(stats instanceof ActivityMySelfStatistics);
        Phone.tap(stats, R.id.my_weight);
        assertTrue(Phone.next() instanceof ActivityWeightList);
        Phone.tap(stats, R.id.my_food);
        assertTrue(Phone.next() instanceof ActivityMyFoodList);
    }

    @Test
    public void adultWithoutBmiIsSentToCompleteTheProfile() throws Exception {
        // Height 0 is set before signing in, so the tab opens without data for BMI.
        member("备孕中的阿紫").height = 0;
        Activity main = healthTab("13800000003");
        assertTrue(Phone.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(d.getWindow().getDecorView()).contains("请前往个人资料页面完善资料"));
        // The negative button only dismisses; the same prompt comes back when statistics is
        // tapped.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Statistics and the diet row ask for the profile too instead of opening.
        Phone.tap(main, R.id.statistical_chart);
        d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The positive button opens the profile screen, ActivityUserDetail.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.next() instanceof ActivityUserDetail);
    }
}
