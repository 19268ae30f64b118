package com.fennoro.rainbow_android.model_selector;

/**
 * A photo offered by the photo chooser, as handed to ChoseImageListener. Mycomparator sorts the
 * picked photos by the order in which they were selected.
 */
public class ImageBean {
    private int selectedOrder;

    /**
     * Position of this photo in the selection (smaller = picked earlier).
     */
    public int getSelectedOrder() {
        return selectedOrder;
    }
}
