package com.fennoro.rainbow_android;

import static com.fennoro.rainbow_android.BabyFeedingTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An adult's role: the role list and the member's detail, then the role is changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class AdultRoleTest {

    @Test
    public void adultsRoleIsShownAndChanged() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000002");
        Phone.tap(main, R.id.tab_5);
        tapText(main, "家庭成员");
        Activity family = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(family).contains("豆豆爸爸")));
        tapText(family, "豆豆爸爸");
        Activity adult = Phone.next();
        assertTrue(adult instanceof ActivityAdultDetail);
        Spinner spinner = adult.findViewById(R.id.spinner);
        assertTrue(Phone.waitUntil(() -> "本人".equals(String.valueOf(spinner.getSelectedItem()))));
        assertTrue(Phone.text(adult).contains("豆豆爸爸"));
        spinner.setSelection(2);
        Phone.settle();
        Phone.tap(adult, R.id.finish_tv);
        assertTrue(Phone.waitUntil(adult::isFinishing));
        assertEquals(3, HealthTabTest.member("豆豆爸爸").roleId);
    }
}
