// Stand-in for the maps utils' IconGenerator: draws its content view (over its background, if any) into a bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class b_2 {

    private View content;
    private Drawable background;

    /**
     * Starts with no content and no background; the maps utils' generator starts with a text view
     * on a white bubble.
     */
    public b_2(Context context) {
    }

    public void a(View content) {
        this.content = content;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public Bitmap a() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        int width = Math.max(1, content.getMeasuredWidth());
        int height = Math.max(1, content.getMeasuredHeight());
        content.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        content.draw(canvas);
        return bitmap;
    }
}
