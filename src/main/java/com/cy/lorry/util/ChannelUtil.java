/*
 * Reads the distribution channel from the application's manifest meta-data once and caches it in a
 * static field for the rest of the process.
 */
package com.cy.lorry.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：清单 meta-data "UMENG_CHANNEL"，未配置时为 "official"
 */
public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    public static String getChannel(Context context) {
        // The lookup runs only while the cache is null; after the first call the same value is
        // returned even for another Context.
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing bundle, missing key, empty value or failed package lookup all fall back to
            // the default channel.
            channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }
}
