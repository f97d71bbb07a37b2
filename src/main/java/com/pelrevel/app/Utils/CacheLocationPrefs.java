/*
 * Reads the cache setting from the app's private preferences, returning 0 when none was stored,
 * which CacheLimitHelper maps to 200.
 */
package com.pelrevel.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheLocationPrefs {

    private SharedPreferences prefs;

    public CacheLocationPrefs(Context context) {
        prefs = context.getSharedPreferences("pelrevel_pref", Context.MODE_PRIVATE);
    }

    public int getCacheLocation() {
        return prefs.getInt("key_cache_location", 0);
    }

}
