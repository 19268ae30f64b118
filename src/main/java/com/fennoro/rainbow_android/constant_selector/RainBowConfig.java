/*
 * Returns the fixed base address of the server API.
 */
package com.fennoro.rainbow_android.constant_selector;

public class RainBowConfig {

    public static  String getServerApi(){
            return  "http://api.appvendor.example/api/";
    }

}
