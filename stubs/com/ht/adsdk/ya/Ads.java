package com.ht.adsdk.ya;

import android.app.Activity;
import android.content.DialogInterface;

import com.ht.adsdk.core.utils.HTLog;
import com.zalsarel.utils.DialogUtils;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's Ads facade: no ad network can be reached here. Exit asks through the
 * project's DialogUtils, a rewarded video reports that no ad could be shown, and every other call
 * only logs itself through HTLog.
 */
public class Ads {

    public static boolean exit(Activity activity) {
        HTLog.d("exit");
        DialogUtils.showDialog(activity, "确定要退出游戏吗？", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return true;
    }

    public static void showRewardVideo(ArrayList<Object> params) {
        HTLog.d("showRewardVideo: no ad to show " + params);
        AdsListener.showRewardVideoFailure(params);
    }

    public static void showMoreGames() {
        HTLog.d("showMoreGames");
    }

    public static void showInsert() {
        HTLog.d("showInsert");
    }

    public static void showFullVideo() {
        HTLog.d("showFullVideo");
    }

    public static void triggerBanner(boolean show) {
        HTLog.d("triggerBanner: " + show);
    }

    public static void triggerScene(String scene) {
        HTLog.d("triggerScene: " + scene);
    }

    public static void showPrivacyPolicy() {
        HTLog.d("showPrivacyPolicy");
    }
}
