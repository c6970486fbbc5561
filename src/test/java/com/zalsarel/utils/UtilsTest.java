/*
 * Exercises DialogUtils.showDialog's title and cancel button, and both overloads of
 * UIUtil.scaleBitmap. NATIVE graphics mode makes drawing real, so getPixel returns the colours
 * actually drawn.
 */
package com.zalsarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tip dialog and the splash's bitmap scaling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    /**
     * Shows a dialog with the given cancel text and listener, checks that the title is always "提示"
     * whatever the message, and returns the negative button's visibility.
     */
    private static int negativeButton(Activity activity, String cancelText, DialogInterface.OnClickListener onCancel) {
        DialogUtils.showDialog(activity, "确定吗？", "确定", null, cancelText, onCancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        return dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility();
    }

    @Test
    public void theTipDialogHasACancelButtonOnlyWhenBothItsTextAndListenerAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogInterface.OnClickListener listener = (dialog, which) -> { };
        // Only when both the text and the listener are given is the button visible; a null in
        // either one gives GONE.
        assertEquals(View.VISIBLE, negativeButton(activity, "取消", listener));
        assertEquals(View.GONE, negativeButton(activity, "取消", null));
        assertEquals(View.GONE, negativeButton(activity, null, listener));
    }

    @Test
    public void scaleBitmapDrawsTheLeftShareOfTheSourceIntoTheSameShareOfTheOutput() {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // The 0.5 share draws the left half of the 400x200 source, 200 px, into the left half of
        // the 200x100 output, 100 px. So x=90 is red, while x=110 stays transparent.
        Bitmap half = UIUtil.scaleBitmap(source, 200, 100, 0.5f);
        assertEquals(200, half.getWidth());
        assertEquals(100, half.getHeight());
        assertEquals(Color.RED, half.getPixel(90, 50));
        assertEquals(Color.TRANSPARENT, half.getPixel(110, 50));

        // A factor of 0.5 turns 301x101 into 150.5x50.5, and the expected 150x50 shows the sizes
        // are truncated, not rounded.
        Bitmap odd = UIUtil.scaleBitmap(Bitmap.createBitmap(301, 101, Bitmap.Config.ARGB_8888), 0.5, 1f);
        assertEquals(150, odd.getWidth());
        assertEquals(50, odd.getHeight());
    }
}
