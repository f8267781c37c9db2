// Stand-in for the Umeng analytics SDK (a service): page visits are accepted and go nowhere.
package com.umeng.analytics;

public class MobclickAgent {

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public enum PageMode {
        AUTO
    }
}
