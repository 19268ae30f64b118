package com.fennoro.rainbow_android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Feed helpers: find a list row as a user scrolls to it, pull a list to refresh. */
final class Feeds {
    private Feeds() {
    }

    /** Scrolls the list until a row showing text is on screen and returns it. */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Phone.settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && Phone.text(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(rv));
    }

    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Phone.settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            sb.append(h == null ? "?" : Phone.text(h.itemView).replace('\n', ' ')).append(" | ");
        }
        return sb.toString();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        Phone.settle();
    }

    /** A pull down past the refresh distance ends in the refresh listener the list registered. */
    static void pull(View refreshView) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refreshView)).onRefresh();
        Phone.settle();
    }

    /** Scrolls to the end of the list, where it loads its next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(0);
        Phone.settle();
        rv.scrollBy(0, 100000);
        Phone.settle();
    }
}
