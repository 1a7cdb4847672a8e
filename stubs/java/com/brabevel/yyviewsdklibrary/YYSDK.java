// Stand-in for the maker's view library (com.brabevel.yyviewsdklibrary), which no registry serves:
// toasts, a bottom list menu, a time dialog and the share sheet, built on plain Android dialogs.
// isRightSign stands in for the maker's signature service and always refuses.
package com.brabevel.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private static Context sContext;

    public enum YToastEnum {
        warn, success
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /** Called once by the application; the static calls use this context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (dialog, which) -> listener.onSelect(which, items[which]))
                .show();
    }

    public void choseTime(Context context, String title, boolean cancelable, boolean cancelOutside,
                          int hour, int min, int second, final OnTimeBack back) {
        LinearLayout layout = new LinearLayout(context);
        final NumberPicker hourPicker = picker(layout, 23, hour);
        final NumberPicker minPicker = picker(layout, 59, min);
        final NumberPicker secondPicker = picker(layout, 59, second);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> back.result(hourPicker.getValue(),
                        minPicker.getValue(), secondPicker.getValue()))
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    private static NumberPicker picker(LinearLayout layout, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        return picker;
    }

    public void jumpShareList(Context context) {
        share(context, "分享应用");
    }

    public void jumpShareSDK(Context context) {
        share(context, "分享给好友");
    }

    private static void share(Context context, String title) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                context.getApplicationInfo().loadLabel(context.getPackageManager())
                        + " market://details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(send, title));
    }

    /** The signature service is not rebuilt: no signature is ever confirmed. */
    public boolean isRightSign(SignEnum sign) {
        return false;
    }
}
