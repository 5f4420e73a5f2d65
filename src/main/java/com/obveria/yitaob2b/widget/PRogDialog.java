/*
 * Keeps at most one progress dialog in a static field: showing first dismisses and drops the
 * current one, and dismissing clears the field.
 */
package com.obveria.yitaob2b.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class PRogDialog {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String text) {
        ProgressDialogDismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // Not cancelable, so the dialog stays up until ProgressDialogDismiss is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void ProgressDialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
