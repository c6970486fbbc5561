/*
 * Keeps one lazily created SdkHelperImpl and the Activity passed to initAdSdk, which has to run
 * before anything reads that context.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.zalsarel.ads.BaseAdManager;

public class SdkHelper {
    static protected SdkHelperImpl _instance;
    static protected Activity context;

    public static SdkHelperImpl getImpl() {
        if (_instance == null) {
            _instance = new SdkHelperImpl();
        }
        return _instance;
    }

    public static Activity getContext() {
        return context;
    }

    public static void initAdSdk(Activity ctx, BaseAdManager.SdkListener sdkListener){
        context = ctx;
        getImpl().init(ctx);
        // The listener is told synchronously, once init has returned.
        sdkListener.onSdkInited();
    }
}
