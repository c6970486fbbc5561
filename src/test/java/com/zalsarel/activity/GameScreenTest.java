/*
 * Each test starts a fresh game activity through AppRun and drives it with frames, key events,
 * broadcasts or bridge calls. Results are read back from shadows: the WebView's last script or
 * URL, toasts, dialogs, started services and wake locks. NATIVE graphics mode gives bitmaps real
 * pixel data, which barWidth needs to measure the progress bar.
 */
package com.zalsarel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.ht.adsdk.ya.AdsListener;
import com.ht.adsdk.ya.GameActivity;
import com.zalsarel.AppRun;
import com.zalsarel.activity.service.ScreenWakeUpService;
import com.zalsarel.base.R;

import org.cocos2dx.javascript.SdkHelperImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The running game activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        game = AppRun.startGame();
    }

    /** How many pixels of the bar's middle row are drawn. */
    private int barWidth() {
        // The cast assumes the splash gives the bar's ImageView a BitmapDrawable.
        Bitmap bar = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.splash_progress_bar)).getDrawable()).getBitmap();
        int drawn = 0;
        for (int x = 0; x < bar.getWidth(); x++) {
            // Counts pixels with any opacity along the middle row; a bar drawn up to x = 120 on a
            // transparent ground gives 120.
            drawn += Color.alpha(bar.getPixel(x, bar.getHeight() / 2)) > 0 ? 1 : 0;
        }
        return drawn;
    }

    @Test
    public void theSplashCoversTheWebViewUntilTheBarIsFullAndThePageIsReady() {
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // The first service the activity starts is the wake service.
        assertEquals(ScreenWakeUpService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
        assertTrue(AppRun.bridge(game) instanceof SdkHelperImpl);
        assertEquals("file:android_asset/web-mobile/index.html", shadowOf(AppRun.webView(game)).getLastLoadedUrl());
        View splash = game.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        int width = barWidth();
        AppRun.frames(10);
        assertTrue(barWidth() > width);
        // After 70 frames in all the splash still covers the page, because inited() has not been
        // called.
        AppRun.frames(60);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // Once the page reports inited, the next frame hides the splash as INVISIBLE, which keeps
        // its layout space.
        AppRun.bridge(game).inited();
        AppRun.frames(1);
        assertEquals(View.INVISIBLE, splash.getVisibility());
    }

    @Test
    public void filePagesReachNoOtherOriginAndInsecureContentIsBlocked() {
        WebSettings settings = AppRun.webView(game).getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void aGameActivityThatIsNotTheTaskRootFinishes() {
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class);
        // Set before create(), because the task-root check runs in onCreate.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void aRewardedVideoReportsItsResultToThePageCallback() {
        // Right after the call, callback 7 gets errCode -1 with the data list [1, "reward_1"], and
        // a toast is shown.
        AppRun.bridge(game).showVideoAd("reward_1", "7");
        assertTrue(AppRun.lastJs(game).contains("App.doCallbackFunc(7,{errCode:-1,data:[1,\"reward_1\"]})"));
        assertEquals("完整观看激励视频才能领取奖励哦~", ShadowToast.getTextOfLatestToast());

        // A completion with the same first element 1 and the same spot id reaches the same
        // callback with errCode 0.
        AdsListener.showRewardVideoComplete(new ArrayList<>(Arrays.asList(1, "reward_1")));
        assertTrue(AppRun.lastJs(game).contains("App.doCallbackFunc(7,{errCode:0,"));

        String before = AppRun.lastJs(game);
        // Results whose first element is 2 change nothing, so the last evaluated script stays as
        // before.
        AdsListener.showRewardVideoComplete(new ArrayList<>(Arrays.asList(2, "reward_1")));
        AdsListener.showRewardVideoFailure(new ArrayList<>(Arrays.asList(2, "reward_1")));
        assertEquals(before, AppRun.lastJs(game));
    }

    private boolean press(int keyCode) {
        return game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void volumeKeysMoveTheMusicVolumeAndBackAsksToLeave() {
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, up gives 6 and down gives 5 again. Each press returns true, meaning the
        // activity consumed it, and an ordinary letter key is consumed too.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(press(KeyEvent.KEYCODE_A));

        // Back only asks: the activity keeps running until the positive button is clicked and two
        // frames pass.
        press(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertFalse(game.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.frames(2);
        assertTrue(game.isFinishing());
    }

    @Test
    public void networkChangesAreToastedAndToldToThePage() {
        // Robolectric's default active network is connected, so the first broadcast reports true.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.frames(1);
        assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
        // Optional chaining lets the script run on a page that lacks any part of
        // App.Utils.EventManager.
        assertEquals("App?.Utils?.EventManager?.emit?.('onNetworkStatusChange', true);", AppRun.lastJs(game));

        // Null active network info makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.frames(1);
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
        assertEquals("App?.Utils?.EventManager?.emit?.('onNetworkStatusChange', false);", AppRun.lastJs(game));
    }

    @Test
    public void theWakeServiceHoldsAScreenWakeLockWhileItRuns() {
        Intent started = shadowOf(game).getNextStartedService();
        // Builds the service from the intent the activity actually started; create() takes the
        // lock.
        ServiceController<ScreenWakeUpService> service = Robolectric.buildService(ScreenWakeUpService.class, started).create();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Destroying releases the lock taken in onCreate.
        service.destroy();
        assertFalse(lock.isHeld());
    }
}
