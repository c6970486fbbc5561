/*
 * Application base that registers itself for activity lifecycle callbacks and, at startup, picks
 * the activity LauncherMain should open. That is the subclass's main activity, or
 * PrivatePolicyActivity in front of it when the "policy.config" meta-data is true and the stored
 * privacy acceptance is false. The callbacks count started activities and keep the main activity
 * instance in LauncherMain. They also flag a move to the background when the main activity stops
 * and no other activity is started. Subclasses supply getMainActivity and may set mainActivityName
 * before calling super.onCreate.
 */
package com.zalsarel.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.zalsarel.activity.LauncherMain;
import com.zalsarel.activity.PrivatePolicyActivity;
import com.zalsarel.utils.MetaDataUtil;
import com.zalsarel.utils.PolicyUtil;

public abstract class BaseApplication
        extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of started activities minus stopped ones; zero means none is visible.
     */
    protected int mActivityCount = 0;
    /**
     * Only ever set to true in this class, never reset here.
     */
    protected boolean enteredBackground = false;

    /**
     * Compared with Activity.getLocalClassName(), which drops the app package prefix, so this must
     * match that form.
     */
    protected String mainActivityName = "org.cocos2dx.javascript.AppActivity";


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        checkPolicyState();
        preloadMixWebRes();
    }

    /**
     * Without the meta-data flag, or once acceptance is stored, LauncherMain goes straight to the
     * main activity. Otherwise the policy screen is launched first and is told which activity to
     * open after it.
     */
    protected void checkPolicyState() {
        LauncherMain.mMainActivityClass = getMainActivity();
        boolean hasPolicy = (Boolean) MetaDataUtil.getMetaDataValue(getApplicationContext(), "policy.config");
        Log.w("BaseApplication", "checkPolicyState: hasPolicy = " + hasPolicy);
        if (!hasPolicy) {
            return;
        }

        boolean policyPass = PolicyUtil.getPrivacyState(getApplicationContext());
        Log.w("BaseApplication", "checkPolicyState: policyPass = " + policyPass);
        if (policyPass) {
            return;
        }

        Log.w("BaseApplication", "checkPolicyState: showPolicy = true");
        PrivatePolicyActivity.mMainActivityClass = getMainActivity();
        LauncherMain.mMainActivityClass = PrivatePolicyActivity.class;
    }

    private void preloadMixWebRes() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getLocalClassName().equals(mainActivityName)) {
            LauncherMain.mAppActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        Log.d("TAG", "onActivityStopped: " + activity.getLocalClassName());
        // 退到后台
        if (activity.getLocalClassName().equals(mainActivityName)) {
            // The reference is cleared only when the activity is finishing, so a main activity
            // that is merely stopped stays recorded.
            if (activity.isFinishing()) {
                LauncherMain.mAppActivity = null;
            }
            // Example: the main activity stops while another activity of the app is still started,
            // so the count is 1 and no background flag is set.
            if (mActivityCount == 0) {
                // 真退到后台！！！
                enteredBackground = true;
                Log.e("Application", "onActivityStopped: 真退到后台！！！！");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The activity to show once the privacy step is passed or skipped.
     */
    protected abstract Class<? extends Activity> getMainActivity();
}
