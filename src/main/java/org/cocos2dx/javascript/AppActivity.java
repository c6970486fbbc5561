/*
 * Starts the game screen by initialising the ad SDK and loading the game only from the listener's
 * callback, so loading waits until the SDK is ready. An activity that is not the task root skips
 * ad setup entirely. The bridge implementation comes from SdkHelper.getImpl().
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zalsarel.SdkHelperBase;
import com.zalsarel.activity.MixAppActivity;
import com.zalsarel.ads.BaseAdManager;

/**
 * 游戏页面：广告 SDK 初始化完成后加载游戏
 */
public class AppActivity extends MixAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            return;
        }
        SdkHelper.initAdSdk(this, new BaseAdManager.SdkListener() {
            @Override
            public void onSdkInited() {
                loadMixGame();
            }
        });
    }

    @Override
    protected SdkHelperBase getSdkHelperImpl() {
        return SdkHelper.getImpl();
    }
}
