package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A user's timeline, opened from the Mine tab: header, feeds, and search in the user's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class TimelineTest {

    /**
     * Measures and lays out the list at a fixed, very tall size on every call, so the RecyclerView
     * binds every row that fits; without this pass it has no children and Phone.text finds no feed
     * text. It must run again on each poll because rows arrive after an earlier layout.
     */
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
        // The expected feed is the first one by user 1 with non-empty content that the store's
        // feed map yields, so the assertion follows whatever seeded data the store holds.
        String firstFeed = Phone.store().feeds.values().stream().filter(f -> f.userId == 1 && !f.content.isEmpty())
                .findFirst().get().content;
        assertTrue(Phone.waitUntil(() -> listText(timeline).contains("小雨妈妈") && listText(timeline).contains(firstFeed)));

        Phone.tap(timeline, R.id.search_im);
        // The search screen is not opened; only the intent the tap queued is read, and its extras
        // must name the feed-search api, the signed-in user's id "1" and the personal flag.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("search/user/feed", search.getStringExtra("apiName"));
        assertEquals("1", search.getStringExtra("userId"));
        assertEquals("is", search.getStringExtra("personal"));
    }

    /** The first photo cell (an image the photo listener reads its place from) under v. */
    private static ImageView photo(View v) {
        // Depth-first search that returns the first ImageView with the content_im id and a tag
        // under the alert_width key; cells without that tag are skipped, and null means no match
        // under v.
        if (v instanceof ImageView && v.getId() == R.id.content_im && v.getTag(R.dimen.alert_width) != null) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = photo(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTimelineLoadsMorePagesAndOpensThePhotoViewer() throws Exception {
        for (int i = 1; i <= 6; i++) {
            CollectionTest.post(1, "时间线上的第" + i + "条");
        }
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.timeline_layout);
        Activity timeline = Phone.next();
        RecyclerView rv = (RecyclerView) timeline.findViewById(R.id.personal_info_list);
        assertTrue(Phone.waitUntil(() -> listText(timeline).contains("时间线上的第1条")));
        assertFalse(listText(timeline).contains("今天带小雨去公园晒太阳"));
        Feeds.scrollToEnd(rv);
        // Advances the main looper's clock by 600 ms so delayed work queued by the scroll to the
        // end runs before polling for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Phone.waitUntil(() -> listText(timeline).contains("今天带小雨去公园晒太阳")));
        assertTrue(listText(timeline).contains("辅食添加第一周"));

        // The viewer must get only that feed's first image URL, index 0, one bounds entry for the
        // tapped cell and the timeline activity's name as its origin.
        ImageView cell = photo(rv);
        cell.performClick();
        Activity viewer = Phone.next();
        assertTrue(viewer instanceof com.fennoro.rainbow_android.lookPhoto.PhotoActivity);
        String image = Phone.store().feeds.values().stream().filter(f -> f.content.startsWith("今天带小雨")).findFirst().get().resList.get(0).content;
        assertArrayEquals(new String[]{image}, viewer.getIntent().getStringArrayExtra("imgUrls"));
        assertEquals(0, viewer.getIntent().getIntExtra("index", -1));
        assertEquals(1, viewer.getIntent().getParcelableArrayListExtra("bounds").size());
        assertEquals("ActivityPersonInformation", viewer.getIntent().getStringExtra("fromWhere"));
        assertFalse(viewer.isFinishing());
    }
}
