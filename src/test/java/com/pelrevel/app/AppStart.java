/*
 * Command-line entry point that runs the nested Boot test through JUnitCore, prints any failure
 * traces, and exits with 0 only when every test passed. Boot starts BackendServer on port 8089 and
 * launches the app, allowing 3000 ms per screen. It then prints the class of the screen reached
 * and that screen's visible texts. The server is stopped in finally, even if the launch throws.
 */
package com.pelrevel.app;

import android.app.Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start here: Robolectric hosts it with the stand-in server running, and the showing screen is printed. */
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Boot.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Boot {
        @Test
        public void boot() {
            BackendServer server = BackendServer.start(8089);
            try {
                Activity showing = AppHost.launch(3000);
                System.out.println("Showing: " + showing.getClass().getName());
                for (String text : AppHost.visibleTexts(showing)) {
                    System.out.println("  " + text);
                }
            } finally {
                server.stop();
            }
        }
    }
}
