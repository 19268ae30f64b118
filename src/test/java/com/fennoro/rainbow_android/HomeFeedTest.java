/*
 * Tests the home feed list under Robolectric against the in-memory Store: paging, pull-to-refresh,
 * the city, follow, month and all tabs, row actions and the screens that rows open. started reads
 * the next activity intent recorded by the application, and feed finds a stored post by its
 * content prefix or exact title. photoAndVideo adds a post with a photo followed by a video so
 * that a test can check which address the viewer receives. Row lookups, scrolling and pulling all
 * go through the Feeds helpers.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class HomeFeedTest {

    private static Intent started() {
        // Each call removes the returned intent from the shadow queue, so consecutive calls see
        // consecutive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Store.Feed feed(String content) {
        for (Store.Feed f : Phone.store().feeds.values()) {
            // The first post whose content starts with the text or whose title equals it wins; no
            // match fails the test.
            if (f.content.startsWith(content) || f.title.equals(content)) {
                return f;
            }
        }
        throw new AssertionError(content);
    }

    @Test
    public void homeLoadsPagesRefreshesAndSwitchesTabs() throws Exception {
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6)); // 5 rows + footer
        Feeds.scrollToEnd(rv);
        // Scrolling to the end loads a second page of five rows: 6 + 5 = 11 items.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 11));
        assertNotNull(Feeds.row(rv, "豆豆今天会翻身了"));
        Feeds.pull(main.findViewById(R.id.xrefreshview));
        // Pull-to-refresh drops back to the first page only.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6));
        // city: other signed-in users of 北京; follow: 豆豆爸爸; month: babies born the same month
        Phone.tap(main, R.id.tab_city);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆今天会翻身了") && !Feeds.rows(rv).contains("叶酸")));
        Phone.tap(main, R.id.tab_follow);
        // The follow tab holds one post and the footer.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 2 && Feeds.rows(rv).contains("豆豆爸爸")));
        Phone.tap(main, R.id.tab_month);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆今天会翻身了")));
        Phone.tap(main, R.id.tab_all);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("宝宝辅食添加的顺序")));
        main.findViewById(R.id.fab).performClick();
        // Tapping the floating button hides it.
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        Phone.tap(main, R.id.search_im);
        assertTrue(Phone.next() instanceof ActivitySearchFeedHome);
    }

    @Test
    public void signedOutTabsAskToSignIn() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_city);
        // Signed out, the city tab starts LoginActivity instead of loading.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rowLikeFollowAndShare() throws Exception {
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        Feeds.scrollToEnd(rv);
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        Store.Feed zi = feed("开始补充叶酸");
        View row = Feeds.row(rv, "开始补充叶酸");
        Feeds.tap(row, R.id.zan_layout);
        // The like is stored under user 1, and the row's counter must then read 1.
        assertTrue(Phone.waitUntil(() -> zi.likes.containsKey(1)));
        assertTrue(Phone.waitUntil(() -> ((com.fennoro.rainbow_android.view.LikeNumberView) Feeds.row(rv, "开始补充叶酸").findViewById(R.id.zan_layout)).getNumberRightCorner() == 1));
        Feeds.tap(Feeds.row(rv, "开始补充叶酸"), R.id.is_follow);
        // Following adds the author, user 3, to user 1's follows, after which the row hides its
        // follow button.
        assertTrue(Phone.waitUntil(() -> Phone.store().users.get(1).follows.contains(3)));
        assertTrue(Phone.waitUntil(() -> Feeds.row(rv, "开始补充叶酸").findViewById(R.id.is_follow).getVisibility() == View.GONE));
        Feeds.tap(Feeds.row(rv, "开始补充叶酸"), R.id.share_layout);
        Intent share = started();
        assertEquals(ActivityShareDialog.class.getName(), share.getComponent().getClassName());
        // The share payload must contain the post's share path ending in its id.
        assertTrue(share.getStringExtra("ShareBean"), share.getStringExtra("ShareBean").contains("/share/feed/" + zi.id));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        // type0 and type1 are the tap targets of different row kinds: an article opens its detail,
        // a web row starts a page given by WebURL, and a topic row opens ActivityTopic.
        Feeds.tap(Feeds.row(rv, "宝宝辅食添加的顺序"), R.id.type0);
        assertTrue(Phone.next() instanceof ActivityFirstPageDetail);
        Feeds.tap(Feeds.row(rv, "孕期营养指南"), R.id.type1);
        Intent web = started();
        assertEquals("http://api.appvendor.example/web/1", web.getStringExtra("WebURL"));
        Feeds.tap(Feeds.row(rv, "晒晒宝宝的第一次"), R.id.type1);
        assertTrue(Phone.next() instanceof ActivityTopic);
        Feeds.scrollToEnd(rv);
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        // the ad reported its display when shown; a tap on its image reports the click and opens its link
        View ad = Feeds.row(rv, "母婴用品周年庆");
        // Store.adReports collects the ad's reports, a display one when shown and a click one when
        // tapped.
        assertTrue(Phone.waitUntil(() -> Phone.store().adReports.toString().contains("display/")));
        Feeds.tap(ad, R.id.content_im);
        assertTrue(Phone.waitUntil(() -> Phone.store().adReports.toString().contains("click/")));
        assertEquals("http://api.appvendor.example/ad/landing/1", started().getStringExtra("WebURL"));
        // a photo opens the viewer on the original
        Feeds.tap(Feeds.row(rv, "今天带小雨去公园"), R.id.content_im);
        Intent photo = started();
        assertEquals("com.fennoro.rainbow_android.lookPhoto.PhotoActivity", photo.getComponent().getClassName());
        assertEquals("http://files.appvendor.example/catalog/park.jpg", photo.getStringArrayExtra("imgUrls")[0]);
        // Phone.start must be able to start the viewer from this intent.
        assertTrue(Phone.start(photo) != null);
    }

    @Test
    public void aRowWithAPhotoAndAVideoHandsOnTheVideosAddress() throws Exception {
        photoAndVideo();
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆的照片和视频")));
        GridView cells = (GridView) Feeds.row(rv, "豆豆的照片和视频").findViewById(R.id.gridView);
        Feeds.tap(cells.getChildAt(1), R.id.content_im); // the video's cell
        Intent viewer = started();
        // Index 1 is the video's position in the post.
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(Store.fileUrl("walkvideo"), viewer.getStringArrayExtra("imgUrls")[1]);
    }

    /** A post of user 2, "豆豆的照片和视频", with a photo and then a video. */
    static void photoAndVideo() throws Exception {
        Store.Feed f = CollectionTest.post(2, "豆豆的照片和视频");
        f.feedType = 11;
        // Store.Res is built through its non-public constructor with 1 for the photo entry and 2
        // for the video entry.
        java.lang.reflect.Constructor<Store.Res> res = Store.Res.class.getDeclaredConstructor(int.class, String.class);
        res.setAccessible(true);
        f.resList.add(res.newInstance(1, "http://files.appvendor.example/catalog/park.jpg"));
        f.resList.add(res.newInstance(2, Store.fileUrl("walkvideo")));
    }
}
