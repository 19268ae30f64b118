/*
 * Drives the favourites screen under Robolectric. It signs in as user 1 and first opens the screen
 * with nothing saved, expecting the empty hint. It then adds eleven favourites directly to user
 * 1's entry in the shared Store and reopens the screen. It expects a first page, and 豆豆今天会翻身了 only
 * after scrolling to the end. Opening that feed's detail and choosing 取消收藏 must remove it from the
 * store and finish the detail. Going back must leave the list one row shorter.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.Store;

/** Mine → 我的收藏: the favourites list, paged, opening a favourite and unfavouriting it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class CollectionTest {

    /** A feed user userId posted just now. */
    static Store.Feed post(int userId, String content) {
        // The id comes from the store's own counter and the feed is put into the feeds map under
        // that id, which is the value the favourites set holds.
        Store.Feed f = new Store.Feed();
        f.id = Phone.store().nextId();
        f.userId = userId;
        f.content = content;
        f.pubTime = System.currentTimeMillis();
        Phone.store().feeds.put(f.id, f);
        return f;
    }

    static RecyclerView list(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Both measure specs are EXACTLY 1080x1920, and the layout pass that follows lets the
        // RecyclerView attach child views, so adapter positions can be looked up as view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static Activity openFavourites(Activity main) throws Exception {
        // tab_5 switches the main screen to its Mine tab, and collection_layout is the entry on
        // that tab. Phone.next then hands back the activity this started.
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.collection_layout);
        return Phone.next();
    }

    @Test
    public void favouritesArePagedOpenAndUnfavouritingReloadsTheList() throws Exception {
        // The user object is taken from the store before sign-in, so favourites added to it later
        // are what the screen loads when it is reopened.
        Store.User me = Phone.store().users.get(1);
        Activity main = Phone.signIn("13800000001");
        Activity empty = openFavourites(main);
        assertTrue(empty instanceof ActivityCollection);
        assertTrue(Phone.waitUntil(() -> empty.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE));
        assertTrue(Phone.text(empty).contains("我的收藏"));
        // This screen is finished so that openFavourites below starts a fresh screen that loads
        // the seeded favourites.
        empty.finish();

        Store.Feed douDou = FeedDetailTest.feed("豆豆今天会翻身了");
        me.favorites.add(douDou.id);
        // Ten posts by user 3 plus the feed added above give eleven favourites. The wait below
        // accepts ten or more rows on the first load, and the first feed added is expected only
        // after scrolling.
        for (int i = 1; i <= 10; i++) {
            me.favorites.add(post(3, "收藏的第" + i + "条动态").id);
        }
        Activity favs = openFavourites(main);
        RecyclerView rv = list(favs);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() >= 10 && Feeds.rows(rv).contains("收藏的第10条动态")));
        assertEquals(View.GONE, favs.findViewById(R.id.hint_layout).getVisibility());
        Feeds.scrollToEnd(rv);
        // Idling the main looper for 600 ms lets any delayed work queued by the scroll, such as a
        // page load, run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆今天会翻身了")));
        // This is the count once every page is shown, and the end of the test expects exactly one
        // row fewer.
        int before = rv.getAdapter().getItemCount();

        Feeds.tap(Feeds.row(rv, "豆豆今天会翻身了"), R.id.type0);
        Activity d = Phone.next();
        assertTrue(d instanceof ActivityFirstPageDetail);
        Phone.tap(d, R.id.more_layout);
        FeedDetailTest.menu("取消收藏");
        // Both conditions are needed: the store must lose the favourite, and the detail must
        // finish itself, before going back to the list.
        assertTrue(Phone.waitUntil(() -> !me.favorites.contains(douDou.id) && d.isFinishing()));
        Phone.back(d);
        // After going back, the favourites list is expected to reload with one row fewer.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == before - 1));
        assertFalse(Feeds.rows(rv).contains("豆豆今天会翻身了"));
    }
}
