// Stand-in for the Luban compressor (me.b.a.a_2): on a background thread decodes the image at a reduced
// size, writes it as JPEG into the cache dir and reports the new file on the main thread.
package me.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final File file;

    private a_2(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static a_2 a(Context context, File file) {
        return new a_2(context, file);
    }

    /**
     * The gear is ignored, so compression is always the same: longest side at most 1280 pixels,
     * then JPEG at quality 60.
     */
    public a_2 a(int gear) {
        return this;
    }

    public void a(final d_2 listener) {
        listener.a();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> listener.a(result));
            } catch (IOException e) {
                main.post(() -> listener.a(e));
            }
        }).start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
