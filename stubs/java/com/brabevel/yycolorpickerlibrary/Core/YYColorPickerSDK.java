// Stand-in for the maker's colour picker library (com.brabevel.yycolorpickerlibrary), which no
// registry serves: a dialog listing named colours, the given one checked; a pick hands it back.
package com.brabevel.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();
    private static final String[] NAMES = {"黑色", "白色", "红色", "绿色", "蓝色", "黄色", "青色", "品红", "灰色"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    public interface OnColorListener {
        void result(int color, String colorName);
    }

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    public void choseColor(Context context, int color, boolean cancelable, final OnColorListener listener) {
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context).setTitle("选择颜色").setCancelable(cancelable)
                .setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.result(COLORS[which], NAMES[which]);
                })
                .show();
    }
}
