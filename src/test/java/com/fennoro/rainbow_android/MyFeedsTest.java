/*
 * Tests the signed-in user's own feeds screen, reached through myFeeds. The tests cover privacy
 * changes and deletion on ActivityRecordDetail, a one-day timeline picked with a date dialog,
 * search, and the liker links on this detail screen. Feeds come from FeedDetailTest.feed, and
 * results are checked on those same Store.Feed objects and the Store's feeds map.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class MyFeedsTest {

    /** Mine tab, then the row that opens the signed-in user's own feeds. */
    static Activity myFeeds(Activity main) throws Exception {
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.timeline_layout);
        return Phone.next();
    }

    @Test
    public void ownerChangesPrivacyAndDeletesAFeed() throws Exception {
        Store.Feed f = FeedDetailTest.feed("辅食添加第一周");
        // myFeeds uses Mine's timeline row, so the list shows the feeds of the number that signed
        // in.
        Activity person = myFeeds(Phone.signIn("13800000001"));
        RecyclerView rv = (RecyclerView) person.findViewById(R.id.personal_info_list);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("辅食添加第一周")));
        Feeds.tap(Feeds.row(rv, "辅食添加第一周"), R.id.type0);
        Activity d = Phone.next();
        assertTrue(d instanceof ActivityRecordDetail);
        assertTrue(Phone.waitUntil(() -> Phone.text(d).contains("公开")));
        // Each tap moves privateType on by one step, so two taps give 1 and then 2. The first also
        // changes the label on the screen.
        Phone.tap(d, R.id.privateType);
        assertTrue(Phone.waitUntil(() -> f.privateType == 1 && Phone.text(d).contains("自己")));
        Phone.tap(d, R.id.privateType);
        assertTrue(Phone.waitUntil(() -> f.privateType == 2));
        Phone.tap(d, R.id.delete_feed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete goes ahead only after the dialog is confirmed. The feed must then be gone
        // from the Store and the detail screen must finish with RESULT_OK.
        assertTrue(Phone.waitUntil(() -> !Phone.store().feeds.containsKey(f.id) && d.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void dayTimelineAndSearchInOwnFeeds() throws Exception {
        Store.Feed f = FeedDetailTest.feed("今天带小雨去公园");
        Activity person = myFeeds(Phone.signIn("13800000001"));
        RecyclerView rv = (RecyclerView) person.findViewById(R.id.personal_info_list);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("今天带小雨去公园")));
        Feeds.row(rv, "今天带小雨去公园");
        // The list is scrolled to the top so that position 0, the row holding screen_tv, has a
        // view holder.
        rv.scrollToPosition(0);
        Phone.settle();
        Feeds.tap(rv.findViewHolderForAdapterPosition(0).itemView, R.id.screen_tv);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(f.pubTime);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity timeline = Phone.next();
        RecyclerView tl = (RecyclerView) timeline.findViewById(R.id.personal_info_list);
        // one's own posts offer no follow button
        assertTrue(Phone.waitUntil(() -> Feeds.rows(tl).contains("今天带小雨去公园") && !Feeds.rows(tl).contains("关注")));
        timeline.finish();
        Phone.tap(person, R.id.search_im);
        ActivitySearchFeedHome search = Phone.next();
        android.support.v7.widget.SearchView sv = (android.support.v7.widget.SearchView) search.findViewById(R.id.search_view);
        // The expected result is a feed this test does not seed, so it must already be in the
        // Store. The park feed seeded here must not match.
        sv.setQuery("米粉", true);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(results).contains("辅食添加第一周") && !Feeds.rows(results).contains("公园")));
    }

    @Test
    public void eachOfThreeLikersNamesIsOneWholeLink() throws Exception {
        // The three-liker check from LikeListTest, reached here through the user's own feed
        // detail, using the same links helper.
        Store.Feed f = FeedDetailTest.feed("辅食添加第一周");
        for (int id = 1; id <= 3; id++) {
            f.likes.put(id, System.currentTimeMillis());
        }
        Activity person = myFeeds(Phone.signIn("13800000001"));
        RecyclerView rv = (RecyclerView) person.findViewById(R.id.personal_info_list);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("辅食添加第一周")));
        Feeds.tap(Feeds.row(rv, "辅食添加第一周"), R.id.type0);
        Activity d = Phone.next();
        TextView likers = (TextView) d.findViewById(R.id.tv_01);
        assertTrue(Phone.waitUntil(() -> likers.getText().toString().contains("小雨妈妈")));
        assertEquals(Arrays.asList("备孕中的阿紫", "豆豆爸爸", "小雨妈妈"), LikeListTest.links(likers));
    }
}
