package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A user's timeline, opened from the Mine tab: header, feeds, and search in the user's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class TimelineTest {

    private static String listText(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.personal_info_list);
        rv.measure(1080, 1920 * 4);
        rv.layout(0, 0, 1080, 1920 * 4);
        return Phone.text(rv);
    }

    @Test
    public void theOwnTimelineShowsHeaderAndFeedsAndSearchesTheOwnFeeds() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.timeline_layout);
        Activity timeline = Phone.next();
        assertTrue(timeline instanceof ActivityPersonInformation);
        String firstFeed = Phone.store().feeds.values().stream().filter(f -> f.userId == 1 && !f.content.isEmpty())
                .findFirst().get().content;
        assertTrue(Phone.waitUntil(() -> listText(timeline).contains("小雨妈妈") && listText(timeline).contains(firstFeed)));

        Phone.tap(timeline, R.id.search_im);
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("search/user/feed", search.getStringExtra("apiName"));
        assertEquals("1", search.getStringExtra("userId"));
        assertEquals("is", search.getStringExtra("personal"));
    }
}
