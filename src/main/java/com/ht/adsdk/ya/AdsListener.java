/*
 * Forwards reward-video results to the JavaScript side through SdkHelper's implementation. Both
 * methods act only when the first list element is the integer 1. They then report errCode -1 for
 * failure (and also show a toast asking the player to watch the whole video) or 0 for completion,
 * passing the whole list as data.
 */
package com.ht.adsdk.ya;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.cocos2dx.javascript.SdkHelper;
import org.cocos2dx.javascript.SdkHelperImpl;

public class AdsListener {
    public static void showRewardVideoFailure(ArrayList<Object> paramsList) {
        if (paramsList != null && paramsList.size() > 0) {
            // The first element must be an Integer, because the cast unboxes it; any other type
            // throws ClassCastException, and an empty or null list skips everything.
            int adArgsCallback = (int) paramsList.get(0);
            if (adArgsCallback == 1) {
                SdkHelperImpl sdkHelper = SdkHelper.getImpl();
                sdkHelper.doCallbackJs(sdkHelper.videoCallbackId, -1, paramsList);
                Toast.makeText(UnityPlayer.currentActivity, "完整观看激励视频才能领取奖励哦~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showRewardVideoComplete(ArrayList<Object> paramsList) {
        if (paramsList != null && paramsList.size() > 0) {
            int adArgsCallback = (int) paramsList.get(0);
            if (adArgsCallback == 1) {
                SdkHelperImpl sdkHelper = SdkHelper.getImpl();
                sdkHelper.doCallbackJs(sdkHelper.videoCallbackId, 0, paramsList);
            }
        }
    }
}
