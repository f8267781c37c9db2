/*
 * Writes error-level logs only in debug builds.
 */
package com.cy.lorry.util;

import android.util.Log;

import com.cy.lorry.BuildConfig;

/**
 * 日志，仅 debug 包输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // A null message is skipped as well, so callers may pass unchecked strings.
        if (BuildConfig.DEBUG && msg != null) {
            Log.e(tag, msg);
        }
    }
}
