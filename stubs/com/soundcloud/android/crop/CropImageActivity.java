// Stand-in for soundcloud's CropImageActivity: crops the centre of the source image to the asked aspect,
// writes it as JPEG to the output file and finishes with RESULT_OK (no crop-frame UI).
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only file URIs decode here, unlike soundcloud's content-resolver read.
        Bitmap bitmap = BitmapFactory.decodeFile(intent.getData().getPath());
        if (bitmap != null && output != null) {
            float aspect = (float) intent.getIntExtra("aspect_x", 1) / intent.getIntExtra("aspect_y", 1);
            int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * aspect));
            int height = Math.min(bitmap.getHeight(), Math.round(width / aspect));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When decoding or writing fails this ends with the default RESULT_CANCELED, where
        // soundcloud's activity sets its error result carrying the exception.
        finish();
    }
}
