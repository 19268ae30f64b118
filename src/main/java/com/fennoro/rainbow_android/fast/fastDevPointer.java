/*
 * Holds one public mutable value that code can replace through a shared reference.
 */
package com.fennoro.rainbow_android.fast;

public class fastDevPointer<T> {

    public T val;

    public  fastDevPointer(T val)
    {
        this.val=val;
    }
}
