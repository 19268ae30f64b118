/*
 * Holds the five views of one health summary row, so ItemHealthAdapter can reuse them through the
 * view tag.
 */
package com.fennoro.rainbow_android.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemContainer {//ListView中Item布局的容器，用来加速ListView的滑动
    public TextView title;
    public TextView keyword;
    public TextView value;
    public TextView unit;
    public RelativeLayout health_bottom_layout;
}
