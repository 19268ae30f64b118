package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

/** Videos: playing a feed's video, and posting one through the chooser and the cut screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class VideoTest {

    @Test
    public void aVideoCellOfTheHomeFeedOpensThePlayer() throws Exception {
        Store.Feed f = CollectionTest.post(2, "豆豆第一次学走路的视频");
        f.feedType = 12;
        java.lang.reflect.Constructor<Store.Res> res = Store.Res.class.getDeclaredConstructor(int.class, String.class);
        res.setAccessible(true);
        f.resList.add(res.newInstance(2, Store.fileUrl("walkvideo")));
        Activity main = Phone.signIn("13800000001");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("豆豆第一次学走路的视频")));
        Feeds.row(rv, "豆豆第一次学走路的视频").findViewById(R.id.content_im).performClick();
        Activity player = Phone.next();
        assertTrue(player instanceof ActivityVideoPlayer);
        assertEquals(Store.fileUrl("walkvideo"), player.getIntent().getStringExtra("videoUrl"));
        VideoView video = ComposeTest.find(player.findViewById(R.id.video_player_item_1), VideoView.class);
        assertEquals(Store.fileUrl("walkvideo"), shadowOf(video).getVideoURIString());
    }
}
