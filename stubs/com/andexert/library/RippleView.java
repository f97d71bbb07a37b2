// Stand-in for RippleView (com.andexert.library): a RelativeLayout that reports a completed tap to its listener, no ripple drawn.
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    private OnRippleCompleteListener listener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    public void setOnRippleCompleteListener(a_2 listener) {
        setOnRippleCompleteListener((OnRippleCompleteListener) listener::a);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isEnabled() || listener == null) {
            return handled;
        }
        // Called at once in performClick; the library's RippleView calls it only after the ripple
        // animation finishes.
        listener.onComplete(this);
        return true;
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public interface a_2 {
        void a(RippleView rippleView);
    }
}
