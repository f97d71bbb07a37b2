// Stand-in for PtrDefaultHandler (in.srain.cube pull-to-refresh): content can be pulled down when it cannot scroll up.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Unlike the library class, checkCanDoRefresh is left for subclasses to implement instead of
 * calling checkContentCanBePulledDown.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
