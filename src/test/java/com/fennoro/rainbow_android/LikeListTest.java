/*
 * Checks the liker line on a feed's detail screen and the paged like list it opens, against users
 * and likes put straight into Phone's Store. The tests change a Store.Feed's likes map before the
 * screen opens. They then read the ClickableSpans on the liker TextView (tv_01) and click them to
 * start profile and list activities. Phone.next() takes each started activity in turn. links()
 * turns those spans back into the text they cover, and MyFeedsTest uses it too.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Store;

/** The likers of a feed: names on the detail, the full list from "等N人点赞", paged, rows to profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class LikeListTest {

    @Test
    public void likerStripOpensThePagedLikeListWhoseRowsOpenProfiles() throws Exception {
        Store.Feed f = FeedDetailTest.feed("豆豆今天会翻身了");
        long t = System.currentTimeMillis();
        // Ids 4 to 15 make twelve likers, and each like time is t + id. So id 15 is the newest
        // liker and id 4 the oldest, which is why spans[0] must lead to user 15.
        for (int id = 4; id <= 15; id++) {
            Store.User u = new Store.User();
            u.id = id;
            u.name = "点赞妈妈" + id;
            u.mobile = "139000000" + id;
            Phone.store().users.put(id, u);
            f.likes.put(id, t + id);
        }
        Activity d = FeedDetailTest.openDouDou();
        TextView likers = (TextView) d.findViewById(R.id.tv_01);
        assertTrue(Phone.waitUntil(() -> likers.getText().toString().contains("等12人点赞")));
        ClickableSpan[] spans = ((Spanned) likers.getText()).getSpans(0, likers.length(), ClickableSpan.class);
        // spans[0] is a single name link, and spans[5], the last of the six, opens the full list.
        assertEquals(6, spans.length);
        spans[0].onClick(likers); // newest liker's name
        // The profile intent is taken from the shadow application without being launched, so the
        // later Phone.next() returns the like list and not this profile.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPersonInformation.class.getName(), profile.getComponent().getClassName());
        assertEquals(15, profile.getIntExtra("targetUserId", 0));

        spans[5].onClick(likers);
        Activity list = Phone.next();
        assertTrue(list instanceof ActivityLikeList);
        assertTrue(Phone.text(list).contains("12人点赞"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The test waits for 10 rows, then scrolls to the end, and only after that expects the
        // oldest liker (id 4), so both ends of the twelve are checked.
        assertTrue(Phone.waitUntil(() -> rv.getAdapter().getItemCount() >= 10));
        Feeds.scrollToEnd(rv);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("点赞妈妈4")));
        assertTrue(Feeds.rows(rv).contains("点赞妈妈15"));
        // Only the avatar view in the row is clicked, and that alone must open the profile with
        // targetUserId 9.
        Feeds.row(rv, "点赞妈妈9").findViewById(R.id.iv_avatar).performClick();
        Activity person = Phone.next();
        assertTrue(person instanceof ActivityPersonInformation);
        assertEquals(9, person.getIntent().getIntExtra("targetUserId", 0));
    }

    /** The texts the liker line's links cover, in order. */
    static List<String> links(TextView likers) {
        // Each span's text runs from its start to its end, and the spans are taken in the order
        // getSpans returns them. One link over two names would give one string, and a split name
        // would give two.
        Spanned s = (Spanned) likers.getText();
        List<String> texts = new ArrayList<>();
        for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class)) {
            texts.add(s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString());
        }
        return texts;
    }

    @Test
    public void eachOfThreeLikersNamesIsOneWholeLink() throws Exception {
        Store.Feed f = FeedDetailTest.feed("豆豆今天会翻身了");
        // Users 1 to 3 already exist in the Store, so no users are added. The expected list needs
        // each name to be covered by exactly one span.
        for (int id = 1; id <= 3; id++) {
            f.likes.put(id, System.currentTimeMillis());
        }
        Activity d = FeedDetailTest.openDouDou();
        TextView likers = (TextView) d.findViewById(R.id.tv_01);
        assertTrue(Phone.waitUntil(() -> likers.getText().toString().contains("小雨妈妈")));
        assertEquals(Arrays.asList("备孕中的阿紫", "豆豆爸爸", "小雨妈妈"), links(likers));
    }
}
