// The ad network is not rebuilt here: showAD is a plain stand-in that shows no ad and reports back
// at once. HOST, the base address of the service and privacy pages, is the "host" setting in
// res/values/config.xml, pointing at this machine.
package com.drarovia.slshalou.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ADSDK {
    private static final ADSDK INSTANCE = new ADSDK();

    /** False: the ad path runs before some screens. */
    public static boolean mIsGDT = false;

    /** Set by MyApp from the "host" setting. */
    public static String HOST;

    public interface OnADFinishListener {
        void result(boolean isFinish);
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stand-in: shows no ad and reports the ad finished. */
    public void showAD(Context context, boolean isFull, OnADFinishListener listener) {
        listener.result(true);
    }
}
