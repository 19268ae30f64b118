/*
 * Tests the message tab (tab_4) and its sub-tabs against messages put into Store user 1's list.
 * seed adds one message, and myFeed picks a feed that the messages point to. shown finds the
 * visible RecyclerView and lays it out. scrollToEnd and longPress run the main Looper on
 * Robolectric's clock, and confirm presses a dialog's positive button. The tests check that a row
 * opens its feed, that a long press deletes, that push broadcasts raise the comment badge count
 * kept in NCache, and that the list loads more pages until one adds nothing.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.Store;

/** The message centre tab: notification, comment and like lists, their badges and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class MessageCenterTest {

    /** A message to user 1 from user 2, as the stand-in stores one when user 2 acts. */
    static Store.Message seed(String kind, int feedId, String content) {
        // nextId() gives each message its own id. The message is put at index 0, so the last
        // message seeded is at the head of user 1's list.
        Store.Message m = new Store.Message();
        m.id = Phone.store().nextId();
        m.kind = kind;
        m.fromUserId = 2;
        m.feedId = feedId;
        m.content = content;
        m.time = System.currentTimeMillis();
        Phone.store().users.get(1).messages.add(0, m);
        return m;
    }

    static int myFeed() {
        for (Store.Feed f : Phone.store().feeds.values()) {
            // This returns the first feed of user 1 with feedCategory 0 in the order values()
            // yields them, and fails the test if there is none.
            if (f.userId == 1 && f.feedCategory == 0) {
                return f.id;
            }
        }
        throw new AssertionError("user 1 has no feed");
    }

    /** The list shown by the open message tab. */
    static RecyclerView shown(Activity main) {
        View content = main.findViewById(R.id.msg_fragment_content_layout);
        RecyclerView found = null;
        // The loop keeps the last visible RecyclerView in depth-first order. If none is visible,
        // found stays null and the measure call throws a NullPointerException.
        for (RecyclerView rv : all(content, new java.util.ArrayList<>())) {
            if (rv.isShown()) {
                found = rv;
            }
        }
        // A 480x800 measure and layout are forced so that findViewHolderForAdapterPosition has
        // laid-out rows to return.
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        return found;
    }

    static java.util.List<RecyclerView> all(View v, java.util.List<RecyclerView> found) {
        // A RecyclerView is collected but not searched inside, so only ViewGroups that are not
        // lists are walked.
        if (v instanceof RecyclerView) {
            found.add((RecyclerView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Scrolls the open list to its end; the fragment asks for the next page half a second later. */
    static void scrollToEnd(Activity main) {
        // The 100000 px scroll goes past the end of any of these lists. The 600 ms idle covers the
        // half-second delay before the fragment asks for the next page.
        shown(main).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Phone.settle();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share downTime t, and UP's event time is t + 1000. Idling 1000 ms between
        // them lets the long-press callback fire before the finger lifts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        Phone.settle();
    }

    static void confirm() {
        // This assumes a dialog was shown; it takes whichever AlertDialog is the latest.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    @Test
    public void commentAndLikeListsOpenTheirFeedAndLongPressDeletes() throws Exception {
        int feed = myFeed();
        seed("notify", 0, "豆豆爸爸 关注了你").msgCategory = 1;
        Store.Message comment = seed("comment", feed, "宝宝真可爱");
        seed("like", feed, "");
        // Three messages are seeded: a notification, a comment and a like. Deleting the comment
        // and the like should leave one, as checked at the end.
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_4);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("豆豆爸爸 关注了你")));

        Phone.tap(main, R.id.tab2_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("宝宝真可爱")));
        // Position 0 is the only comment row, and clicking it should open the feed detail with the
        // sender's name and the feed in its extras.
        shown(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Phone.next();
        assertTrue(detail instanceof ActivityFirstPageDetail);
        assertEquals("豆豆爸爸", detail.getIntent().getStringExtra("fromUserName"));
        assertTrue(detail.getIntent().getStringExtra("ItemSelf").contains(String.valueOf(feed)));

        // A long press asks to delete, and opens nothing else.
        longPress(shown(main).findViewHolderForAdapterPosition(0).itemView);
        // No started intent is waiting, so the long press did not also fire a normal click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        confirm();
        assertTrue(Phone.waitUntil(() -> !Phone.store().users.get(1).messages.contains(comment)));
        assertTrue(Phone.waitUntil(() -> !Phone.text(main).contains("宝宝真可爱")));

        Phone.tap(main, R.id.tab3_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("豆豆爸爸")
                && shown(main).findViewHolderForAdapterPosition(0) != null));
        shown(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity liked = Phone.next();
        assertTrue(liked instanceof ActivityFirstPageDetail);
        longPress(shown(main).findViewHolderForAdapterPosition(0).itemView);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        confirm();
        // 3 seeded minus the deleted comment and like leaves 1, assuming user 1 had no messages
        // before.
        assertTrue(Phone.waitUntil(() -> Phone.store().users.get(1).messages.size() == 1));
    }

    @Test
    public void aPushRaisesTheBadgeAndReadingTheTabClearsIt() throws Exception {
        Activity main = Phone.signIn("13800000001");
        // Each push reports a comment count of 1. Sending it twice makes the commentCount stored
        // under the phone number read "2".
        String push = "{\"data\":[{\"content\":{\"notification\":0,\"comment\":1,\"like\":0}}]}";
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                    .addCategory("com.fennoro.rainbow_android").setPackage("com.fennoro.rainbow_android")
                    .putExtra("cn.jpush.android.TITLE", "新评论").putExtra("cn.jpush.android.MESSAGE", push));
        }
        Phone.settle();
        assertEquals("2", NCache.GetLocalCacheForCount(main, NState.getPhoneNum(), "commentCount"));
        Phone.tap(main, R.id.tab_4);
        View commentBadgeFrame = main.findViewById(R.id.badge_view_layout_comment);
        assertTrue(Phone.text(commentBadgeFrame).contains("2"));

        // The comment tab is read when the user leaves it for another tab.
        Phone.tap(main, R.id.tab2_layout);
        Phone.tap(main, R.id.tab3_layout);
        // The count is now "0" and the badge no longer shows 2.
        assertEquals("0", NCache.GetLocalCacheForCount(main, NState.getPhoneNum(), "commentCount"));
        assertFalse(Phone.text(commentBadgeFrame).contains("2"));
    }

    @Test
    public void notificationsLoadMoreUntilAnEmptyPageAndALongPressDeletes() throws Exception {
        // 18 notifications are seeded. The test waits for at least 15 rows, then scrolls and
        // expects all 18. A second scroll must leave the count unchanged, so a page that adds
        // nothing stops the growth.
        for (int i = 0; i < 18; i++) {
            seed("notify", 0, "通知" + i).msgCategory = 1;
        }
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_4);
        assertTrue(Phone.waitUntil(() -> shown(main).getAdapter().getItemCount() >= 15));
        scrollToEnd(main);
        assertTrue(Phone.waitUntil(() -> shown(main).getAdapter().getItemCount() >= 18));
        int items = shown(main).getAdapter().getItemCount();
        scrollToEnd(main);
        Phone.settle();
        assertEquals(items, shown(main).getAdapter().getItemCount());

        RecyclerView rv = shown(main);
        // The list is scrolled back to the top so position 0 has a view holder. shown() lays it
        // out again before the holder is read.
        rv.scrollToPosition(0);
        longPress(shown(main).findViewHolderForAdapterPosition(0).itemView);
        confirm();
        // Deleting one of the 18 leaves 17.
        assertTrue(Phone.waitUntil(() -> Phone.store().users.get(1).messages.size() == 17));
    }
}
