/*
 * Holds two public string lists, imgs and tips, with no behaviour of its own.
 */
package com.fennoro.rainbow_android.javaBean;

import java.util.List;

public class BannerModel {

    public List<String> imgs;
    public List<String> tips;

}
