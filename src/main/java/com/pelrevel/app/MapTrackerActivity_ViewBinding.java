/*
 * Assigns MapTrackerActivity's backtbn and coordinatorlayout fields from views found by id in the
 * given source view, failing if either view is absent or of the wrong type. unbind nulls both
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;

public class MapTrackerActivity_ViewBinding implements Unbinder {
  private MapTrackerActivity target;

  public MapTrackerActivity_ViewBinding(MapTrackerActivity target, View source) {
    this.target = target;

    target.backtbn = Utils.findRequiredViewAsType(source, R.id.backtbn, "field 'backtbn'", RippleView.class);
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    MapTrackerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backtbn = null;
    target.coordinatorlayout = null;
  }
}
