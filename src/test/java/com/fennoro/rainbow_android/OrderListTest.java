package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;

/** My orders: the empty list, tracking, confirming receipt, cancelling an unpaid order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class OrderListTest {

    /** An order of user 1's in the given state, as the operator's side leaves it. */
    private static Store.Order order(int type, int status) {
        Store.Order o = new Store.Order();
        o.id = Phone.store().nextId();
        o.userId = 1;
        o.orderType = type;
        o.status = status;
        o.giftId = Phone.store().gifts.keySet().iterator().next();
        o.productId = Phone.store().groupBuys.keySet().iterator().next();
        o.addressId = Shop.address(1, "王芳", true).id;
        o.time = System.currentTimeMillis();
        Phone.store().orders.put(o.id, o);
        return o;
    }

    @Test
    public void noOrdersYetOffersTheStoreAndBackOpensTheMainScreen() throws Exception {
        Activity list = Shop.open(Shop.me(), R.id.order_layout);
        assertTrue(Phone.waitUntil(() -> list.findViewById(R.id.no_gift_layout).getVisibility() == View.VISIBLE));
        assertTrue(Shop.open(list, R.id.to_store) instanceof ActivityGiftStore);
        Phone.tap(list, R.id.back_im);
        assertTrue(Phone.next() instanceof ActivityMain);
    }

    @Test
    public void aShippedOrderIsTrackedAndReceivedAndAnUnpaidOneCancelled() throws Exception {
        Store.Order unpaid = order(3, 6);
        Store.Order shipped = order(1, 4);
        shipped.expressNo = "SF1234567";
        Activity list = Shop.open(Shop.me(), R.id.order_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("SF1234567") && Phone.text(list).contains("取消订单")));

        // The newest first: the shipped gift, then the unpaid group buy.
        Shop.tapIn(list, R.id.recycler_view, 0, R.id.tracking_bt);
        Intent tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tracking.getComponent().getClassName());
        assertTrue(tracking.getStringExtra("WebURL").endsWith("/express/" + shipped.id));

        Shop.tapIn(list, R.id.recycler_view, 0, R.id.affirm_bt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitUntil(() -> shipped.status == 5));
        assertTrue(Phone.waitUntil(() -> Shop.row(list, R.id.recycler_view, 0).findViewById(R.id.affirm_bt).getVisibility() != View.VISIBLE));
        // Redrawn, as scrolling back to it does, the row stays received.
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        assertTrue(Phone.waitUntil(() -> Shop.row(list, R.id.recycler_view, 0).findViewById(R.id.affirm_bt).getVisibility() != View.VISIBLE));

        // Once its group buy has ended, the unpaid order can no longer be paid, only cancelled.
        Phone.store().groupBuys.get(unpaid.productId).addProperty("endTime", System.currentTimeMillis() - 1000);
        Shop.tapIn(list, R.id.recycler_view, 1, R.id.affirm_bt);
        assertTrue(Shop.toastShown("订单已失效"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Shop.tapIn(list, R.id.recycler_view, 1, R.id.tracking_bt);
        assertTrue(Shop.toastShown("您已取消该订单"));
        assertEquals(8, unpaid.status);
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("您已取消该订单") && !Phone.text(list).contains("去付款")));
    }

    @Test
    public void aRowThatOfferedPayingShowsTrackingOnceItsOrderIsShipped() throws Exception {
        Store.Order o = order(3, 6);
        Activity list = Shop.open(Shop.me(), R.id.order_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("去付款")));
        o.status = 4;
        Feeds.pull(list.findViewById(R.id.xrefreshview));
        assertTrue(Phone.waitUntil(() -> Phone.text(list).contains("您团购的商品已发货")));
        View row = Shop.row(list, R.id.recycler_view, 0);
        assertEquals("物流跟踪", ((TextView) row.findViewById(R.id.tracking_bt)).getText().toString());
        assertEquals("确认收货", ((TextView) row.findViewById(R.id.affirm_bt)).getText().toString());
    }
}
