/*
 * Checks recording a baby's growth and an adult's weight under Robolectric, reusing screen helpers
 * from BabyFeedingTest and HealthTabTest and reading results back from the in-memory Store. Every
 * save raises a dialog asking whether to show the record on the home feed; answerShowDialog waits
 * for that dialog, presses the given button and settles. A positive answer is verified through the
 * feed composer intent it starts, a negative one through the stored record alone. growth finds a
 * member's record in the store, and the list tests then reach the statistics screens to see the
 * saved values listed.
 */
package com.fennoro.rainbow_android;

import static com.fennoro.rainbow_android.BabyFeedingTest.layout;
import static com.fennoro.rainbow_android.BabyFeedingTest.pick;
import static com.fennoro.rainbow_android.BabyFeedingTest.ruler;
import static com.fennoro.rainbow_android.BabyFeedingTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.Store;

/** Growth and weight: a baby's growth and its list, an adult's weight and its list, each offering the feed composer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class GrowthWeightTest {

    /**
     * Returns the first growth record in the store's list whose member id matches the named
     * member, or null when there is none.
     */
    static Store.Growth growth(String member) {
        for (Store.Growth g : Phone.store().growths) {
            if (g.memberId == HealthTabTest.member(member).id) {
                return g;
            }
        }
        return null;
    }

    static void answerShowDialog(int button) {
        // Waits until the latest dialog is showing and contains the show-off question, so an
        // earlier dialog is never answered by mistake; it is then treated as an AlertDialog to
        // reach its buttons.
        assertTrue(Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否到首页秀一下?")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.settle();
    }

    @Test
    public void babyGrowthOfAPickedDateIsSavedAndShownAsAFeed() throws Exception {
        Activity main = BabyFeedingTest.babyTab();
        tapText(main, "宝宝发育");
        Activity growth = Phone.next();
        assertTrue(growth instanceof ActivityGrowth);
        // Waits for the stored height of 68.0cm to load so the edits below start from the loaded
        // values.
        assertTrue(Phone.waitUntil(() -> ((TextView) growth.findViewById(R.id.shengao_tv)).getText().toString().equals("68.0cm")));
        // A date two days back proves that the picked date, not today, is the one saved.
        LocalDate day = LocalDate.now().minusDays(2);
        Phone.tap(growth, R.id.riqi);
        pick(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        assertEquals(day.toString(), ((TextView) growth.findViewById(R.id.riqi_tv)).getText().toString());
        Phone.tap(growth, R.id.shengao);
        // Ruler values are in tenths: 705 gives 70.5 cm and 82 gives 8.2 kg, as the saved record
        // confirms.
        ruler(705);
        Phone.tap(growth, R.id.tizhong);
        ruler(82);
        assertEquals("70.5cm", ((TextView) growth.findViewById(R.id.shengao_tv)).getText().toString());
        Phone.tap(growth, R.id.save);
        answerShowDialog(DialogInterface.BUTTON_POSITIVE);
        Store.Growth g = growth("小雨");
        assertEquals(day.toString(), g.date);
        assertEquals(70.5, g.height, 0.001);
        assertEquals(8.2, g.weight, 0.001);
        // The positive answer starts ActivityAddFeed with flagGrowth 1 and sets the app-wide
        // jsPrefixText to the growth topic tag.
        Intent feed = shadowOf(growth).getNextStartedActivity();
        assertEquals(ActivityAddFeed.class.getName(), feed.getComponent().getClassName());
        assertEquals(1, feed.getIntExtra("flagGrowth", 0));
        assertEquals("#宝宝发育#", BaseApplication.jsPrefixText);
    }

    @Test
    public void headSizeRecordedOnAPickedDateIsShown() throws Exception {
        LocalDate day = LocalDate.now().minusDays(3);
        // The loop runs for 3 then 1 days ago: the older record has a head size of 42.5, the newer
        // one 0.
        for (int ago = 3; ago >= 1; ago -= 2) {
            Store.Growth g = new Store.Growth();
            g.memberId = HealthTabTest.member("小雨").id;
            g.date = LocalDate.now().minusDays(ago).toString();
            g.height = 68;
            g.weight = 7.8;
            g.headSize = ago == 3 ? 42.5 : 0;
            Phone.store().growths.add(g);
        }
        Activity main = BabyFeedingTest.babyTab();
        tapText(main, "宝宝发育");
        Activity growth = Phone.next();
        // On opening, the head-size row is hidden; picking the date three days back loads that
        // record and shows 42.5cm.
        assertTrue(Phone.waitUntil(() -> growth.findViewById(R.id.touwei).getVisibility() == android.view.View.GONE));
        Phone.tap(growth, R.id.riqi);
        pick(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        assertTrue(Phone.waitUntil(() -> ((TextView) growth.findViewById(R.id.touwei_tv)).getText().toString().equals("42.5cm")));
        assertEquals(android.view.View.VISIBLE, growth.findViewById(R.id.touwei).getVisibility());
    }

    @Test
    public void emptyGrowthListAddsAndShowsTheNewRecord() throws Exception {
        Activity main = BabyFeedingTest.babyTab();
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        Phone.tap(stats, R.id.baby_growth);
        Activity list = Phone.next();
        // A visible add button means the list has no records yet.
        assertTrue(Phone.waitUntil(() -> list.findViewById(R.id.add_food_tv).getVisibility() == android.view.View.VISIBLE));
        Phone.tap(list, R.id.add_food_tv);
        Activity growth = Phone.next();
        // This wait is not asserted; saving without edits then stores today's date.
        Phone.waitUntil(() -> ((TextView) growth.findViewById(R.id.riqi_tv)).getText().length() > 0);
        Phone.tap(growth, R.id.save);
        // The negative answer skips the feed composer, yet the record is still saved, as the next
        // assertion checks.
        answerShowDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LocalDate.now().toString(), growth("小雨").date);
        Phone.back(growth);
        // Back on the list, the add button hides once a record exists; laying the window out makes
        // the rows readable as text.
        assertTrue(Phone.waitUntil(() -> list.findViewById(R.id.add_food_tv).getVisibility() != android.view.View.VISIBLE));
        layout(list.getWindow().getDecorView());
        String text = Phone.text(list);
        assertTrue(text, text.contains("68.0cm") && text.contains("7.8kg"));
    }

    @Test
    public void adultWeightIsSavedShownAsAFeedAndListed() throws Exception {
        Activity main = HealthTabTest.healthTab("13800000002");
        tapText(main, "体重记录");
        Activity weight = Phone.next();
        assertTrue(weight instanceof ActivityEditWeight);
        // 72.0kg is the adult's stored weight, loaded before the ruler changes it to 70.5.
        assertTrue(Phone.waitUntil(() -> ((TextView) weight.findViewById(R.id.tizhong_tv)).getText().toString().equals("72.0kg")));
        Phone.tap(weight, R.id.tizhong);
        ruler(705);
        Phone.tap(weight, R.id.save);
        answerShowDialog(DialogInterface.BUTTON_POSITIVE);
        // The weight is saved both as a growth record of the adult and on the member itself.
        assertEquals(70.5, growth("豆豆爸爸").weight, 0.001);
        assertEquals(70.5, HealthTabTest.member("豆豆爸爸").weight, 0.001);
        Intent feed = shadowOf(weight).getNextStartedActivity();
        assertEquals(ActivityAddFeed.class.getName(), feed.getComponent().getClassName());
        // The feed composer receives content text that includes the new weight.
        assertTrue(feed.getStringExtra("babyGrowthContent").contains("70.5kg"));

        // The main activity from the start of the test is reused to open the adult's statistics
        // and weight list.
        Phone.tap(main, R.id.statistical_chart);
        Activity stats = Phone.next();
        Phone.tap(stats, R.id.my_weight);
        Activity list = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("70.5kg")));
        assertTrue(Phone.text(list).contains(LocalDate.now().toString()));
    }
}
