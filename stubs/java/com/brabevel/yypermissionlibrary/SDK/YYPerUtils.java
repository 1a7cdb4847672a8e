// Stand-in for the maker's permission library (com.brabevel.yypermissionlibrary), which no
// registry serves: the overlay permission, asked of Android for the context given to init.
package com.brabevel.yypermissionlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class YYPerUtils {
    private static Context sContext;

    /** Called once by the application; the static calls use this context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean hasOp() {
        return Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        sContext.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + sContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
