/*
 * Callback pair for selecting or deselecting a BitmapEntity, each returning a boolean.
 */
package com.fennoro.rainbow_android.utils;

public interface ChoseVideoListener {
    boolean onSelected(BitmapEntity bitmap);
    boolean onCancelSelect(BitmapEntity bitmap);
}
