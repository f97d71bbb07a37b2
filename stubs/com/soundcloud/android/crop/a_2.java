// Stand-in for soundcloud's Crop builder: source, output and aspect go to CropImageActivity, started for
// result under request code 6709.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class a_2 {
    private final Intent intent = new Intent();

    public a_2(Uri source) {
        intent.setData(source);
    }

    public a_2 a(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public a_2 a(int x, int y) {
        intent.putExtra("aspect_x", x).putExtra("aspect_y", y);
        return this;
    }

    public void a(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 6709);
    }
}
