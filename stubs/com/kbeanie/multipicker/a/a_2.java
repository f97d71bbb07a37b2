// Stand-in for multipicker's CameraImagePicker: starts the camera (request 4222) writing to a new file and
// hands that file on when it holds a picture.
package com.kbeanie.multipicker.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;

public class a_2 extends ImagePickerImpl {
    private String path;

    public a_2(Activity activity) {
        super(activity);
    }

    public String a() {
        File file = newFile(false);
        path = file.getPath();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 4222);
        return path;
    }

    public void a(String path) {
        this.path = path;
    }

    public void a(Intent data) {
        if (path != null && new File(path).length() > 0) {
            // Delivered at once on this thread; multipicker processes the file on a background
            // thread first.
            deliver(path);
        } else {
            callback.a("No image captured");
        }
    }
}
