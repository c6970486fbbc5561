package com.zalsarel.app;

import android.app.Activity;

import com.zalsarel.application.BaseApplication;

import com.ht.adsdk.ya.GameActivity;

public class MyApplication extends BaseApplication {
    
    @Override
    public void onCreate() {
        mainActivityName = GameActivity.class.getName();
        super.onCreate();
    }

    /**
     * Supplies GameActivity as the main activity; PrivatePolicyActivity may be placed ahead of it.
     */
    @Override
    protected Class<? extends Activity> getMainActivity() {
        return GameActivity.class;
    }
}
