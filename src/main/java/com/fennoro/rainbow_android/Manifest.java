/*
 * Declares the custom JPush message permission name as a string constant.
 */
package com.fennoro.rainbow_android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fennoro.rainbow_android.permission.JPUSH_MESSAGE";
  }
}
