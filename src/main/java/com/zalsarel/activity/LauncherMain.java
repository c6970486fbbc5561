/*
 * Launcher screen without ads that waits delayMillis on the main thread, then starts the Activity
 * class stored in the static mMainActivityClass and closes itself; that static must be assigned
 * before this activity is created.
 */
package com.zalsarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zalsarel.utils.UIUtil;

/**
 * 不带广告的启动页
 */
public class LauncherMain extends Activity {

    /**
     * Read when onCreate posts the Runnable; with the default 0 the switch happens on the next
     * main-loop turn.
     */
    protected long delayMillis = 0l;
    public static Activity mAppActivity;
    public static Class<? extends Activity> mMainActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtil.hideSystemUI(this,true);
        // When mAppActivity is already set, this launcher closes at once without starting
        // anything.
        if (mAppActivity != null){
            finish();
            return;
        }
        Activity context = this;
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Without a target class the error is printed and shown in a toast, and the
                // launcher stays open because finish is skipped.
                if (mMainActivityClass == null){
                    System.err.println("请在LauncherMain启动前设置：" + "LauncherMain.mMainActivityClass = AppActivity.class;");
                    Toast.makeText(getApplicationContext(),"请在LauncherMain启动前设置：" + "LauncherMain.mMainActivityClass = AppActivity.class;",Toast.LENGTH_LONG).show();
                    return;
                }
                /* Create an Intent that will start the main Activity. */
                Intent mainIntent = new Intent(context, mMainActivityClass);
                startActivity(mainIntent);
                finish();
            }
        }, delayMillis); /* 在这里设置启动到游戏的时间间隔 */
    }
}
