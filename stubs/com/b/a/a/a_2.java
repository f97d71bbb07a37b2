// Stand-in for android-async-http's AsyncHttpClient: a(context, url, params, handler) posts the params as
// multipart/form-data with HttpURLConnection on a background thread and answers the handler on the main thread.
package com.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a_2 {
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public void a(int timeout) {
        connectTimeout = timeout;
        readTimeout = timeout;
    }

    public void b(int timeout) {
        connectTimeout = timeout;
    }

    public void c(int timeout) {
        readTimeout = timeout;
    }

    public void a(Context context, final String url, final o params, final s handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setDoOutput(true);
                String boundary = "----" + System.currentTimeMillis();
                // Always multipart here; AsyncHttpClient sends a url-encoded form when the params
                // hold no files or streams.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream()) {
                    params.write(out, boundary);
                }
                final int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                final String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                final String message = "HTTP " + status + " " + connection.getResponseMessage();
                connection.disconnect();
                main.post(() -> {
                    if (status / 100 == 2) {
                        // Headers are always null here, while the library passes the response
                        // headers to both callbacks.
                        handler.a(status, null, body);
                    } else {
                        handler.a(status, null, body, new IOException(message));
                    }
                });
            } catch (IOException e) {
                main.post(() -> handler.a(0, null, null, e));
            }
        }).start();
    }
}
