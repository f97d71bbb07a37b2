// Stand-in for StartApp's Ad: no ad ever exists.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
