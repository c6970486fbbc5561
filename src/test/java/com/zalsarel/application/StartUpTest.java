/*
 * Checks where the launcher sends the user under different conditions: consent stored or not, the
 * policy.config meta-data switched off, a game activity already alive, or no main class set. It
 * also checks how the application tracks the game activity through its lifecycle. LauncherMain and
 * PrivatePolicyActivity keep these values in static fields, so each test begins from
 * AppRun.reset(). launch() starts the launcher, requires that it finishes, and returns the intent
 * it started, or null if it started none.
 */
package com.zalsarel.application;

import android.app.Activity;
import android.content.Intent;

import com.ht.adsdk.ya.GameActivity;
import com.zalsarel.AppRun;
import com.zalsarel.activity.LauncherMain;
import com.zalsarel.activity.PrivatePolicyActivity;
import com.zalsarel.utils.PolicyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where the launcher goes, and what the application tracks of the game activity. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The cast fails with ClassCastException unless the test application is a BaseApplication.
     */
    private BaseApplication app;

    @Before
    public void setUp() {
        AppRun.reset();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private Intent launch() throws Exception {
        Activity launcher = AppRun.start(AppRun.launcherIntent());
        // Every launch path except the missing main class must finish the launcher.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withoutConsentTheLauncherOpensTheConsentScreenWhichIsGivenTheGame() throws Exception {
        assertEquals(PrivatePolicyActivity.class.getName(), launch().getComponent().getClassName());
        // The consent screen is handed GameActivity as the activity to open next.
        assertSame(GameActivity.class, PrivatePolicyActivity.mMainActivityClass);
    }

    @Test
    public void withConsentStoredTheLauncherOpensTheGame() throws Exception {
        // The stored consent is followed by checkPolicyState, so the application's check sees it
        // before the launcher runs.
        PolicyUtil.setPrivacyState(app, true);
        app.checkPolicyState();
        assertEquals(GameActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutPolicyConfigTheLauncherOpensTheGame() throws Exception {
        // Edits Robolectric's package info in place; metaData must already be non-null, so the
        // test manifest carries meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("policy.config", false);
        app.checkPolicyState();
        assertEquals(GameActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aLiveGameMakesTheLauncherOnlyFinish() throws Exception {
        // Any non-null mAppActivity counts as a live game, so the launcher starts nothing and
        // launch() returns null.
        LauncherMain.mAppActivity = new Activity();
        assertNull(launch());
    }

    @Test
    public void withNoMainClassTheLauncherShowsItsToast() throws Exception {
        LauncherMain.mMainActivityClass = null;
        Activity launcher = AppRun.start(AppRun.launcherIntent());
        // With no class to start, the launcher stays open instead of finishing.
        assertFalse(launcher.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("LauncherMain.mMainActivityClass"));
    }

    @Test
    public void theGameActivityIsHeldUntilItStopsFinishingAndItsStopMarksTheBackground() {
        // setup() runs create, start and resume, and by then the game activity has stored itself
        // in LauncherMain.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), LauncherMain.mAppActivity);
        // A stop without finishing marks the background but keeps the reference.
        game.pause().stop();
        assertTrue(app.enteredBackground);
        assertSame(game.get(), LauncherMain.mAppActivity);
        game.restart().resume();
        // Only a stop that follows finish() clears mAppActivity.
        game.get().finish();
        game.pause().stop();
        assertNull(LauncherMain.mAppActivity);
    }
}
