/*
 * Keeps the screen on while the service exists: onCreate takes a screen wake lock with no timeout
 * and onDestroy releases it, so the lock is held from creation until destruction.
 */
package com.zalsarel.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 游戏运行期间保持屏幕常亮：创建时持有屏幕唤醒锁，销毁时释放
 */
public class ScreenWakeUpService extends Service {
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MixApp:ScreenWakeUp");
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
