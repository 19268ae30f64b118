/*
 * Tests publishing a post. The first test writes a text post that is rejected as too short, adds a
 * topic from the topic list, switches the post to private and sends it. It then expects the
 * publish time to be cached and a second attempt from the menu to be refused. The second test puts
 * a JPEG on the phone, picks it through the image chooser and sends a photo post. It checks that
 * the post's resource key has a stored file and that the post appears on the home feed. The
 * helpers serve these steps: touch presses menu buttons, nextResolved and chooseFor open chooser
 * screens, MediaProvider serves the photo row, and newest reads back the post.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.fennoro.rainbow_android.fast.NCache;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF) // Qiniu's OkHttp reads the JDK's TLS
public class ComposeTest {

    /** A finger on a button of the publish menu. */
    static void touch(Activity a, int id) {
        // One timestamp is used both as the down time and as the event time. Only an ACTION_DOWN
        // at (5,5) is dispatched, with no matching up event.
        long t = SystemClock.uptimeMillis();
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Phone.settle();
    }

    /** Opens the publish menu from the main screen's centre button. */
    static Activity menu(Activity main) throws Exception {
        Phone.tap(main, R.id.centerActionButton);
        return Phone.next();
    }

    /** Opens the screen an implicit intent (the chooser actions) resolves to. */
    static Activity nextResolved() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent has no component, so it is resolved through the package manager and
        // given that activity's class name. If no activity matches, resolveActivity returns null
        // and this line throws.
        if (i.getComponent() == null) {
            i.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        }
        return Phone.start(i);
    }

    /** The chooser that caller started for its result: pick the first photo, hand the paths back. */
    @SuppressWarnings("unchecked")
    static void chooseFor(Activity caller) throws Exception {
        // The chooser was started for a result, so its intent is taken from the caller's own
        // record of starts-for-result.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Intent i = new Intent(started.intent).setClassName(caller, caller.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
        // This pops one entry off the application's queue of started activities, so that entry is
        // not picked up by a later read of that queue.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<Activity> c = org.robolectric.Robolectric.buildActivity(
                (Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
        // The calling activity is set before setup, so the chooser already has a caller while it
        // is created and when it sets its result.
        shadowOf(c.get()).setCallingActivity(caller.getComponentName());
        Activity chooser = c.setup().get();
        choose(chooser);
        // The chooser's result code and intent are handed back to the caller as if the chooser had
        // returned, using the original request intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Phone.settle();
    }

    /**
     * Returns the feed with the largest id, which the tests treat as the last one published. It
     * returns null when the store holds no feeds.
     */
    static Store.Feed newest() {
        Store.Feed last = null;
        for (Store.Feed f : Phone.store().feeds.values()) {
            if (last == null || f.id > last.id) {
                last = f;
            }
        }
        return last;
    }

    /** Puts a photo on the phone's storage and into its media store. */
    static String photoOnPhone() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "baby.jpg");
        // The image is a 40x30 bitmap filled with one colour and compressed as JPEG at quality 90,
        // so the file is a readable image.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        c.addRow(new Object[]{f.getAbsolutePath()});
        // MediaProvider is registered under the MediaStore authority, so any query to that
        // authority gets the one-row cursor whose DATA column is this file's path.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(c));
        // READ_EXTERNAL_STORAGE is granted to the application, so a check for that permission
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return f.getAbsolutePath();
    }

    /** Taps the first cell of the chooser's grid, then its done button. */
    static void choose(Activity chooser) {
        GridView grid = find(chooser.getWindow().getDecorView(), GridView.class);
        // The grid's adapter may fill after the screen is created, so the test waits for at least
        // one cell before clicking.
        assertTrue(Phone.waitUntil(() -> grid.getAdapter().getCount() > 0));
        // The click goes to a view the adapter builds fresh for position 0, not to a child already
        // laid out in the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        // The done button is found by its view tag "done" rather than by an id.
        chooser.getWindow().getDecorView().findViewWithTag("done").performClick();
        Phone.settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> cls) {
        // The search is depth-first: the view itself is checked first, then each child in order.
        // It returns the first match, or null when there is none.
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The phone's media store, holding the rows put in it. */
    static class MediaProvider extends android.content.ContentProvider {
        final MatrixCursor rows;

        MediaProvider(MatrixCursor rows) {
            this.rows = rows;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same cursor whatever the uri, projection, selection or sort
         * order. Insert, delete and update change nothing.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void textPostWithTopicAndPrivacyThenTheMenuWaits180Seconds() throws Exception {
        Activity main = Phone.signIn("13800000001");
        touch(menu(main), R.id.text_btn);
        Activity add = Phone.next();
        assertTrue(add instanceof ActivityAddFeed);
        Phone.type(add, R.id.content_et, "太短了");
        Phone.tap(add, R.id.send_bt);
        // Content under twenty characters is refused with this toast when send is tapped.
        assertEquals("您输入的内容不足20个字哦", ShadowToast.getTextOfLatestToast());
        Phone.tap(add, R.id.topic_im);
        // The topic picker is read through BaseListActivity's recyclerView field to find the topic
        // row.
        BaseListActivity topics = (BaseListActivity) Phone.next();
        assertTrue(Phone.waitUntil(() -> Feeds.rows(topics.recyclerView).contains("我的辅食日记")));
        Feeds.row(topics.recyclerView, "我的辅食日记").performClick();
        // Going back from the picker is what brings the chosen topic onto the add screen, which
        // the next assertion checks.
        Phone.back(topics);
        assertTrue(Phone.text(add), Phone.text(add).contains("我的辅食日记"));
        Phone.tap(add, R.id.feed_type_layout); // public -> only me
        Phone.type(add, R.id.content_et, "#我的辅食日记#今天的辅食是南瓜泥加米粉，宝宝吃了满满一碗！");
        Phone.tap(add, R.id.send_bt);
        // The wait needs both the new feed, identified by its leading topic text, and the add
        // screen finishing.
        assertTrue(Phone.waitUntil(() -> newest().content.startsWith("#我的辅食日记#今天") && add.isFinishing()));
        assertEquals(1, newest().privateType);
        // A text post is expected to be stored with feedType 10, while the photo test below
        // expects 11.
        assertEquals(10, newest().feedType);
        // The publish time is expected to be cached under the key publishFeedTime, and the second
        // menu attempt below is expected to be refused with a toast.
        assertFalse(NCache.GetLocalCache(add, "publishFeedTime", "publishFeedTime").isEmpty());
        touch(menu(main), R.id.text_btn);
        assertEquals("您操作太频繁了，歇一会儿吧～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoPostGoesThroughTheChooserAndQiniu() throws Exception {
        // The photo and the media store provider are set up before the chooser is opened, so the
        // chooser's query finds the row.
        photoOnPhone();
        Activity main = Phone.signIn("13800000001");
        touch(menu(main), R.id.img_btn);
        // img_btn starts an implicit intent, which nextResolved opens as an activity. choose then
        // picks the first cell and taps done.
        choose(nextResolved());
        Activity add = Phone.next();
        assertTrue(add instanceof ActivityAddFeed);
        Phone.type(add, R.id.content_et, "晒一张宝宝的照片");
        Phone.tap(add, R.id.send_bt);
        assertTrue(Phone.waitUntil(() -> newest().feedType == 11 && add.isFinishing()));
        Store.Feed f = newest();
        assertEquals(1, f.resList.size());
        // The key is everything after the last '/' in the resource content, and the store is
        // expected to hold an uploaded file under that key.
        String key = f.resList.get(0).content.substring(f.resList.get(0).content.lastIndexOf('/') + 1);
        assertNotNull(Phone.store().files.get(key));
        // the new feed shows on the home feed with its photo
        Feeds.pull(main.findViewById(R.id.xrefreshview));
        // The home feed's list has the id recycler_view_test_rv.
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Phone.waitUntil(() -> Feeds.rows(rv).contains("晒一张宝宝的照片")));
    }
}
