/*
 * Supplies the default WebView user agent string, caching it in a static field after the first
 * lookup. On a cache miss, fetchUserAgent posts UserAgentFetcher to the main looper and blocks on
 * a LinkedBlockingQueue until run creates a WebView, offers its settings' user agent and destroys
 * it. Checked exceptions from the wait are rethrown unchecked through sneakyThrow.
 */
package com.pelrotor.android.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.LinkedBlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAgent {

    /**
     * Shared cache: null until the first fetch, and setUserAgent can overwrite or clear it from
     * outside.
     */
    private static String userAgent = null;

    @Nullable
    public static final String getUserAgent() {
        return UserAgent.userAgent;
    }

    public static final void setUserAgent(@Nullable String userAgent) {
        UserAgent.userAgent = userAgent;
    }

    public final static class Companion {


        @NotNull
        public final String fetchUserAgent(@NotNull Context context) {
            try {
                if (getUserAgent() != null) {

                    String agent = getUserAgent();
                    if (agent == null) throw new NullPointerException();
                    return agent;

                } else {

                    LinkedBlockingQueue queue = new LinkedBlockingQueue();

                    // The WebView is created on the main thread; this thread waits for its result
                    (new Handler(Looper.getMainLooper())).post(new UserAgentFetcher(context, queue));

                    // take blocks until run offers the string, so fetchUserAgent must not be
                    // called on the main thread, whose looper could then never run the posted
                    // fetcher.
                    setUserAgent((String) queue.take());

                    String agent = getUserAgent();
                    if (agent == null) throw new NullPointerException();
                    return agent;
                }
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        /**
         * The unchecked cast to T is erased at runtime, so the original Throwable, for example an
         * InterruptedException from take, is thrown as-is without being wrapped or declared.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


        private static final class UserAgentFetcher implements Runnable {

            @Override
            public final void run() {
                // The WebView exists only to read its settings and is destroyed before the string
                // is handed to the waiting thread.
                WebView webview = new WebView(context);
                WebSettings webSettings = webview.getSettings();
                String userAgent = webSettings.getUserAgentString();
                webview.destroy();
                queue.offer(userAgent);
            }


            UserAgentFetcher(Context context, LinkedBlockingQueue queue) {
                this.context = context;
                this.queue = queue;
            }

            final Context context;

            final LinkedBlockingQueue queue;

        }

        private Companion() {
        }

    }

    /**
     * The only instance, since Companion's constructor is private.
     */
    public static final Companion companion = new Companion();

}
