/*
 * Tests the feed detail screen, reached from page two of the home feed as user 1. One test seeds a
 * like and 22 comments, then checks that the liker, the paged comments and a related read show.
 * Another sends a comment, then a reply, then a like, and checks what the store records for each.
 * A third drives the more menu: favourite, the two block switches, a report, and finally
 * unfavourite, which must close the detail with RESULT_OK. The last test opens the detail from a
 * comment message and checks that sending answers that comment. The helpers find seeded feeds, add
 * comments, scroll the ListView to rows and click popup menu items by text.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import zhangtao.com.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class FeedDetailTest {

    /**
     * Returns the first feed whose content starts with the text or whose title equals it. It
     * throws an AssertionError when nothing matches.
     */
    static Store.Feed feed(String content) {
        for (Store.Feed f : Phone.store().feeds.values()) {
            if (f.content.startsWith(content) || f.title.equals(content)) {
                return f;
            }
        }
        throw new AssertionError(content);
    }

    static void comment(Store.Feed f, int userId, String text) {
        Store.Comment c = new Store.Comment();
        c.id = Phone.store().nextId();
        c.feedId = f.id;
        c.userId = userId;
        // targetType 1 marks a plain comment on the feed. The tests below expect 2 on replies,
        // together with the replied-to user in targetUserId.
        c.targetType = 1;
        c.content = text;
        c.time = System.currentTimeMillis();
        f.comments.add(c);
    }

    /** Signs in as user 1, finds 豆豆爸爸's feed on the home feed's second page and opens it. */
    static Activity openDouDou() throws Exception {
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        // Neither wait's result is asserted, so a wrong count shows up later as the AssertionError
        // from Feeds.row.
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        Feeds.scrollToEnd(rv);
        Phone.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        Feeds.tap(Feeds.row(rv, "豆豆今天会翻身了"), R.id.type0);
        return Phone.next();
    }

    static ListView list(Activity a) {
        // The ListView is the refreshable view inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) a.findViewById(R.id.plv_status_detail)).getRefreshableView();
    }

    /** The list row (header or comment) showing text, scrolled into view. */
    static View listRow(ListView lv, String text) {
        // For each adapter position the list is scrolled to it, and then only the currently
        // attached children are checked. The first child whose text contains the target is
        // returned.
        for (int i = 0; i < lv.getCount(); i++) {
            show(lv, i);
            for (int c = 0; c < lv.getChildCount(); c++) {
                if (Phone.text(lv.getChildAt(c)).contains(text)) {
                    return lv.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Scrolls the list to position i and lays it out as a frame would. */
    static void show(ListView lv, int i) {
        // Each step scrolls half the list's height, so an 800 px list moves 400 px per step. Each
        // direction stops after 200 steps even if position i is not reached.
        for (int n = 0; n < 200 && lv.getLastVisiblePosition() < i; n++) {
            lv.scrollListBy(lv.getHeight() / 2);
            Phone.settle();
        }
        for (int n = 0; n < 200 && lv.getFirstVisiblePosition() > i; n++) {
            lv.scrollListBy(-lv.getHeight() / 2);
            Phone.settle();
        }
    }

    static void menu(String item) {
        // The popup is the latest one the application has shown, which is the more menu just
        // opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click((ViewGroup) p.getContentView(), item);
        Phone.settle();
    }

    /**
     * The search is depth-first and matches a TextView whose whole text equals the given text. It
     * returns that view's performClick result, or false when nothing matches. menu ignores the
     * return value.
     */
    private static boolean click(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                return v.performClick();
            }
            if (v instanceof ViewGroup && click((ViewGroup) v, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsFeedLikersPagedCommentsAndRelatedReads() throws Exception {
        Store.Feed f = feed("豆豆今天会翻身了");
        // User 3 is added as a liker with the current time, so the likers section has someone to
        // show.
        f.likes.put(3, System.currentTimeMillis());
        // Twenty-two comments are more than the first load: the wait below needs over 20 rows, and
        // scrolling to the last row must add more.
        for (int i = 1; i <= 22; i++) {
            comment(f, 3, "评论第" + i + "条");
        }
        Activity d = openDouDou();
        assertTrue(d instanceof ActivityFirstPageDetail);
        ListView lv = list(d);
        assertTrue(Phone.waitUntil(() -> Phone.text(d).contains("备孕中的阿紫") && lv.getCount() > 20));
        int first = lv.getCount();
        show(lv, first - 1);
        // Showing the last row is expected to trigger the next comment page, so the count must
        // grow past first.
        assertTrue(Phone.waitUntil(() -> lv.getCount() > first));
        assertNotNull(listRow(lv, "评论第22条"));
        assertNotNull(listRow(lv, "宝宝辅食添加的顺序")); // related read
    }

    @Test
    public void commentReplyAndLike() throws Exception {
        Store.Feed f = feed("豆豆今天会翻身了");
        comment(f, 3, "阿紫的评论");
        Activity d = openDouDou();
        Phone.waitUntil(() -> Phone.text(d).contains("阿紫的评论"));
        Phone.tap(d, R.id.write_comment);
        Phone.tap(d, R.id.send_comment);
        // An empty comment is refused with this toast and nothing is added to the store.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        Phone.type(d, R.id.comment_edit, "好可爱");
        Phone.tap(d, R.id.send_comment);
        assertTrue(Phone.waitUntil(() -> f.comments.size() == 2 && f.comments.get(1).targetType == 1));
        assertNotNull(listRow(list(d), "好可爱"));
        // Tapping the comment's ll_comments area makes the next send a reply to that comment. The
        // reply is expected with targetType 2 and targetUserId 3, the tapped comment's author.
        listRow(list(d), "阿紫的评论").findViewById(R.id.ll_comments).performClick();
        Phone.type(d, R.id.comment_edit, "谢谢");
        Phone.tap(d, R.id.send_comment);
        assertTrue(Phone.waitUntil(() -> f.comments.size() == 3));
        assertEquals(2, f.comments.get(2).targetType);
        assertEquals(3, f.comments.get(2).targetUserId);
        Phone.tap(d, R.id.like);
        // Liking is expected to add user 1 as a key in the feed's likes.
        assertTrue(Phone.waitUntil(() -> f.likes.containsKey(1)));
    }

    @Test
    public void moreMenuFavouritesBlocksAndReports() throws Exception {
        Store.Feed f = feed("豆豆今天会翻身了");
        Store.User me = Phone.store().users.get(1);
        Activity d = openDouDou();
        Phone.tap(d, R.id.more_layout);
        // 收藏 adds the feed's id to user 1's favourites in the store.
        menu("收藏");
        assertTrue(Phone.waitUntil(() -> me.favorites.contains(f.id)));
        Phone.tap(d, R.id.more_layout);
        menu("屏蔽");
        Activity block = Phone.next();
        assertTrue(block instanceof ActivityPingbi);
        // Each switch toggles one list and a second tap reverses it: the mine switch adds or
        // removes user 2 in forbidden, the others switch in unviewed.
        block.findViewById(R.id.switch_button_mine).performClick();
        assertTrue(Phone.waitUntil(() -> me.forbidden.contains(2)));
        block.findViewById(R.id.switch_button_others).performClick();
        assertTrue(Phone.waitUntil(() -> me.unviewed.contains(2)));
        block.findViewById(R.id.switch_button_mine).performClick();
        assertTrue(Phone.waitUntil(() -> !me.forbidden.contains(2)));
        block.findViewById(R.id.switch_button_others).performClick();
        assertTrue(Phone.waitUntil(() -> !me.unviewed.contains(2)));
        block.finish();
        Phone.tap(d, R.id.more_layout);
        menu("举报");
        Activity report = Phone.next();
        assertTrue(Phone.text(report).contains("豆豆今天会翻身了"));
        ((CheckBox) report.findViewById(R.id.second_check_box)).setChecked(true);
        Phone.tap(report, R.id.submit_bt);
        assertTrue(Phone.waitUntil(() -> f.reports.size() == 1 && report.isFinishing()));
        // The report string itself is the assertion message, so a mismatch shows what was stored.
        assertTrue(f.reports.get(0), f.reports.get(0).startsWith("1:广告"));
        Phone.tap(d, R.id.more_layout);
        menu("取消收藏");
        assertTrue(Phone.waitUntil(() -> !me.favorites.contains(f.id) && d.isFinishing()));
        // Unfavouriting from the detail finishes it with RESULT_OK. CollectionTest takes this same
        // path back to the favourites list.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void aReplyOpenedFromTheMessagesScreenAnswersTheComment() throws Exception {
        Store.Feed f = Phone.store().feeds.get(MessageCenterTest.myFeed());
        comment(f, 2, "豆豆爸爸的评论");
        // The seeded comment message gets the new comment's id, so opening it from the messages
        // screen targets that comment.
        MessageCenterTest.seed("comment", f.id, "豆豆爸爸的评论").commentId = f.comments.get(0).id;
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_4);
        Phone.tap(main, R.id.tab2_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("豆豆爸爸的评论")));
        MessageCenterTest.shown(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity d = Phone.next();
        // Idling the main looper for 800 ms lets the detail's delayed main-thread work run before
        // text is typed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        Phone.type(d, R.id.comment_edit, "谢谢夸奖");
        Phone.tap(d, R.id.send_comment);
        assertTrue(Phone.waitUntil(() -> f.comments.size() == 2));
        assertEquals(2, f.comments.get(1).targetType);
        // The send is expected to be stored as a reply to user 2's comment.
        assertEquals(2, f.comments.get(1).targetUserId);
    }
}
