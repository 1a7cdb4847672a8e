/*
 * Shows a confirmation dialog with caller-given texts and reports which of its two buttons was
 * pressed through OnResultClickListener.
 */
package com.drarovia.slshalou.Util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A two-button dialog: OK gives true, cancel gives false.
 */
public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isOk);
    }

    public static void showSureDialog(Context context, String title, String message, boolean cancelable,
                                      boolean cancelOutside, String cancelText, String okText,
                                      final OnResultClickListener listener) {
        // Closing the dialog by back or an outside tap, where allowed, runs neither lambda, so the
        // listener then hears nothing.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, (d, which) -> listener.result(false))
                .setPositiveButton(okText, (d, which) -> listener.result(true))
                .create();
        // Set on the built dialog, since the builder only controls whether back may cancel it.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }
}
