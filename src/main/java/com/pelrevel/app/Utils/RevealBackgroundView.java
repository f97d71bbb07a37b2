/*
 * A plain View subclass with only the inflation constructor, so it can be declared in layouts.
 */
package com.pelrevel.app.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of the main screen; the layout behind it gives the colour.
 */
public class RevealBackgroundView extends View {

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
