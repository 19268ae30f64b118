/*
 * Two no-argument callbacks that an implementer supplies; neither returns a value nor receives
 * event data.
 */
package com.fennoro.rainbow_android.view;

/**
 * 用户点击ActionBar的左边Button和右边Button
 *
 */

public interface ActionBarClickListener {
    public void onLeftClick();
    public void onRightClick();
}
