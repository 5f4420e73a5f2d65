// Stand-in for the Baidu map SDK (com.baidu.mapapi): its start-up call. The stand-in map has no engine, key or native
// library to load, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
