package com.pelrevel.app.Utils;

import android.content.Context;

public class CacheLimitHelper {

    public static int getCacheLimit(Context context) {
        CacheLocationPrefs cacheLocationPrefs = new CacheLocationPrefs(context);
        int limit = 200;

        switch (cacheLocationPrefs.getCacheLocation()) {
            case 0:
                limit = 200;
                break;
            case 1:
                limit = 100;
                break;
            case 2:
                limit = 300;
                break;
        }
        return limit;
    }

}
