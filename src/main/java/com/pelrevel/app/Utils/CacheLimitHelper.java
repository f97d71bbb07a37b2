/*
 * Maps the stored cache setting to a number: 0 gives 200, 1 gives 100, 2 gives 300, and any other
 * stored value falls back to 200.
 */
package com.pelrevel.app.Utils;

import android.content.Context;

public class CacheLimitHelper {

    public static int getCacheLocation(Context context) {
        CacheLocationPrefs cacheLocationPrefs = new CacheLocationPrefs(context);
        int cacheLocation = 200;

        switch (cacheLocationPrefs.getCacheLocation()) {
            case 0:
                cacheLocation = 200;
                break;
            case 1:
                cacheLocation = 100;
                break;
            case 2:
                cacheLocation = 300;
                break;
        }
        return cacheLocation;
    }

}
