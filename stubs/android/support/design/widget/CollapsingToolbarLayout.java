// Stand-in for the design library's CollapsingToolbarLayout: a plain FrameLayout, no collapsing.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    /**
     * Only this two-argument constructor exists, whereas the library class can also be built from
     * a Context alone.
     */
    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
