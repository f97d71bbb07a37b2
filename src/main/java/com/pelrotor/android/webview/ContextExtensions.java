/*
 * Static helper that fetches the WindowManager system service from any Context and casts it.
 */
package com.pelrotor.android.webview;

import android.content.Context;
import android.view.WindowManager;

public final class ContextExtensions {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
