/*
 * Tests videos in two ways. The first test adds a video feed to the store and checks that tapping
 * its cell opens the player with the feed's video URL. The second builds a fake media store from a
 * MatrixCursor registered as a content provider. videoOnPhone creates small files on the phone
 * with durations, and playable gives the Robolectric media shadows the tracks, metadata and frames
 * they return for a path. The post then goes through the chooser, where a 3 s clip is refused, and
 * the cut screen, where a 3 s cut is refused and the full 8 s is accepted. It ends on the compose
 * screen, whose send must store a feed whose video key is in the store's files.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fennoro.rainbow_android.utils.VideoSliceSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

/** Videos: playing a feed's video, and posting one through the chooser and the cut screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF) // Qiniu's OkHttp reads the JDK's TLS
public class VideoTest {

    @Test
    public void aVideoCellOfTheHomeFeedOpensThePlayer() throws Exception {
        Store.Feed f = CollectionTest.post(2, "豆豆第一次学走路的视频");
        // Type 12 is the same type the posted video feed reaches in the second test.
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
        // The player's VideoView is found inside its item view, and its shadow must hold the same
        // URL the intent carried.
        VideoView video = ComposeTest.find(player.findViewById(R.id.video_player_item_1), VideoView.class);
        assertEquals(Store.fileUrl("walkvideo"), shadowOf(video).getVideoURIString());
    }

    /** A video file on the phone, in its media store, of durationMs. */
    private static String videoOnPhone(MatrixCursor store, String name, long durationMs) throws Exception {
        // Writes 4096 zero bytes to a file in the app's external files directory. The cursor row
        // id is the row count plus one, so the two clips get ids 1 and 2. The duration goes both
        // into the cursor and into the retriever's metadata for that path.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        store.addRow(new Object[]{store.getCount() + 1, f.getAbsolutePath(), durationMs});
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return f.getAbsolutePath();
    }

    /** What the phone's media framework reads from a file: a track of frames, one frame, a size. */
    private static void playable(String path, boolean track) {
        // Only the source clip gets a video track for the extractor; the cut output is registered
        // with frames and metadata but no track.
        if (track) {
            byte[] samples = new byte[2048];
            java.util.Arrays.fill(samples, (byte) 7);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        }
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT}) {
            ShadowMediaMetadataRetriever.addMetadata(path, key, key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "320" : "240");
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // Frames are registered every 500000 us from 0 to 8000000 us, which is 17 positions, each
        // at full size and at two scaled sizes.
        for (long us = 0; us <= 8000000; us += 500000) {
            ShadowMediaMetadataRetriever.addFrame(path, us, frame);
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), us, 96, 96, frame);
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), us, 512, 384, frame);
        }
    }

    @Test
    public void aVideoPostGoesThroughTheChooserTheCutScreenAndQiniu() throws Exception {
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
        String walk = videoOnPhone(media, "walk.mp4", 8000);
        videoOnPhone(media, "blink.mp4", 3000);
        // Registering the provider under the media store authority makes the app's video query
        // read this cursor, and the granted storage permission lets that query run.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ComposeTest.MediaProvider(media));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        playable(walk, true);
        playable(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/walk_cut.mp4", false);

        Activity main = Phone.signIn("13800000001");
        ComposeTest.touch(ComposeTest.menu(main), R.id.video_btn);
        Activity chooser = ComposeTest.nextResolved();
        GridView grid = ComposeTest.find(chooser.getWindow().getDecorView(), GridView.class);
        assertTrue(Phone.waitUntil(() -> grid.getAdapter().getCount() == 2));
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("视频太短了，至少需要5秒", ShadowToast.getTextOfLatestToast());
        // The test expects adapter position 1 to be the 3 s clip, which is too short, and position
        // 0 to be the 8 s clip.
        grid.getAdapter().getView(0, null, grid).performClick();
        chooser.getWindow().getDecorView().findViewWithTag("done").performClick();
        Activity cut = Phone.next();
        assertTrue(cut instanceof ActivityCutVideo);
        // the frames of the 8 s video reach the seek bar and the screen stays open
        assertTrue(Phone.waitUntil(() -> ((ActivityCutVideo) cut).bitmapArrayList.size() == 8));
        Phone.settle();
        assertFalse(cut.isFinishing());

        // the phone's player has opened the video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(walk), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(walk);
        mp.prepare();
        // A MediaPlayer prepared with the 8000 ms media info is handed to the cut screen's
        // prepared listener, so the screen sees a loaded video.
        shadowOf((VideoView) cut.findViewById(R.id.video)).getOnPreparedListener().onPrepared(mp);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) cut.findViewById(R.id.seek_bar);
        // A 3000 ms right thumb gives a 3 s cut and the minimum-length toast; moving it to 8000
        // accepts the full clip.
        bar.setRightProgress(3000); // the right thumb dragged to 3 s
        Phone.tap(cut, R.id.saveButton);
        assertEquals("您最少需要截取5秒的视频", ShadowToast.getTextOfLatestToast());
        bar.setRightProgress(8000);
        Phone.tap(cut, R.id.saveButton);
        assertTrue(Phone.waitUntil(() -> cut.isFinishing()));
        Activity add = Phone.next();
        assertTrue(add instanceof ActivityAddFeed);
        assertEquals("activityCutVideo", add.getIntent().getStringExtra("origin"));
        assertTrue(add.getIntent().getStringExtra("path").endsWith("walk_cut.mp4"));
        Phone.type(add, R.id.content_et, "豆豆学走路啦");
        Phone.tap(add, R.id.send_bt);
        assertTrue(Phone.waitUntil(() -> ComposeTest.newest().feedType == 12 && add.isFinishing()));
        Store.Feed f = ComposeTest.newest();
        assertEquals(2, f.resList.get(0).resType);
        String key = f.resList.get(0).content.substring(f.resList.get(0).content.lastIndexOf('/') + 1);
        assertNotNull(Phone.store().files.get(key));
    }
}
