// Stand-in for Google Mobile Ads' VideoController under its short name; the body is VideoController.
package com.google.android.gms.ads;

public abstract class i_2 extends VideoController {

    public abstract static class a_2 extends VideoLifecycleCallbacks {
    }
}
