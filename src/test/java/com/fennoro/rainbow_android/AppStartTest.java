package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AppStartTest {

    @Test
    public void firstRunShowsTheFourGuidePagesThenTheMainScreenWithItsFourTabs() throws Exception {
        Activity guide = Phone.launch();
        assertTrue(guide instanceof ActivityGuide);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        Phone.tap(guide, R.id.to_choose_state);

        Activity main = Phone.next();
        assertTrue(main instanceof ActivityMain);
        String text = Phone.text(main);
        for (String tab : new String[]{"首页", "健康", "消息", "我的"}) {
            assertTrue(text, text.contains(tab));
        }
        // The first start registered the device with the server.
        assertTrue(Phone.waitUntil(() -> !Phone.store().devices.isEmpty()));
    }

    @Test
    @Config(application = ReturningPhone.class)
    public void laterRunsOpenTheMainScreenAndTheHomeFeed() throws Exception {
        Activity main = Phone.launch();
        assertTrue(main instanceof ActivityMain);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("宝宝辅食添加的顺序")));
        assertFalse(guideStarted());
    }

    private static boolean guideStarted() {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith("ActivityGuide");
    }
}
