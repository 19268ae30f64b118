/*
 * Drives the gift store screens end to end under Robolectric against the in-memory Store, checking
 * both what the screens show and the orders and scores left behind. The redeem helper walks one
 * gift from its store row through the detail screen and the address book to the confirmation
 * dialog, answers it and returns it so the caller can read its message. Tests open the store
 * either from the signed-in account screen or from tab 5 of the signed-out main screen. The test
 * that redeems twice resets the shadow dialog between rounds so the second round waits on its own
 * dialog.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;

/** The gift store, a gift's detail, redeeming it to an address, and my score with its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class GiftStoreTest {

    /** Row i of the store, its detail, its button, then the address book's "提交". */
    private static AlertDialog redeem(Activity store, int i, String title, String button) throws Exception {
        // Taps the gift layout inside row i; the detail screen this opens is the activity taken by
        // Phone.next on the following line.
        Shop.tapIn(store, R.id.recycler_view, i, R.id.layout_gift);
        Activity detail = Phone.next();
        // The detail must show both the given title and the given button label, which is how a
        // caller tells a score gift from a trial gift.
        assertTrue(Phone.text(detail).contains(title) && Phone.text(detail).contains(button));
        // Opening the address book from the redeem layout finishes the detail screen, as the next
        // assertion checks.
        Activity book = Shop.open(detail, R.id.duihuan_layout);
        assertTrue(detail.isFinishing());
        // The address list loads before submitting: the default address's name and the submit
        // label must both be on screen.
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("王芳") && Phone.text(book).contains("提交")));
        Phone.tap(book, R.id.exchange_tv);
        // The dialog is found as ShadowAlertDialog's latest one, so a dialog left showing from an
        // earlier round would also pass this wait; callers reset the shadow between rounds.
        assertTrue(Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button must close the address book, which the wait confirms before
        // the dialog is handed back.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitUntil(book::isFinishing));
        return done;
    }

    @Test
    public void theStoreRedeemsAGiftForScoreAndAppliesForAnother() throws Exception {
        // User 1 gets a single address, marked default, so every order made below must carry its
        // id.
        Store.Address home = Shop.address(1, "王芳", true);
        Activity store = Shop.open(Shop.me(), R.id.exchange_store_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(store).contains("儿童绘本一套")));
        assertTrue(Phone.text(store).contains("婴儿润肤霜") && Phone.text(store).contains("剩余:20"));
        // The score is read before redeeming so the deduction can be checked: 200 before would
        // have to leave 150 after.
        int score = Shop.user(1).score;

        // Row 0 is the gift bought for 50 points, as its detail title states.
        AlertDialog bought = redeem(store, 0, "50积分兑换", "兑换");
        assertEquals("恭喜您兑换成功", shadowOf(bought).getMessage().toString());
        assertEquals(score - 50, Shop.user(1).score);

        // Clears the latest dialog so the second round's wait sees only its own confirmation.
        ShadowAlertDialog.reset();
        // Row 1 is a trial gift that is applied for; its dialog reports the application as
        // submitted for review.
        AlertDialog applied = redeem(store, 1, "Lv2以上可申请试用", "申请");
        assertEquals("您的申请已经提交，管理员会尽快审核", shadowOf(applied).getMessage().toString());

        // The purchase and the application each become an order, both with the default address and
        // status 1.
        assertEquals(2, Phone.store().orders.size());
        for (Store.Order o : Phone.store().orders.values()) {
            assertEquals(home.id, o.addressId);
            assertEquals(1, o.status);
        }
    }

    @Test
    public void theGiftGoesToThePickedAddressAfterTheListRedraws() throws Exception {
        // Three addresses for user 1, only the first default; the order must end up with the
        // second.
        Shop.address(1, "王芳", true);
        Store.Address office = Shop.address(1, "张伟", false);
        Shop.address(1, "李娜", false);
        Activity store = Shop.open(Shop.me(), R.id.exchange_store_layout);
        Shop.tapIn(store, R.id.recycler_view, 0, R.id.layout_gift);
        Activity book = Shop.open(Phone.next(), R.id.duihuan_layout);
        // The wait on the last name ensures all three rows exist before they are tapped by
        // position.
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("李娜")));

        // Picking 张伟, then removing 李娜, which redraws the list; the pick stays.
        Shop.tapIn(book, R.id.adress_list, 1, 0);
        // Position 2 is the third address; its remove layout raises a confirmation dialog that the
        // next line accepts.
        Shop.tapIn(book, R.id.adress_list, 2, R.id.remove_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitUntil(() -> !Phone.text(book).contains("李娜")));
        Phone.tap(book, R.id.exchange_tv);
        assertTrue(Phone.waitUntil(() -> Phone.store().orders.size() == 1));
        // The single order keeps the address picked before the list was redrawn, not the default
        // one.
        assertEquals(office.id, Phone.store().orders.values().iterator().next().addressId);
    }

    @Test
    public void redeemingNeedsAnAddressAndEnoughScore() throws Exception {
        // This account has no address picked in the book, so the first submit only shows the
        // choose-address toast.
        Activity store = Shop.open(Shop.me("13800000003"), R.id.exchange_store_layout);
        Shop.tapIn(store, R.id.recycler_view, 0, R.id.score_exchange_layout);
        Activity book = Shop.open(Phone.next(), R.id.duihuan_layout);
        Phone.tap(book, R.id.exchange_tv);
        assertTrue(Shop.toastShown("请选择收货地址"));

        // With a (default) address added there, the server refuses: too little score.
        Activity add = Shop.open(book, R.id.add_address_layout);
        Phone.type(add, R.id.name_et, "李雷");
        Phone.type(add, R.id.num_et, "13900000003");
        Phone.type(add, R.id.zip_code_et, "200000");
        Phone.type(add, R.id.adress_content_et, "上海市浦东新区世纪大道100号环球金融中心");
        Phone.tap(add, R.id.save_adress);
        // Saving finishes the add screen; backing out of it returns to the book, which must then
        // list the new address.
        assertTrue(Phone.waitUntil(add::isFinishing));
        Phone.back(add);
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("李雷")));
        Phone.tap(book, R.id.exchange_tv);
        // The server's refusal shows as a toast, and no order is made while user 3 keeps a score
        // of 10.
        assertTrue(Shop.toastShown("积分不足"));
        assertTrue(Phone.store().orders.isEmpty());
        assertEquals(10, Shop.user(3).score);
    }

    @Test
    public void signedOutTheStoreShowsAndRedeemingOrScoreAsksToSignIn() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_5);
        Activity store = Shop.open(main, R.id.exchange_store_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(store).contains("儿童绘本一套")));
        // Signed out, the list still loads, but both the score entry and redeeming open
        // LoginActivity instead.
        assertTrue(Shop.open(store, R.id.my_score_layout) instanceof LoginActivity);
        Shop.tapIn(store, R.id.recycler_view, 0, R.id.layout_gift);
        assertTrue(Shop.open(Phone.next(), R.id.duihuan_layout) instanceof LoginActivity);
    }

    @Test
    public void myScoreShowsLevelRulesAndAHistoryThatLoadsMore() throws Exception {
        Store.User me = Shop.user(1);
        // Adds twelve records worth 3 each, one hour apart with record 0 the newest, so the
        // history has to page through them.
        for (int i = 0; i < 12; i++) {
            Store.ScoreRecord r = new Store.ScoreRecord();
            r.createTime = System.currentTimeMillis() - i * 3600_000L;
            r.categoryTitle = "发帖" + i;
            r.score = 3;
            me.scoreRecords.add(r);
        }
        Activity score = Shop.open(Shop.me(), R.id.score_layout);
        // The "/600" text marks the level bar as loaded; the checks expect Lv3 with a lower-case
        // v, growth value over 600 and a bar maximum of 600.
        assertTrue(Phone.waitUntil(() -> Phone.text(score).contains("/600")));
        String text = Phone.text(score);
        assertTrue(text, text.contains(String.valueOf(me.score)) && text.contains("Lv3") && !text.contains("LV") && text.contains(me.growthValue + "/600"));
        assertTrue(text, text.contains("每日签到"));
        assertEquals(600, ((ProgressBar) score.findViewById(R.id.bar)).getMax());

        Phone.tap(score, R.id.jifenshuoming);
        // The rules entry is read as the next intent started by the application and must target
        // WebViewActivity with the rules title.
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("积分说明", rules.getStringExtra("title"));

        Activity history = Shop.open(score, R.id.score_detail);
        assertTrue(Phone.waitUntil(() -> Phone.text(history).contains("发帖0")));
        assertTrue(Phone.text(history).contains("+3"));
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.recycler_view);
        // Three rounds of a 10000-pixel scroll plus a 600 ms idle trigger load-more until the end
        // footer appears.
        for (int i = 0; i < 3; i++) {
            rv.scrollBy(0, 10000);
            Shop.idleFor(600);
        }
        assertTrue(Phone.waitUntil(() -> Phone.text(history).contains("没有更多数据了")));
        // The adapter holds every record of the user plus one footer row, so twelve records alone
        // would give 13 items.
        assertEquals(me.scoreRecords.size(), rv.getAdapter().getItemCount() - 1);
    }
}
