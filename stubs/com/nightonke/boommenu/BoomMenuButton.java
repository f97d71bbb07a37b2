// Stand-in for BoomMenuButton (com.nightonke.boommenu): a plain FrameLayout, no menu.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoomMenuButton extends FrameLayout {

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
