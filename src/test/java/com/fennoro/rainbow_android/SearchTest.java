/*
 * Robolectric tests of search from the main screen's search icon. The first test seeds eleven
 * extra matching feeds, so results arrive over more than one page. The second uses the home feed
 * tests' photo-and-video fixture and inspects the intent that a cell tap starts.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class SearchTest {

    @Test
    public void searchFindsUsersAndFeedsAndLoadsMorePages() throws Exception {
        Store.Feed base = FeedDetailTest.feed("豆豆今天会翻身了");
        // Feed i is i minutes older than the base feed, so feed 11 is the oldest and sorts last
        // among the twelve matches.
        for (int i = 1; i <= 11; i++) {
            Store.Feed f = new Store.Feed();
            f.id = Phone.store().nextId();
            f.userId = 2;
            f.content = "豆豆的第" + i + "个小进步";
            f.pubTime = base.pubTime - i * 60000L;
            Phone.store().feeds.put(f.id, f);
        }
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.search_im);
        Activity search = Phone.next();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("豆豆", true);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.recycler_view);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆今天会翻身了")));
        assertTrue(Phone.text(search).contains("豆豆爸爸"));
        // Scrolling to the end should request the next page. The wait passes only once the oldest
        // feed has arrived.
        Feeds.scrollToEnd(rv);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆的第11个小进步")));
        String all = Feeds.rows(rv);
        // The first page's rows must still be present, so the next page is appended. all is also
        // the failure message, so a failure prints the rows.
        assertTrue(all, all.contains("豆豆今天会翻身了") && all.contains("豆豆的第1个小进步"));
        // type0 inside the base feed's row is the part whose tap should open the feed detail.
        Feeds.tap(Feeds.row(rv, "豆豆今天会翻身了"), R.id.type0);
        assertTrue(Phone.next() instanceof ActivityFirstPageDetail);
    }

    @Test
    public void aResultWithAPhotoAndAVideoHandsOnTheVideosAddress() throws Exception {
        HomeFeedTest.photoAndVideo();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.search_im);
        Activity search = Phone.next();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("照片和视频", true);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.recycler_view);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆的照片和视频")));
        GridView cells = (GridView) Feeds.row(rv, "豆豆的照片和视频").findViewById(R.id.gridView);
        Feeds.tap(cells.getChildAt(1), R.id.content_im); // the video's cell
        // The tap starts the viewer directly, so its intent is read from the application's
        // started-activity queue.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("index", -1));
        // index 1 and imgUrls[1] must both point at the tapped cell, so the viewer gets the
        // video's address at the same position as the cell.
        assertEquals(Store.fileUrl("walkvideo"), viewer.getStringArrayExtra("imgUrls")[1]);
    }
}
