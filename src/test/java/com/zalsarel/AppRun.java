/*
 * Drives the app under Robolectric the way the system would. reset clears static state, start
 * builds an activity from an intent and runs it to resumed, and frames advances the main looper in
 * 16 ms steps. The bridge, webView and lastJs helpers read the game activity's WebView through its
 * shadow.
 */
package com.zalsarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ht.adsdk.ya.GameActivity;
import com.zalsarel.activity.LauncherMain;
import com.zalsarel.base.R;

import org.cocos2dx.javascript.SdkHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts activities as Android would, for the tests and StartApp. */
public class AppRun {

    /** Static state outlives a test: the app starts afresh only with these cleared. */
    public static void reset() {
        // The splash's frame callback posts itself again every frame: frames run only as the clock
        // moves on, as they do on a device.
        ShadowChoreographer.setPaused(true);
        // Matches the 16 ms step of frames(), so each step runs one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        LauncherMain.mAppActivity = null;
        // SdkHelper's singleton and its context are cleared by reflection, so a new test does not
        // reuse the previous test's activity.
        ReflectionHelpers.setStaticField(SdkHelper.class, "_instance", null);
        ReflectionHelpers.setStaticField(SdkHelper.class, "context", null);
    }

    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The game activity, started as LauncherMain or PrivatePolicyActivity start it. */
    public static GameActivity startGame() throws ClassNotFoundException {
        // Bypasses both the launcher and the consent screen.
        return start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    /** Creates, starts and resumes the activity that the intent names, then lets a few frames pass. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component, so the intent must be explicit; an
        // implicit intent has a null component here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume, and makes the activity visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frames(3);
        return activity;
    }

    /** The bridge object that the game activity registered with its WebView as SdkHelper. */
    public static SdkHelperBase bridge(Activity game) {
        return (SdkHelperBase) shadowOf(webView(game)).getJavascriptInterface("SdkHelper");
    }

    /** The last script that reached the game activity's WebView. */
    public static String lastJs(Activity game) {
        return shadowOf(webView(game)).getLastEvaluatedJavascript();
    }

    public static WebView webView(Activity game) {
        return game.findViewById(R.id.webView);
    }

    /** Lets the main thread run for that many frames of 16 ms. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each idle advances the clock by 16 ms and runs whatever became due, including one
            // frame of the paused choreographer.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
