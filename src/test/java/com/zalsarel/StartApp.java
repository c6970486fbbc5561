/*
 * Loops on getNextStartedActivity: each started activity becomes the next intent, and the run ends
 * when a screen starts nothing. The latest dialog is handled only while it is showing, because
 * ShadowDialog's latest dialog is static and would otherwise return an earlier screen's dismissed
 * dialog. Output goes to standard output for a person to read; nothing is asserted.
 */
package com.zalsarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zalsarel.activity.MixAppActivity;
import com.zalsarel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (MyApplication, then the launcher activity), follows each activity
 * that it starts and prints what each screen shows; on the consent dialog it taps the agree button,
 * and on the game screen it makes the page's SdkHelper.inited() call. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.reset();
        Intent intent = AppRun.launcherIntent();
        while (intent != null) {
            Activity activity = AppRun.start(intent);
            // Marks screens that call finish() during their own start-up.
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishes)" : ""));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog title: " + shadowOf(dialog).getTitle());
                TextView content = dialog.findViewById(R.id.dialog_privacy_content);
                System.out.println("dialog text: " + content.getText());
                for (URLSpan link : content.getUrls()) {
                    System.out.println("link: " + link.getURL());
                }
                System.out.println("buttons: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                        + " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                System.out.println("tap: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
                // Two frames let the click's posted work run, which may start the next activity.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.frames(2);
            }
            if (activity instanceof MixAppActivity) {
                View splash = activity.findViewById(R.id.splash);
                System.out.println("splash shown: " + (splash.getVisibility() == View.VISIBLE));
                System.out.println("WebView loads: " + shadowOf(AppRun.webView(activity)).getLastLoadedUrl());
                System.out.println("the page calls SdkHelper.inited()");
                AppRun.bridge(activity).inited();
                // 70 frames advance the clock by 1120 ms, letting the splash's per-frame callback
                // run that many times after inited().
                AppRun.frames(70);
                System.out.println("WebView evaluated: " + AppRun.lastJs(activity));
                System.out.println("splash shown: " + (splash.getVisibility() == View.VISIBLE));
            }
            // Read from the activity just run; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
