// Stand-in for StartApp's StartAppAd: never ready, shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Always returns false without showing anything or calling the listener, whereas the real SDK
     * displays a loaded ad.
     */
    public boolean showAd(AdDisplayListener listener) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
