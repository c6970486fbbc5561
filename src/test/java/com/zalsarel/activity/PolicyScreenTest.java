/*
 * Reaches the consent screen the way a first launch does: setUp starts the launcher activity and
 * then whatever it started, which with no stored consent is this screen. Tests read the dialog's
 * title, text, link spans and buttons. They click buttons or tap a link with real touch events,
 * then check what starts or finishes.
 */
package com.zalsarel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ht.adsdk.ya.GameActivity;
import com.zalsarel.AppRun;
import com.zalsarel.base.R;
import com.zalsarel.utils.PolicyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent screen that the launcher opens while no consent is stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolicyScreenTest {
    private PrivatePolicyActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Activity launcher = AppRun.start(AppRun.launcherIntent());
        activity = AppRun.start(shadowOf(launcher).getNextStartedActivity());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertLinks(TextView content, String... urls) {
        URLSpan[] links = content.getUrls();
        // Compares the counts first, then each span's URL in text order.
        assertEquals(urls.length, links.length);
        for (int i = 0; i < urls.length; i++) {
            assertEquals(urls[i], links[i].getURL());
        }
    }

    @Test
    public void theDialogIsBuiltFromPolicyConfigJson() {
        assertEquals("用户协议和隐私政策", shadowOf(dialog()).getTitle());
        TextView content = dialog().findViewById(R.id.dialog_privacy_content);
        assertTrue(content.getText().toString().startsWith("欢迎使用本游戏！"));
        Spanned text = (Spanned) content.getText();
        // The first link's span covers the bracketed agreement title, so the link text is the
        // title itself rather than the URL.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(content.getUrls()[0]), text.getSpanEnd(content.getUrls()[0])).toString());
        assertLinks(content, "https://policy.example/user-agreement.html", "https://policy.example/policy-privacy.html");
        assertEquals("同意并继续", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("退出应用", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void withoutItsConfigTheDefaultDialogShows() {
        // A null config falls back to the built-in dialog, whose four links all point to the same
        // default page.
        activity.showPrivatePolicy(null);
        assertEquals("用户协议和隐私政策", shadowOf(dialog()).getTitle());
        String link = "https://cdn.policy-host.example/private-policy/policy-default.html";
        assertLinks(dialog().findViewById(R.id.dialog_privacy_content), link, link, link, link);
        assertEquals("不同意", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void agreeStoresConsentAndOpensTheGame() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two frames let the click's posted work run before the checks.
        AppRun.frames(2);
        // Consent is stored before the game screen opens, so a later launch no longer shows this
        // screen.
        assertTrue(PolicyUtil.getPrivacyState(RuntimeEnvironment.getApplication()));
        assertFalse(dialog().isShowing());
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnALinkOpensTheBrowser() {
        TextView content = dialog().findViewById(R.id.dialog_privacy_content);
        Spanned text = (Spanned) content.getText();
        int start = text.getSpanStart(content.getUrls()[1]);
        Layout layout = content.getLayout();
        // Uses the line holding the character after the span start, where the link text lies.
        int line = layout.getLineForOffset(start + 1);
        int x = 0;
        // Scans right one pixel at a time until the offset under x passes the span start, so x
        // lands inside the link's first character.
        while (layout.getOffsetForHorizontal(line, x) <= start) {
            x++;
        }
        x += content.getTotalPaddingLeft();
        // Sits one pixel below the line's top, shifted by the view's padding, because touch
        // coordinates include padding while layout coordinates do not.
        int y = layout.getLineTop(line) + content.getTotalPaddingTop() + 1;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a tap, which the TextView's link
        // handling turns into a click on the URLSpan.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/policy-privacy.html", browser.getDataString());
        // The intent names the browser package explicitly.
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
    }

    @Test
    public void notTheTaskRootItFinishes() {
        ActivityController<PrivatePolicyActivity> second = Robolectric.buildActivity(PrivatePolicyActivity.class);
        // Must be set before create(), where the check runs.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void backDoesNothing() {
        // Back is swallowed: the dialog stays up and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(dialog().isShowing());
    }
}
