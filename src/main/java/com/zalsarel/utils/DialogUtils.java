/*
 * Shows an alert with a fixed title, the given message, an OK button and an optional cancel
 * button, which an outside touch cannot dismiss.
 */
package com.zalsarel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static void showDialog(Context context, String content, String okText, DialogInterface.OnClickListener onOk) {
        showDialog(context, content, okText, onOk, null, null);
    }

    public static void showDialog(Context context, String content, String okText, DialogInterface.OnClickListener onOk, String cancelText, DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        builder.setPositiveButton(okText, onOk);
        // The negative button is added only when both its text and its listener are non-null. The
        // short overload passes nulls, so it shows OK only.
        if (cancelText != null && onCancel != null) {
            builder.setNegativeButton(cancelText, onCancel);
        }
        AlertDialog dialog = builder.create();
        // setCancelable is not called, so the back key can still close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.show();
    }
}
