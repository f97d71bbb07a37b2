/*
 * Connects a LocationTrackerActivity to the views of a layout. The constructor finds each view in
 * source by ID, casts it to the field's type and stores it on the activity. It also attaches
 * debounced click listeners to four of these views, all forwarding to target.onViewClicked, which
 * must branch on the clicked view's ID. unbind reverses this exactly once, clearing the activity's
 * view fields and detaching those listeners.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.startapp.android.publish.ads.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class LocationTrackerActivity_ViewBinding implements Unbinder {
  private LocationTrackerActivity target;

  /**
   * The four click-bound views are kept in these fields only so unbind can remove their listeners.
   */
  private View btnchangeView;

  private View btngenderfilterView;

  private View locationpermissionbtnView;

  private View gpsenablenbtnView;

  public LocationTrackerActivity_ViewBinding(final LocationTrackerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from source or the view is not of the named
    // class. The quoted text names the field in that error.
    target.backtbn = Utils.findRequiredViewAsType(source, R.id.backtbn, "field 'backtbn'", RippleView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Click-bound views are fetched as a plain View first, so the same reference can be cast into
    // the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btnchange, "field 'btnchange' and method 'onViewClicked'");
    target.btnchange = Utils.castView(view, R.id.btnchange, "field 'btnchange'", ImageButton.class);
    btnchangeView = view;
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btngenderfilter, "field 'btngenderfilter' and method 'onViewClicked'");
    target.btngenderfilter = Utils.castView(view, R.id.btngenderfilter, "field 'btngenderfilter'", ImageView.class);
    btngenderfilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userlistview = Utils.findRequiredViewAsType(source, R.id.userlistview, "field 'userlistview'", ListView.class);
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    target.norecordimage = Utils.findRequiredViewAsType(source, R.id.norecordimage, "field 'norecordimage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locationpermissionbtn, "field 'locationpermissionbtn' and method 'onViewClicked'");
    target.locationpermissionbtn = Utils.castView(view, R.id.locationpermissionbtn, "field 'locationpermissionbtn'", TextView.class);
    locationpermissionbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gpsenablenbtn, "field 'gpsenablenbtn' and method 'onViewClicked'");
    target.gpsenablenbtn = Utils.castView(view, R.id.gpsenablenbtn, "field 'gpsenablenbtn'", TextView.class);
    gpsenablenbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.permissionlayout = Utils.findRequiredViewAsType(source, R.id.permissionlayout, "field 'permissionlayout'", LinearLayout.class);
    target.startAppBanner1 = Utils.findRequiredViewAsType(source, R.id.startAppBanner1, "field 'startAppBanner1'", Banner.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", RelativeLayout.class);
    // The field is named mPtrFrame but is bound from R.id.rotate_header_grid_view_frame; renaming
    // either side means updating this line.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_grid_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    LocationTrackerActivity target = this.target;
    // A second unbind throws rather than silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backtbn = null;
    target.title = null;
    target.btnchange = null;
    target.btngenderfilter = null;
    target.userlistview = null;
    target.coordinatorlayout = null;
    target.norecordimage = null;
    target.locationpermissionbtn = null;
    target.gpsenablenbtn = null;
    target.permissionlayout = null;
    target.startAppBanner1 = null;
    target.bottomlayout = null;
    target.mPtrFrame = null;

    // The listeners capture the constructor's final target, so they are removed here to keep these
    // views from holding the activity reachable.
    btnchangeView.setOnClickListener(null);
    btnchangeView = null;
    btngenderfilterView.setOnClickListener(null);
    btngenderfilterView = null;
    locationpermissionbtnView.setOnClickListener(null);
    locationpermissionbtnView = null;
    gpsenablenbtnView.setOnClickListener(null);
    gpsenablenbtnView = null;
  }
}
