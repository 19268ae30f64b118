/*
 * Orders ImageBean objects by ascending selectedOrder, returning zero for equal orders. As a raw
 * Comparator it casts both arguments, so any other type throws ClassCastException.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.model_selector.ImageBean;

import java.util.Comparator;

public class Mycomparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        ImageBean imageBean1=(ImageBean) lhs;
        ImageBean imageBean2=(ImageBean) rhs;
        if (imageBean1.getSelectedOrder()>imageBean2.getSelectedOrder()) {  //注意：这里是>符号，代表从小到大排序
            return 1;

        }else if (imageBean1.getSelectedOrder()<imageBean2.getSelectedOrder()) {
            return -1;
        }else {
            return 0;
        }
    }
}
