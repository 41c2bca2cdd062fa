/*
 * Keeps at most one indeterminate progress dialog in a static field. show dismisses any current
 * dialog before opening another, and dismiss clears the field so isShowing then reports false.
 */
package com.dortaza.profiletracker.loadingindicator;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog with a message at a time.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
