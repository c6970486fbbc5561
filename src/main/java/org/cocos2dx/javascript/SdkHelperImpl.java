/*
 * Bridges calls from the game's JavaScript to the Ads SDK. Each @JavascriptInterface method
 * forwards a request to an Ads call. evalJS sends script back through the AppActivity that
 * SdkHelper stores. Banner state is kept so that repeated requests are dropped.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ht.adsdk.ya.Ads;
import com.zalsarel.SdkHelperBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelperImpl extends SdkHelperBase {
    private static final String TAG = "SdkHelperImpl";
    public String videoCallbackId;

    protected boolean isBannerShow = false;
    protected boolean isBannerFirstCall = true;

    @Override
    @JavascriptInterface
    public void showVideoAd(String placementId, String callBackId) {
        // Only the latest callback id is kept, and each new video request overwrites it.
        this.videoCallbackId = callBackId;
        ArrayList<Object> params = new ArrayList<>();
        params.add(1);
        params.add(placementId);
        Ads.showRewardVideo(params);
    }

    @Override
    @JavascriptInterface
    public void showBoxAd() {
        Ads.showMoreGames();
    }

    @Override
    @JavascriptInterface
    public void showInsertAd() {
        Ads.showInsert();
    }

    @Override
    @JavascriptInterface
    public void showFullScreenAd() {
        Ads.showFullVideo();
    }

    @Override
    @JavascriptInterface
    public void showSplashAd() {
    }

    @Override
    @JavascriptInterface
    public void showBannerAd(boolean isShow) {
        // The first call always goes through; after that only a change is forwarded, so true,
        // true, false gives triggerBanner(true) and then triggerBanner(false).
        if (isBannerShow != isShow || isBannerFirstCall) {
            isBannerShow = isShow;
            isBannerFirstCall = false;
            Log.d(TAG, "showBannerAd:" + isShow);
            Ads.triggerBanner(isShow);
        }
    }

    @Override
    @JavascriptInterface
    public void openURL(String url) {
        // URLs that contain either of the two fixed phrases open the SDK's privacy screen instead
        // of the base class's URL handling.
        if (url.contains("隐私政策") || url.contains("服务协议")) {
            Ads.showPrivacyPolicy();
        } else {
            super.openURL(url);
        }
    }

    @Override
    public void evalJS(String js) {
        // Needs SdkHelper.initAdSdk to have stored an AppActivity first, or the cast or the call
        // fails.
        Log.d(TAG, "执行JS: "+ js );
        ((AppActivity) SdkHelper.getContext()).evalJs(js, null);
    }

    @Override
    @JavascriptInterface
    public void inited() {
        super.inited();
    }

    @Override
    @JavascriptInterface
    public void reportEvent(String event, String param) {
        // Other events are ignored; param must be JSON with a "data" key, or the JSONException is
        // rethrown unchecked.
        if ("triggerScene".equals(event)) {
            try {
                String scene = new JSONObject(param).getString("data");
                Ads.triggerScene(scene);
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
