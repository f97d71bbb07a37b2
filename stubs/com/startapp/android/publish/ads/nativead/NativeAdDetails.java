// Stand-in for StartApp's NativeAdDetails: no native ad ever arrives.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    void sendImpression(Context context);
}
