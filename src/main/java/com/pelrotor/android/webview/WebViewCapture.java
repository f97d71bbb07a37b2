/*
 * Renders a WebView into a new Bitmap sized to the display: it allows whole-document drawing where
 * supported, measures and lays out the view at the display's pixel size, builds the drawing cache,
 * waits half a second, then copies the cache and turns caching back off.
 */
package com.pelrotor.android.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;

public final class WebViewCapture {

    @NotNull
    public static final Bitmap captureWebView(@NotNull WebView webView) {
        try {
            // The SDK check guards enableSlowWholeDocumentDraw, which exists only from Lollipop
            // on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.enableSlowWholeDocumentDraw();
            }

// Size the WebView to the screen before drawing it

            DisplayMetrics displayMetrics = new DisplayMetrics();

            Context context = webView.getContext();

            ContextExtensions.getWindowManager(context).getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            webView.measure(width, height);
            webView.layout(0, 0, width, height);

            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache(true);

            // Blocks the calling thread for 500 ms before the cache is read.
            Thread.sleep(500);
            Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
            webView.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Throwable error) {
            // Rethrows anything caught, including a checked InterruptedException from sleep,
            // unchanged and unwrapped.
            throw sneakyThrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
