/*
 * Tests the follow and follower lists, another user's timeline header, and user search. The first
 * test signs in as user 1, unfollows and refollows user 2 from the first row of the follow list,
 * then opens that row's timeline. The second test seeds 22 followers and scrolls twice. It expects
 * 23 loaded after the first scroll and no change after the second. The third test signs in as user
 * 3 and follows then unfollows user 1 from the header of user 1's timeline. It then opens user 1's
 * lists from that header and searches users for 妈妈. The helpers lay out the first RecyclerView on
 * screen at 480x800 so its rows exist, and row reads a view from a given adapter position.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

/** Follow and follower lists, user search, and follow from a row and from a timeline header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class FollowListTest {

    /**
     * The first RecyclerView is taken depth-first from the window, then measured and laid out at
     * exactly 480x800 so its rows are attached. FamilyTest.row uses this helper too.
     */
    static RecyclerView list(Activity a) {
        RecyclerView rv = UserDetailTest.find(a.getWindow().getDecorView(), RecyclerView.class);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    static void scrollToEnd(Activity a) {
        RecyclerView rv = list(a);
        // Scrolling 100000 px goes well past the last row, so the list ends at its bottom.
        rv.scrollBy(0, 100000);
        Phone.settle();
    }

    /**
     * scrollToPosition takes effect on the next layout, so list is called again before the holder
     * is looked up. If the position has no attached holder, the lookup returns null and this
     * helper throws.
     */
    static View row(Activity a, int position, int id) {
        RecyclerView rv = list(a);
        rv.scrollToPosition(position);
        list(a);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void ownFollowListUnfollowsAndFollowsFromARowAndARowOpensTheTimeline() throws Exception {
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.follow_layout);
        Activity follows = Phone.next();
        assertTrue(follows instanceof ActivityFollow);
        assertTrue(Phone.waitUntil(() -> Phone.text(follows).contains("豆豆爸爸") && Phone.text(follows).contains("已关注")));
        Store.User me = Phone.store().users.get(1);

        row(follows, 0, R.id.follow_state_layout).performClick();
        // The wait needs both the store change and the row's label reading 关注 before the next tap.
        assertTrue(Phone.waitUntil(() -> !me.follows.contains(2) && "关注".equals(((android.widget.TextView) row(follows, 0, R.id.follow_state_tv)).getText().toString())));
        row(follows, 0, R.id.follow_state_layout).performClick();
        assertTrue(Phone.waitUntil(() -> me.follows.contains(2) && Phone.text(follows).contains("已关注")));

        row(follows, 0, R.id.follow_layout).performClick();
        Activity timeline = Phone.next();
        assertTrue(timeline instanceof ActivityPersonInformation);
        assertEquals(2, timeline.getIntent().getIntExtra("targetUserId", -1));
    }

    @Test
    public void followerListLoadsMorePagesUntilAnEmptyPage() throws Exception {
        // Twenty-two users, ids 100 to 121, each follow user 1. Together with the follower already
        // in the store that the test expects, this makes 23 in all.
        for (int i = 100; i < 122; i++) {
            Store.User u = new Store.User();
            u.id = i;
            u.name = "粉丝" + i;
            u.follows.add(1);
            Phone.store().users.put(i, u);
        }
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.follower_layout);
        Activity followers = Phone.next();
        assertTrue(followers instanceof ActivityFollower);
        assertTrue(Phone.waitUntil(() -> list(followers).getAdapter().getItemCount() >= 20));
        String first = Phone.text(followers);
        assertTrue(first, first.contains("豆豆爸爸"));
        scrollToEnd(followers);
        // totalDatas is read directly from the follower screen and must reach 23 after the second
        // page.
        assertTrue(Phone.waitUntil(() -> ((ActivityFollower) followers).totalDatas.size() == 23));
        scrollToEnd(followers);
        Phone.settle();
        // A second scroll to the end must leave the total at 23.
        assertEquals(23, ((ActivityFollower) followers).totalDatas.size());
    }

    @Test
    public void anotherUsersTimelineHeaderFollowsAndOpensTheirListsAndSearchFindsUsers() throws Exception {
        Activity main = Phone.signIn("13800000003");
        // User 3 opens user 1's timeline directly, passing user 1 as the targetUserId extra.
        Activity timeline = Phone.start(new Intent(main, ActivityPersonInformation.class).putExtra("targetUserId", 1));
        assertTrue(Phone.waitUntil(() -> Phone.text(timeline).contains("小雨妈妈")));
        Store.User me = Phone.store().users.get(3);
        // Position 0 of the timeline list is its header, which holds the follow button and the
        // links to both lists.
        row(timeline, 0, R.id.follow_action_tv).performClick();
        // The button reads its label to choose follow or unfollow, so the second tap waits for it.
        assertTrue(Phone.waitUntil(() -> me.follows.contains(1) && Phone.text(timeline).contains("已关注")));
        row(timeline, 0, R.id.follow_action_tv).performClick();
        // The second tap, made once the label reads 已关注, must remove user 1 from user 3's follows.
        assertTrue(Phone.waitUntil(() -> !me.follows.contains(1)));

        row(timeline, 0, R.id.follow_layout).performClick();
        Activity theirFollows = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(theirFollows).contains("豆豆爸爸")));
        row(timeline, 0, R.id.followers_layout).performClick();
        Activity theirFollowers = Phone.next();
        assertTrue(theirFollowers instanceof ActivityFollower);
        assertTrue(Phone.waitUntil(() -> Phone.text(theirFollowers).contains("豆豆爸爸")));

        // Search: the home tab's search, then "more users".
        Phone.tap(main, R.id.search_im);
        // Search is opened from the main screen's search_im.
        Activity search = Phone.next();
        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("妈妈", true);
        // more_user exists only after results arrive, so the test waits for the view to appear.
        assertTrue(Phone.waitUntil(() -> search.findViewById(R.id.more_user) != null));
        search.findViewById(R.id.more_user).performClick();
        Activity users = Phone.next();
        assertTrue(users instanceof ActivityFollow);
        assertTrue(Phone.waitUntil(() -> Phone.text(users).contains("小雨妈妈")));
        // The user results must include users matching 妈妈 and leave out 豆豆爸爸.
        assertFalse(Phone.text(users).contains("豆豆爸爸"));
    }
}
