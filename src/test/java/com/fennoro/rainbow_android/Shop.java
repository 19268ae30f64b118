package com.fennoro.rainbow_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Store;

/** Test steps shared by the shop tests (group buys, payment, gifts, addresses, score). */
final class Shop {
    private Shop() {
    }

    /** Launches the app, signs user 1 in and opens the "我的" tab. */
    static Activity me() throws Exception {
        return me("13800000001");
    }

    static Activity me(String mobile) throws Exception {
        Phone.launch();
        Activity main = Phone.signIn(mobile);
        Phone.tap(main, R.id.tab_5);
        return main;
    }

    /** Taps a view and opens the screen the tap started. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        Phone.tap(from, id);
        return Phone.next();
    }

    /** Row i of a list, once the list has laid it out (waits for it). */
    static View row(Activity a, int listId, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        Phone.waitUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.getChildCount() > i;
        });
        return rv.getChildAt(i);
    }

    /** Taps the view id inside row i of a list. */
    static void tapIn(Activity a, int listId, int i, int id) {
        View v = id == 0 ? row(a, listId, i) : row(a, listId, i).findViewById(id);
        v.performClick();
        Phone.settle();
    }

    /** Lets the main thread's clock run on (delayed posts, frame callbacks). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Phone.settle();
    }

    static boolean toastShown(String text) {
        return Phone.waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static Store.User user(int id) {
        return Phone.store().users.get(id);
    }

    /** An address the user saved before (for screens that only pick one). */
    static Store.Address address(int userId, String name, boolean isDefault) {
        Store.Address a = new Store.Address();
        a.id = Phone.store().nextId();
        a.userId = userId;
        a.name = name;
        a.address = "北京市朝阳区建国路88号现代城5号楼1203室";
        a.postCode = "100022";
        a.mobile = "13900000009";
        a.status = isDefault ? 1 : 0;
        user(userId).addresses.add(a);
        return a;
    }

    /**
     * Switches both billing stand-ins (Alipay's PayTask and WeChat's WXAPIFactory) to answer paid
     * (true) or unpaid (false); they keep their answer in a private static field.
     */
    static void billingAnswersPaid(boolean paid) throws Exception {
        set(com.alipay.sdk.app.PayTask.class, "resultStatus", paid ? "9000" : "6001");
        set(com.tencent.mm.sdk.openapi.WXAPIFactory.class, "payErrCode", paid ? 0 : -2);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
