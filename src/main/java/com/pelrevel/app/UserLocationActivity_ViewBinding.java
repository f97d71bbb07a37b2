/*
 * Binds UserLocationActivity's coordinatorlayout field to the view with that id in the given
 * source view, and nulls the field again on unbind.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserLocationActivity_ViewBinding implements Unbinder {
  private UserLocationActivity target;

  public UserLocationActivity_ViewBinding(UserLocationActivity target, View source) {
    this.target = target;

    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    UserLocationActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorlayout = null;
  }
}
