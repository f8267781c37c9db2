// Stand-in for the Baidu map SDK (a renderer): nothing to load, so initialising succeeds at once.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
