// Stand-in for multipicker's ImagePicker: opens the gallery (request 3111) and copies the picked image
// into a file of the chosen cache location.
package com.kbeanie.multipicker.a;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class b_2 extends ImagePickerImpl {
    private int cacheLocation;

    public b_2(Activity activity) {
        super(activity);
    }

    /**
     * The id is ignored and 3111 is always used, while multipicker starts the picker under the id
     * set here.
     */
    public void b(int requestId) {
    }

    public void a(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void a() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3111);
    }

    public void a(Intent data) {
        if (data == null || data.getData() == null) {
            callback.a("No image picked");
            return;
        }
        File file = newFile(cacheLocation == 300);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, file.toPath());
            deliver(file.getPath());
        } catch (IOException e) {
            callback.a(String.valueOf(e.getMessage()));
        }
    }
}
