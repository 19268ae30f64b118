package com.fennoro.rainbow_android.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView setup shared by list screens.
 */
public class RecyclerViewUtils {

    /** Gives recyclerView a vertical linear layout and the adapter. */
    public static void setLinearManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
