package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.Store;

/** The own profile: ActivityUserDetail, reached from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class UserDetailTest {

    /**
     * Waiting for both the nickname and the height "163.0cm" ensures the profile fetch has
     * rendered before a test reads or edits anything.
     */
    private static ActivityUserDetail openProfile() throws Exception {
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.user_layout);
        ActivityUserDetail detail = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains("小雨妈妈") && Phone.text(detail).contains("163.0cm")));
        return detail;
    }

    @Test
    public void profileShowsTheUserAndSavesNameGenderHeightAndBirthday() throws Exception {
        ActivityUserDetail detail = openProfile();
        Store.User me = Phone.store().users.get(1);
        String shown = Phone.text(detail);
        assertTrue(shown, shown.contains("19900312") && shown.contains("女") && shown.contains("52.5kg"));

        // Name: the edit screen saves it, the profile fetches it again.
        Phone.tap(detail, R.id.user_name_layout);
        Activity edit = Phone.next();
        // A name of one space must be refused with the empty-name toast before a real name is
        // saved.
        Phone.type(edit, R.id.name_et, " ");
        Phone.tap(edit, R.id.save_tv);
        assertEquals("昵称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Phone.type(edit, R.id.name_et, "小雨的妈妈");
        Phone.tap(edit, R.id.save_tv);
        assertTrue(Phone.waitUntil(edit::isFinishing));
        // Returning to the profile lets it fetch the user again, so the new name is polled for on
        // screen and in the store.
        Phone.back(edit);
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains("小雨的妈妈")));
        assertEquals("小雨的妈妈", me.name);

        // Gender: the popup's 男.
        Phone.tap(detail, R.id.user_gender_layout);
        Activity popup = Phone.next();
        ((ViewGroup) popup.findViewById(R.id.pop_content_layout)).getChildAt(0).performClick();
        Phone.back(popup);
        assertTrue(Phone.waitUntil(() -> "M".equals(me.gender)));
        assertEquals("男", ((TextView) detail.findViewById(R.id.user_gender_tv)).getText().toString());

        // Height: the ruler dragged five steps of 0.1 cm.
        Phone.tap(detail, R.id.user_height_layout);
        Activity ruler = Phone.next();
        // Five steps of 0.1 cm move the height from 163.0 to 163.5, the value then polled for in
        // the store and on screen.
        drag(ruler.findViewById(R.id.scale_horizontal_view), 5);
        Phone.tap(ruler, R.id.confirm_tv);
        Phone.back(ruler);
        assertTrue(Phone.waitUntil(() -> me.height == 163.5));
        assertEquals("163.5cm", ((TextView) detail.findViewById(R.id.user_height_tv)).getText().toString());

        // Birthday: the picker's year wheel set to 1991.
        Phone.tap(detail, R.id.user_birth_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog is taken as the year wheel.
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The test sets the wheel to 1991 - 1900 = 91 and expects the saved birth date to start
        // with "1991".
        year.setValue(1991 - 1900);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertTrue(Phone.waitUntil(() -> me.birthDate.startsWith("1991")));
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains(me.birthDate)));

        // The address book entry.
        Phone.tap(detail, R.id.address_tv);
        // The address book is checked only by the class of the activity the tap queued; it is not
        // opened.
        assertEquals(ActivityAdress.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAvatarFromTheGalleryIsUploadedAndBecomesTheLogo() throws Exception {
        ActivityUserDetail detail = openProfile();
        Phone.tap(detail, R.id.user_logo_layout);
        clickText(detail.myPopupWindow.getContentView(), "从相册选择");
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivityForHeadImg.class.getName(), gallery.getComponent().getClassName());
        // The gallery answers with the picked photo's path.
        ArrayList<String> paths = new ArrayList<>();
        // A real JPEG file is written so the app has an image to decode and upload; its path
        // travels in the extra the gallery result carries.
        paths.add(photo(new File(detail.getCacheDir(), "photo.jpg")).getPath());
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        assertUploadedLogo(detail);
    }

    @Test
    public void aNewAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        ActivityUserDetail detail = openProfile();
        Phone.tap(detail, R.id.user_logo_layout);
        clickText(detail.myPopupWindow.getContentView(), "拍照");
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera intent must carry a content uri as its output, and the test writes the
        // photo's bytes through that uri as a camera would.
        android.net.Uri taken = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", taken.getScheme());
        // The camera writes the photo through the uri it was given.
        try (java.io.OutputStream out = detail.getContentResolver().openOutputStream(taken)) {
            out.write(java.nio.file.Files.readAllBytes(photo(new File(detail.getCacheDir(), "shot.jpg")).toPath()));
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // An empty OK result from the crop step is enough for the app to upload, which
        // assertUploadedLogo then checks.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertUploadedLogo(detail);
    }

    /**
     * Writes a 40 by 40 red bitmap as a JPEG at quality 90 into the given file and returns that
     * same file.
     */
    static File photo(File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void assertUploadedLogo(ActivityUserDetail detail) {
        Store.User me = Phone.store().users.get(1);
        // The logo first contains "/catalog/", so polling until it does not waits for the upload
        // to replace it.
        assertTrue(Phone.waitUntil(() -> !me.logo.contains("/catalog/")));
        // The logo must be Store.fileUrl("") followed by a key the store's files map holds; for
        // example, a logo of fileUrl("") + "abc" needs the key "abc" in the map.
        assertTrue(me.logo, me.logo.startsWith(Store.fileUrl("")) && Phone.store().files.containsKey(me.logo.substring(Store.fileUrl("").length())));
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.user_logo_nimg)).getDrawable());
    }

    /** Drags a ruler left by the given number of steps, slowly, as a finger does. */
    static void drag(View ruler, int steps) {
        // One ruler step is taken as 8 dp in pixels; with a density of 1 and 5 steps, the finger
        // goes from x 500 to 480 after 500 ms and to 460 after 1000 ms.
        float step = 8 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500 - step * steps / 2, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500 - step * steps, 10, 0));
        // Repeating the end position two seconds later makes the gesture end at rest, and the lift
        // comes one millisecond after that at the same point.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 500 - step * steps, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 3001, MotionEvent.ACTION_UP, 500 - step * steps, 10, 0));
        Phone.settle();
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the
     * class, or null if none matches.
     */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks every TextView whose whole text equals the given text, settling after each click; the
     * walk carries on through the remaining children after a match.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            Phone.settle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
