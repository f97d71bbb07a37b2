// Stand-in for PtrFrameLayout (in.srain.cube pull-to-refresh): a FrameLayout that starts a refresh on a long enough pull or autoRefresh(), until refreshComplete(); no header drawn.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    private static final int HEADER_HEIGHT_DP = 60;

    private PtrHandler handler;
    private boolean refreshing;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    /**
     * Close durations and keep-header are ignored, since this stub animates nothing.
     */
    public void setDurationToClose(int duration) {
    }

    public void setDurationToCloseHeader(int duration) {
    }

    /**
     * Ignored: a refresh always waits for release past the threshold, while the library's
     * pull-to-refresh mode starts it as soon as the pull passes it.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeader) {
    }

    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // The header argument is always null, where the library passes its header view.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && handler != null
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && handler.checkCanDoRefresh(this, getChildAt(0), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = (ev.getY() - downY) / resistance;
        float needed = ratioOfHeaderHeightToRefresh * HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= needed) {
            startRefresh();
        }
        return true;
    }

    private void startRefresh() {
        if (refreshing || handler == null) {
            return;
        }
        refreshing = true;
        handler.onRefreshBegin(this);
    }
}
