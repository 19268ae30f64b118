/*
 * Exercises the group-buy list and detail screens under Robolectric: the list's countdown text and
 * paging, the detail's photo pager, ticking remaining time, photo and share intents and size
 * popup, and the sign-in redirect when signed out. Screens are reached from the signed-in account
 * screen or from tab 5 of the signed-out main screen, and started activities are read back from
 * the application's shadow. tapTag is shared by the detail test: it finds a size tag in the popup
 * by its text and clicks it, failing the test when no tag matches.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;

/** The group-buy list and a group buy's detail with its photos, countdown and size popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class GroupBuyTest {

    @Test
    public void listShowsEachGroupBuyWithItsCountdownAndLoadsMoreUntilAnEmptyPage() throws Exception {
        Activity sale = Shop.open(Shop.me(), R.id.group_buy_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(sale).contains("纯棉连体衣")));
        String text = Phone.text(sale);
        assertTrue(text, text.contains("有机婴儿米粉") && text.contains("10人起团") && text.contains("已团4人"));
        assertTrue(text, text.contains("距结束") && text.contains("我要团"));
        // The countdown must read 02天 then an hour starting with 2, so some group buy ends between
        // two days twenty hours and three days from now; (?s) lets .* span the line breaks in the
        // screen text.
        assertTrue(text, text.matches("(?s).*02天2\\d:\\d\\d:\\d\\d.*"));

        // Scrolling to the end asks for page 2, which is empty: loading ends.
        RecyclerView rv = (RecyclerView) sale.findViewById(R.id.recyclerview);
        // One 5000-pixel scroll reaches the end and asks for page 2; the 600 ms idle lets that
        // request return.
        rv.scrollBy(0, 5000);
        Shop.idleFor(600);
        assertTrue(Phone.waitUntil(() -> Phone.text(sale).contains("没有更多数据了")));
        // After the empty page 2 the adapter still reports just the two items of page 1.
        assertEquals(2, ((com.fennoro.rainbow_android.adapters.SaleAdapter) rv.getAdapter()).getAdapterItemCount());
    }

    @Test
    public void detailShowsPhotosAndATickingCountdownAndTheChosenSize() throws Exception {
        Activity sale = Shop.open(Shop.me(), R.id.group_buy_layout);
        Shop.tapIn(sale, R.id.recyclerview, 0, 0);
        Activity detail = Phone.next();
        // The go button appearing marks the data-bound detail layout as filled in.
        assertTrue(Phone.waitUntil(() -> detail.findViewById(R.id.go_tv) != null));
        String text = Phone.text(detail);
        assertTrue(text, text.contains("有机婴儿米粉") && text.contains("马上团") && text.contains("距结束"));
        // The pager holds one page per photo, two here.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The binding is found from any view in its layout; it gives direct access to the
        // remaining-time view.
        com.fennoro.rainbow_android.databinding.ActivityGroupBuyDetailBinding b =
                android.databinding.DataBindingUtil.findBinding(detail.findViewById(R.id.go_tv));
        TextView remaining = b.remainingTimeTv;
        String before = remaining.getText().toString();
        // A real sleep of 1.2 seconds, longer than one second, followed by a 100 ms idle of the
        // main looper, must change the countdown text.
        Thread.sleep(1200);
        Shop.idleFor(100);
        assertNotEquals(before, remaining.getText().toString());

        // A photo opens the photo viewer with all the pictures.
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // Pager pages may not be created yet, so this waits for at least one before clicking its
        // photo.
        assertTrue(Phone.waitUntil(() -> pager.getChildCount() > 0));
        pager.getChildAt(0).findViewById(R.id.photo_im).performClick();
        Intent photo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The viewer receives the addresses of both photos, not only the tapped one.
        assertEquals(2, photo.getStringArrayExtra("imgUrls").length);

        Phone.tap(detail, R.id.share_im);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityShareDialog.class.getName(), share.getComponent().getClassName());
        // The share payload is a string that must include the group buy's name.
        assertTrue(share.getStringExtra("ShareBean").contains("有机婴儿米粉"));

        // The size popup: choosing a size and closing shows it on the screen.
        b.sizeSelectedLayout.performClick();
        // Settling lets the popup show before it is taken from the shadow application.
        Phone.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tapTag(popup, "胡萝卜味");
        popup.getContentView().findViewById(R.id.cancle_im).performClick();
        // Closing with the cancel image must write the chosen size on the detail screen after the
        // selected label.
        assertTrue(Phone.text(detail).contains("已选: 胡萝卜味"));
    }

    @Test
    public void signedOutTheGroupBuysShowAndBuyingAsksToSignIn() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_5);
        Activity sale = Shop.open(main, R.id.group_buy_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(sale).contains("纯棉连体衣")));
        Shop.tapIn(sale, R.id.recyclerview, 0, 0);
        Activity detail = Phone.next();
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains("马上团")));
        // Signed out, the detail still loads, but the buy action at the bottom right opens
        // LoginActivity.
        assertTrue(Shop.open(detail, R.id.bottom_right_layout) instanceof LoginActivity);
    }

    static void tapTag(PopupWindow popup, String value) {
        android.view.ViewGroup tags = (android.view.ViewGroup) popup.getContentView().findViewById(R.id.content_layout);
        // Walks each child of the content layout and clicks the first whose tag text equals the
        // value exactly, then stops.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i).findViewById(R.id.tag_tv);
            if (tag.getText().toString().equals(value)) {
                tag.performClick();
                return;
            }
        }
        // No match fails the test and names the missing size.
        throw new AssertionError("no size " + value);
    }
}
