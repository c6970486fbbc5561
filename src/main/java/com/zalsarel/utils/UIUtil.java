/*
 * Static display helpers that read an activity's display refresh rate and put an activity window
 * into immersive full screen with the screen kept on and translucent bars. They also draw a
 * left-hand share of a bitmap, scaled into a new bitmap.
 */
package com.zalsarel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class UIUtil {
    public static float getRefreshRate(Context context) {
        // The context must be an Activity, since it is cast without a check.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getRefreshRate();
    }

    /**
     * 隐藏系统UI层
     */
    public static void hideSystemUI(Activity activity, boolean add) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        // 全屏显示
        View decorView = activity.getWindow().getDecorView();
        // add=true sets only the immersive flag; otherwise content is laid out under the bars,
        // which are hidden in sticky immersive mode.
        int uiVisibility = add ?
                View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // The chosen flags replace the decor view's previous visibility flags rather than adding
        // to them.
        decorView.setSystemUiVisibility(uiVisibility);
        // Passing the same flag as value and mask only switches keep-screen-on on.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置状态栏背景透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * @param bitmap 源图像，未缩放
     * @param width 最终的图像宽度
     * @param height 最终的图像高度
     * @param progress 截取图像部分占原图宽度的比例，从左边开始，1.0f 表示整个宽度
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, float progress) {
        // Values above 1 are limited to the full width.
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 400×200 source, a 800×400 target and progress 0.5 draw source rect
        // (0,0,200,200) into (0,0,400,400), leaving the right half of the output undrawn.
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, (int)(bitmapWidth * progress), bitmapHeight),
                new Rect(0, 0, (int) (width * progress), height),
                null);
        // Detaches the canvas so it no longer holds the output bitmap.
        canvas.setBitmap(null);
        return output;
    }

    /**
     * Target size is the source size times ratio, cut to int. For example, 400×300 at ratio 1.5
     * gives 600×450.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double ratio, float progress) {
        return scaleBitmap(bitmap,
                (int)(bitmap.getWidth() * ratio),
                (int)(bitmap.getHeight() * ratio),
                progress);
    }
}
