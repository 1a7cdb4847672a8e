/*
 * Starts the given activity class from the context with an explicit intent that carries no extras.
 */
package com.drarovia.slshalou.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }
}
