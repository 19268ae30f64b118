/*
 * Holds an icon string and a description string as public fields.
 */
package com.fennoro.rainbow_android.javaBean;

public class StaggeredModel {

    public String icon;
    public String desc;
}
