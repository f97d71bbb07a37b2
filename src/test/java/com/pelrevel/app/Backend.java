package com.pelrevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Waits for the stand-in server's answers to reach the app, and reads a user's record from the server. */
public final class Backend {
    private Backend() {
    }

    /** Runs the main looper until the condition holds (Retrofit and upload answers are posted to it), at most 5 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before every pause. There are at most 100 rounds of a 50 ms
        // sleep followed by an idle, about 5 s in total. A reply that lands in round 3 makes the
        // loop stop there, and the final call returns true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Signs in on the server as a second device would and returns the user's record (data of user/login). */
    public static JSONObject signIn(String countryCode, String number) throws Exception {
        // The body holds only country_code and contact_no. getInputStream throws IOException on an
        // HTTP error status, and a reply without a data object throws JSONException.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/user/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("country_code", countryCode).put("contact_no", number).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(reply).getJSONObject("data");
    }
}
