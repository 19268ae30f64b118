/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.fennoro.rainbow_android.javaBean;

public class health_firstpage {
}
