package com.zalsarel.ads;

import android.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ad manager with no ad SDK behind it: each call only logs, and SDK init is reported complete at
 * once.
 */
public class DefaultAdManager extends BaseAdManager {
    private static final String TAG = "DefaultAdManager";

    @Override
    protected void initSdk() {
        Log.d(TAG, "initSdk");
        sdkInited();
    }

    @Override
    protected void initAds() {
        Log.d(TAG, "initAds");
    }

    @Override
    public void showBoxAd() {
        Log.d(TAG, "showBoxAd");
    }

    @Override
    public void showInsertAd() {
        Log.d(TAG, "showInsertAd");
    }

    @Override
    public void showFullScreenAd() {
        Log.d(TAG, "showFullScreenAd");
    }

    @Override
    public void showSplashAd() {
        Log.d(TAG, "showSplashAd");
    }

    @Override
    public void showBannerAd(boolean show) {
        Log.d(TAG, "showBannerAd: " + show);
    }

    @Override
    public void showVideoAd(String spotId, String callbackId) {
        Log.d(TAG, "showVideoAd: " + spotId);
        videoCallbackId = callbackId;
        // Reports the video ad as done with code 0 and empty extras after 100 ms, on the Timer's
        // own thread, not the caller's; each call makes a new Timer, cancelled once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                DefaultAdManager.this.setCallback(0, new HashMap<>());
            }
        }, 100);
    }
}
