/*
 * Builds, on each call, an alert dialog holding one EditText and passes the typed text to the
 * caller's EditMethod only when the positive button is pressed.
 */
package com.drarovia.slshalou.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A dialog with one text field and OK/cancel; OK hands the text to the caller.
 */
public class EditDialogUtil {
    private static final EditDialogUtil INSTANCE = new EditDialogUtil();

    public interface EditMethod {
        void edit(String content);
    }

    public static EditDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * inputType takes android.text.InputType flags; value pre-fills the field, and hint shows
     * while it is empty.
     */
    public void edit(Context context, int inputType, String title, String hint, String value, final EditMethod method) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        // The negative button has no listener and only closes the dialog; the positive one may
        // hand back an empty string.
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> method.edit(editText.getText().toString()))
                .show();
    }
}
