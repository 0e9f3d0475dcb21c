/*
 * Holds at most one ProgressDialog in a static field shared by all callers. Showing a dialog
 * always dismisses the previous one first, dismissing clears the field, and message updates do
 * nothing when no dialog is held.
 */
package com.drabetix.shclapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 全局唯一的加载对话框 */
public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                                    DialogInterface.OnCancelListener listener) {
        // Dismissing first means a dialog from an earlier call is never left on screen without a
        // reference.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes isShowing false and turns a repeat dismiss into a no-op.
            progressDialog = null;
        }
    }

    public static void updateLoadingMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }
}
