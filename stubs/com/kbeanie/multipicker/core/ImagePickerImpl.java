// Stand-in for multipicker's ImagePickerImpl: what the camera and gallery pickers share.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.os.Environment;

import com.kbeanie.multipicker.a.a.b_2;

import java.io.File;
import java.util.Collections;

public abstract class ImagePickerImpl {
    protected final Activity activity;
    protected b_2 callback;

    protected ImagePickerImpl(Activity activity) {
        this.activity = activity;
    }

    public void a(b_2 callback) {
        this.callback = callback;
    }

    /**
     * This and the next flag are ignored; with them on, multipicker makes thumbnails and reads
     * image metadata.
     */
    public void a(boolean generateThumbnails) {
    }

    public void b(boolean generateMetadata) {
    }

    protected File newFile(boolean cacheDir) {
        File dir = cacheDir ? activity.getExternalCacheDir() : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    protected void deliver(String path) {
        callback.a(Collections.singletonList(new com.kbeanie.multipicker.a.b.b_2(path)));
    }
}
