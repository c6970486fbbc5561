/*
 * Game activity that makes itself UnityPlayer's current activity and routes hardware keys: the
 * back key goes to Ads.exit first, volume keys change media volume directly, and every other key
 * is reported as handled.
 */
package com.ht.adsdk.ya;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.cocos2dx.javascript.AppActivity;

public class GameActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static reference already points at this activity
        // while the superclass runs its own creation.
        UnityPlayer.currentActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When Ads.exit returns true the back key is reported as unhandled; otherwise it falls
            // through to the final return true.
            if (Ads.exit(this)) {
                return false;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 获取 AudioManager 服务
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // 调整媒体音量（STREAM_MUSIC）并显示系统音量条
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
            );
            // 消耗事件
            return true;
        }

        return true;
    }
}
