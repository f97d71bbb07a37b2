// Stand-in for Google Mobile Ads' VideoController (also called as i_2); no ad, so no instance is ever made.
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract static class VideoLifecycleCallbacks {

        public void d() {
            onVideoEnd();
        }

        public void onVideoEnd() {
        }
    }

    public abstract void a(VideoLifecycleCallbacks callbacks);

    public abstract boolean b();

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        a(callbacks);
    }

    public boolean hasVideoContent() {
        return b();
    }
}
