package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fennoro.rainbow_android.wxapi.WXPayEntryActivity;

import standin.Store;

/** Confirming a group-buy order with an address, and paying it by Alipay and by WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class OrderTest {

    @After
    public void billingBackToUnpaid() throws Exception {
        Shop.billingAnswersPaid(false);
    }

    /** From the "我的" tab: the first group buy, "马上团", the size, and the popup's button. */
    private static Activity confirmOrder(String size) throws Exception {
        Activity sale = Shop.open(Shop.me(), R.id.group_buy_layout);
        Shop.tapIn(sale, R.id.recyclerview, 0, 0);
        Activity detail = Phone.next();
        assertTrue(Phone.waitUntil(() -> detail.findViewById(R.id.bottom_right_layout) != null));
        Phone.tap(detail, R.id.bottom_right_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GroupBuyTest.tapTag(popup, size);
        popup.getContentView().findViewById(R.id.bottom_tv).performClick();
        return Phone.next();
    }

    private static Store.Order onlyOrder() {
        assertEquals(1, Phone.store().orders.size());
        return Phone.store().orders.values().iterator().next();
    }

    @Test
    public void confirmingAsksForAnAddressThenOrdersTheSizeToTheAddressPicked() throws Exception {
        Activity confirm = confirmOrder("胡萝卜味");
        assertTrue(Phone.waitUntil(() -> Phone.text(confirm).contains("请添加收货地址")));
        assertTrue(Phone.text(confirm).contains("有机婴儿米粉") && Phone.text(confirm).contains("胡萝卜味"));
        Phone.tap(confirm, R.id.buy_layout);
        assertTrue(Shop.toastShown("请添加收货地址"));
        assertTrue(Phone.store().orders.isEmpty());

        Shop.address(1, "王芳", false);
        Activity book = Shop.open(confirm, R.id.address_layout);
        Shop.tapIn(book, R.id.adress_list, 0, R.id.whole_layout);
        assertTrue(book.isFinishing());
        Phone.back(book);
        assertTrue(Phone.text(confirm).contains("王芳"));

        Phone.tap(confirm, R.id.buy_layout);
        Activity pay = Phone.next();
        assertTrue(pay instanceof ActivityPayDialog);
        Store.Order order = onlyOrder();
        assertEquals(ShopApiStatus.UNPAID, order.status);
        assertEquals(order.id, pay.getIntent().getIntExtra("orderId", -1));
        assertEquals(Shop.user(1).addresses.get(0).id, order.addressId);
        assertEquals("胡萝卜味", propertyValue(order));
    }

    private static String propertyValue(Store.Order order) {
        for (com.google.gson.JsonElement e : Phone.store().groupBuys.get(order.productId).getAsJsonArray("propertyList")) {
            if (e.getAsJsonObject().get("id").getAsInt() == order.propertyId) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /** Pays from the order list: "去付款", the order's own page, its pay button. */
    private static Activity payFromList(Activity list) throws Exception {
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("去付款")));
        Shop.tapIn(list, R.id.recycler_view, 0, R.id.affirm_bt);
        Activity toPay = Phone.next();
        assertTrue(toPay instanceof ActivityToPay);
        assertTrue(Phone.waitUntil(() -> Phone.text(toPay).contains("王芳")));
        assertTrue(Phone.text(toPay).contains("有机婴儿米粉"));
        // the screen's amounts already carry their ¥: a label adds none
        assertTrue(Phone.text(toPay).contains("实付价格 ¥ 59.00"));
        assertFalse(Phone.text(toPay), Phone.text(toPay).matches("(?s).*¥\\n[^\\n]*¥.*"));
        return Shop.open(toPay, R.id.buy_layout);
    }

    @Test
    public void alipayAnswersUnpaidThenTheOrderIsPaidFromTheOrderList() throws Exception {
        Shop.address(1, "王芳", true);
        Activity confirm = confirmOrder("原味");
        assertTrue(Phone.waitUntil(() -> Phone.text(confirm).contains("王芳")));
        // the stand-in charges 家乐活补贴 plus postage: it is a price, not a deduction
        assertTrue(Phone.text(confirm).contains("家乐活补贴\n¥\n59.00\n"));
        Activity pay = Shop.open(confirm, R.id.buy_layout);

        Phone.tap(pay, R.id.alipay);
        assertTrue(Shop.toastShown("支付失败"));
        Activity list = Phone.next();
        assertTrue(list instanceof ActivityUserGiftOrderList);
        assertEquals(ShopApiStatus.UNPAID, onlyOrder().status);
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("原价 ¥89\n")));
        assertTrue(Phone.text(list).contains("家乐活补贴 ¥59\n") && Phone.text(list).contains("实付 ¥59\n"));

        Shop.billingAnswersPaid(true);
        Phone.tap(payFromList(list), R.id.alipay);
        assertTrue(Shop.toastShown("支付成功"));
        Activity paid = Phone.next();
        assertEquals(ShopApiStatus.PAID, onlyOrder().status);
        assertTrue(Phone.waitUntil(() -> Phone.text(paid).contains("已付款")));
    }

    @Test
    public void wechatAnswersReachTheAppWhichReportsUnpaidThenPaid() throws Exception {
        Shop.address(1, "王芳", true);
        Activity confirm = confirmOrder("原味");
        assertTrue(Phone.waitUntil(() -> Phone.text(confirm).contains("王芳")));
        Activity pay = Shop.open(confirm, R.id.buy_layout);

        Phone.tap(pay, R.id.weixinpay);
        Activity answer = Phone.next();
        assertTrue(answer instanceof WXPayEntryActivity);
        assertTrue(Shop.toastShown("支付失败"));
        Activity list = Phone.next();
        assertTrue(list instanceof ActivityUserGiftOrderList);
        assertEquals(ShopApiStatus.UNPAID, onlyOrder().status);

        Shop.billingAnswersPaid(true);
        Phone.tap(payFromList(list), R.id.weixinpay);
        assertTrue(Phone.next() instanceof WXPayEntryActivity);
        assertTrue(Shop.toastShown("支付成功"));
        assertEquals(ShopApiStatus.PAID, onlyOrder().status);
        assertTrue(Phone.next() instanceof ActivityUserGiftOrderList);
    }

    /** Order statuses as the stand-in server keeps them. */
    private interface ShopApiStatus {
        int UNPAID = 6;
        int PAID = 7;
    }
}
