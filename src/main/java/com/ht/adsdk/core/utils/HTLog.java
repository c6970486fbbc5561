/*
 * Thin static wrappers around android.util.Log; the one-message forms log under the fixed tag
 * "HT_AD_HTLog", while the two-string forms treat the first argument as the tag, not as part of
 * the message.
 */
package com.ht.adsdk.core.utils;

import android.util.Log;

public class HTLog {

    private static final String TAG = "HT_AD_" + HTLog.class.getSimpleName();

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
