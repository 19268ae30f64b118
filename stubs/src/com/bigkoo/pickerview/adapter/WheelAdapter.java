package com.bigkoo.pickerview.adapter;

/**
 * Stand-in for the Android-PickerView library's wheel adapter (com.bigkoo.pickerview): the items of
 * one wheel of a TimePickerView, in order.
 */
public interface WheelAdapter<T> {

    /** Number of items on the wheel. */
    int getItemsCount();

    /** The item shown at index. */
    T getItem(int index);

    /** Index of item o on the wheel. */
    int indexOf(T o);
}
