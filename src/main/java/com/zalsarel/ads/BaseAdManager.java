/*
 * Defines the ad manager lifecycle. init stores the activity, bridge helper, params and listener,
 * then calls initSdk. A subclass calls sdkInited once its SDK is ready, which creates the ads
 * before telling the listener. Rewarded-video results go back to the page through the helper under
 * videoCallbackId.
 */
package com.zalsarel.ads;

import android.app.Activity;

import com.zalsarel.SdkHelperBase;

/**
 * 广告管理器：init 保存参数后初始化 SDK，SDK 就绪后 sdkInited 初始化广告并通知监听器
 */
public abstract class BaseAdManager {
    protected Activity activity;
    protected SdkHelperBase sdkHelper;
    protected BaseAdParams params;
    protected SdkListener sdkListener;
    /** 激励视频的 JS 回调 ID */
    protected String videoCallbackId;

    public void init(Activity activity, SdkHelperBase sdkHelper, BaseAdParams params, SdkListener sdkListener) {
        this.activity = activity;
        this.sdkHelper = sdkHelper;
        this.params = params;
        this.sdkListener = sdkListener;
        // Called last, because initSdk implementations may read the fields set just above.
        initSdk();
    }

    protected abstract void initSdk();

    protected abstract void initAds();

    /**
     * 由子类在 SDK 初始化完成后调用
     */
    protected void sdkInited() {
        initAds();
        if (sdkListener != null) {
            sdkListener.onSdkInited();
        }
    }

    public abstract void showBoxAd();

    public abstract void showInsertAd();

    public abstract void showFullScreenAd();

    public abstract void showSplashAd();

    public abstract void showBannerAd(boolean show);

    public abstract void showVideoAd(String spotId, String callbackId);

    /**
     * 把激励视频的结果回调给 JS
     */
    protected void setCallback(int errCode, Object data) {
        // videoCallbackId stays null until a subclass assigns it.
        sdkHelper.doCallbackJs(videoCallbackId, errCode, data);
    }

    public interface SdkListener {
        void onSdkInited();
    }
}
