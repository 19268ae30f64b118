/*
 * Tests posting into a topic. A photo is placed on the phone first, the home list is awaited until
 * it holds six items, and a seeded row's topic link opens the topic page. From a post there, the
 * join button opens the compose screen twice: once for a text-only post and once for a post with a
 * photo chosen through the chooser. Each send is checked against the store's newest feed, and both
 * posts must carry the same positive topic id.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF) // Qiniu's OkHttp reads the JDK's TLS
public class TopicTest {

    @Test
    public void topicPageShowsItsPostsAndTakesATextAndAPhotoPost() throws Exception {
        ComposeTest.photoOnPhone();
        Activity main = Phone.signIn("13800000001");
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        // Polling until six items exist makes sure the seeded row is bound before Feeds.row
        // searches for it.
        Phone.waitUntil(() -> home.getAdapter().getItemCount() == 6);
        Feeds.tap(Feeds.row(home, "晒晒宝宝的第一次"), R.id.type1);
        Activity topic = Phone.next();
        RecyclerView rv = (RecyclerView) topic.findViewById(R.id.personal_info_list);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("第一次翻身")));
        Feeds.tap(Feeds.row(rv, "第一次翻身"), R.id.join_topic);
        Activity join = Phone.next();
        Phone.type(join, R.id.content_et, "宝宝今天第一次叫妈妈");
        Phone.tap(join, R.id.send_bt);
        // Sending is asynchronous, so the test waits until the store's newest feed holds the text
        // and the compose screen is finishing.
        assertTrue(Phone.waitUntil(() -> ComposeTest.newest().content.equals("宝宝今天第一次叫妈妈") && join.isFinishing()));
        Store.Feed posted = ComposeTest.newest();
        assertTrue(posted.topicId > 0);
        // Going back to the topic page lets its list show the new post, which is polled for.
        Phone.back(join);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("宝宝今天第一次叫妈妈")));
        // with a photo from the chooser
        Feeds.tap(Feeds.row(rv, "第一次翻身"), R.id.join_topic);
        Activity join2 = Phone.next();
        Phone.tap(join2, R.id.photo_im);
        ComposeTest.chooseFor(join2);
        Phone.type(join2, R.id.content_et, "第一次坐起来");
        Phone.tap(join2, R.id.send_bt);
        assertTrue(Phone.waitUntil(() -> ComposeTest.newest().content.equals("第一次坐起来") && join2.isFinishing()));
        assertEquals(posted.topicId, ComposeTest.newest().topicId);
        // One resource means the chosen photo was uploaded and attached to the feed.
        assertEquals(1, ComposeTest.newest().resList.size());
    }
}
