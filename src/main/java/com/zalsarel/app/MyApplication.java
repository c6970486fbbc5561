package com.zalsarel.app;

import android.app.Activity;

import com.zalsarel.application.BaseApplication;

import org.cocos2dx.javascript.AppActivity;

public class MyApplication extends BaseApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Supplies AppActivity as the main activity; PrivatePolicyActivity may be placed ahead of it.
     */
    @Override
    protected Class<? extends Activity> getMainActivity() {
        return AppActivity.class;
    }
}
