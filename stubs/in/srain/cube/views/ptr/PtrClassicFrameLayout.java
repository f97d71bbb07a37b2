// Stand-in for PtrClassicFrameLayout (in.srain.cube pull-to-refresh): PtrFrameLayout without the classic header.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas the library uses this object to keep the last update time its header
     * shows.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
