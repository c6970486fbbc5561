/*
 * Calls each method of the game activity's SdkHelper bridge as the page would and checks the
 * effects. These are scripts sent to the WebView, activities started, lines logged by the ad SDK,
 * and the clipboard and vibrator states. setUp starts a fresh game activity, then clears both the
 * started-activity queue and the log. Each test therefore sees only what its own calls produce.
 */
package com.zalsarel;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.ht.adsdk.ya.GameActivity;
import com.zalsarel.activity.LauncherMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the page's calls on the registered SdkHelper bridge bring about. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private GameActivity game;
    private SdkHelperBase bridge;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        game = AppRun.startGame();
        bridge = AppRun.bridge(game);
        // Drops whatever start-up queued or logged, so started() and adCalls() reflect only the
        // test's own calls.
        shadowOf(game).clearNextStartedActivities();
        ShadowLog.clear();
    }

    /** The calls that reached the ad SDK, as it logs them. */
    private static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        // The ad SDK logs each call it receives under this tag, which makes the log a record of
        // the calls that reached it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HT_AD_HTLog")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void initedTellsThePageItsSystemInfo() {
        bridge.inited();
        assertEquals("window.systemInfo = {}", AppRun.lastJs(game));
    }

    @Test
    public void linksAppsClipboardAndVibration() {
        // A privacy-policy link is handed to the ad SDK rather than opening a browser; any other
        // URL becomes an ACTION_VIEW intent.
        bridge.openURL("https://policy.example/隐私政策");
        assertEquals(Arrays.asList("showPrivacyPolicy"), adCalls());
        assertNull(started());
        bridge.openURL("https://example.org/news");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());

        // The app's own package resolves to its launcher activity; an uninstalled package starts
        // nothing and only writes a line under the SdkHelper tag.
        bridge.openApp(game.getPackageName());
        assertEquals(LauncherMain.class.getName(), started().getComponent().getClassName());
        bridge.openApp("com.example.missing");
        assertNull(started());
        assertEquals("openApp: 没有安装目标应用 -> com.example.missing", ShadowLog.getLogsForTag("SdkHelper").get(0).msg);

        bridge.copyToClipboard("邀请码 8848");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        bridge.doVibrate(0, 300);
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void shareOpensTheShareSheetAndReviewTheStorePage() {
        // The store page that is shared, and also used as the review fallback.
        String page = "https://play.google.com/store/apps/details?id=" + game.getPackageName();
        bridge.doShare();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(game.getString(com.zalsarel.base.R.string.app_name) + " " + page, share.getStringExtra(Intent.EXTRA_TEXT));

        bridge.doReview();
        assertEquals("market://details?id=" + game.getPackageName(), started().getDataString());

        // With no store app, the page opens in the browser.
        shadowOf(game.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, web);
        bridge.doReview();
        assertEquals(page, started().getDataString());
    }

    @Test
    public void adCallsReachTheAdSdk() {
        bridge.showBoxAd();
        bridge.showInsertAd();
        bridge.showFullScreenAd();
        bridge.showSplashAd();
        // Of the two false calls only one is logged, and showSplashAd logs nothing. Of the two
        // events only triggerScene reaches the SDK, with its data field as the scene.
        bridge.showBannerAd(false);
        bridge.showBannerAd(false);
        bridge.showBannerAd(true);
        bridge.reportEvent("triggerScene", "{\"data\":\"level_end\"}");
        bridge.reportEvent("levelUp", "{\"data\":\"2\"}");
        assertEquals(Arrays.asList("showMoreGames", "showInsert", "showFullVideo",
                "triggerBanner: false", "triggerBanner: true", "triggerScene: level_end"), adCalls());
    }
}
