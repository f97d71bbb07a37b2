// Stand-in for Picasso's RequestCreator: decodes local images on the spot, fetches http(s) ones on a
// background thread, resizes / centre-crops and sets the bitmap (or the error image) on the view, then
// tells the callback, if one was given.
package com.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class v {
    private final Context context;
    private final String path;
    private final int resourceId;
    private int width, height, placeholder, error;
    private boolean centerCrop;
    private e callback;

    v(Context context, String path, int resourceId) {
        this.context = context;
        this.path = path;
        this.resourceId = resourceId;
    }

    public v a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public v b() {
        centerCrop = true;
        return this;
    }

    public v a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public v b(int error) {
        this.error = error;
        return this;
    }

    public void a(ImageView view, e callback) {
        this.callback = callback;
        a(view);
    }

    public void a(final ImageView view) {
        r.targets.put(view, this);
        if (path != null && path.startsWith("http")) {
            // Placeholder is set only for http loads; Picasso sets it before every load that
            // misses its memory cache.
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(path).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                main.post(() -> show(view, result));
            }).start();
        } else if (path != null) {
            // File and resource images decode synchronously on the calling thread with no memory
            // cache; Picasso decodes on its background threads and caches results.
            show(view, BitmapFactory.decodeFile(Uri.parse(path).getPath()));
        } else {
            show(view, BitmapFactory.decodeResource(context.getResources(), resourceId));
        }
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (r.targets.get(view) != this) {
            return;
        }
        if (bitmap != null) {
            // Set directly, without the fade-in Picasso applies by default.
            view.setImageBitmap(transform(bitmap));
        } else if (error != 0) {
            view.setImageResource(error);
        }
        if (callback != null) {
            if (bitmap != null) {
                callback.a();
            } else {
                callback.b();
            }
        }
    }

    private Bitmap transform(Bitmap bitmap) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        if (centerCrop) {
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
            int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                    (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
