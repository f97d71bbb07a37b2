/*
 * Tests UserAgent.companion.fetchUserAgent, called from a worker thread while the test pumps the
 * main looper, and checks that its answer is cached. Also tests WebViewCapture.captureWebView on a
 * WebView whose provider proxies route setFrame to View, so the captured size and drawing-cache
 * state can be checked.
 */
package com.pelrotor.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewProvider;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelpersTest {

    @Test
    public void fetchUserAgentAsksAWebViewOnTheMainThreadOnceAndKeepsTheAnswer() throws Exception {
        // Clearing the stored agent forces the first fetch to build one.
        UserAgent.setUserAgent(null);
        // The fetch runs on a pool thread while the loop below idles the main looper every 10 ms,
        // letting the main-thread work it waits on run. The loop ends once the future completes.
        CompletableFuture<String> agent = CompletableFuture.supplyAsync(
                () -> UserAgent.companion.fetchUserAgent(RuntimeEnvironment.getApplication()));
        while (!agent.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String expected = new WebView(RuntimeEnvironment.getApplication()).getSettings().getUserAgentString();
        assertEquals(expected, agent.get());
        // assertSame demands the very cached string. The 5-second timeout with no looper pumping
        // shows the second call needs no main-thread work.
        assertSame(agent.get(), CompletableFuture.supplyAsync(
                () -> UserAgent.companion.fetchUserAgent(RuntimeEnvironment.getApplication())).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void captureWebViewDrawsTheScreenSizedPage() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        framedByTheView(webView);
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap shot = WebViewCapture.captureWebView(webView);
        assertEquals(screen.widthPixels, shot.getWidth());
        assertEquals(screen.heightPixels, shot.getHeight());
        // Capturing must leave the drawing cache switched off afterwards.
        assertFalse(webView.isDrawingCacheEnabled());
    }

    /** Robolectric's WebView provider ignores frames; the browser's own one hands them to View, as this does. */
    private static void framedByTheView(WebView webView) throws Exception {
        // findSpecial binds View's own setFrame, so calling it on the WebView runs View's body and
        // not any override.
        MethodHandle viewSetFrame = MethodHandles.privateLookupIn(View.class, MethodHandles.lookup()).findSpecial(
                View.class, "setFrame", MethodType.methodType(boolean.class, int.class, int.class, int.class, int.class), View.class);
        // mProvider is private, so it is read and later replaced by reflection.
        Field field = WebView.class.getDeclaredField("mProvider");
        field.setAccessible(true);
        Object provider = field.get(webView);
        Object delegate = ((WebViewProvider) provider).getViewDelegate();
        // The delegate proxy routes setFrame to View's version and passes every other call to the
        // real delegate unchanged.
        Object framed = Proxy.newProxyInstance(WebView.class.getClassLoader(), new Class<?>[]{WebViewProvider.ViewDelegate.class},
                (proxy, method, args) -> method.getName().equals("setFrame")
                        ? viewSetFrame.invoke(webView, args[0], args[1], args[2], args[3]) : method.invoke(delegate, args));
        // The provider proxy hands out the framed delegate and forwards all other calls to the
        // original provider.
        field.set(webView, Proxy.newProxyInstance(WebView.class.getClassLoader(), new Class<?>[]{WebViewProvider.class},
                (proxy, method, args) -> method.getName().equals("getViewDelegate") ? framed : method.invoke(provider, args)));
    }
}
