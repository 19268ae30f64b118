/*
 * Callback asking whether the tag at a given position starts out selected.
 */
package com.fennoro.rainbow_android.FlowLayout;

/**
 * 初始化选中的位置
 */

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
