/*
 * Connects UserProfileActivity's five view fields to views found by id in the source view. It
 * routes clicks on the photo, the edit button and the back button to the activity's onViewClicked,
 * which switches on the view id. The three clicked views are held so that unbind can remove their
 * listeners; unbind also nulls the fields and can run only once.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  private View profileImageView;

  private View editButtonView;

  private View backButtonView;

  /**
   * Each lookup carries a description naming the field and method, which is used in the exception
   * raised when a view is missing or has the wrong type.
   */
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileimage' and method 'onViewClicked'");
    target.profileimage = Utils.castView(view, R.id.profile_image, "field 'profileimage'", CircleImageView.class);
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editbutton, "field 'editbutton' and method 'onViewClicked'");
    target.editbutton = Utils.castView(view, R.id.editbutton, "field 'editbutton'", TextView.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    // backbtn has no field in the activity; it is looked up only so the click listener can be
    // attached.
    view = Utils.findRequiredView(source, R.id.backbtn, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileimage = null;
    target.editbutton = null;
    target.username = null;
    target.gender = null;
    target.coordinatorlayout = null;

    // The listeners are removed from the held views so they no longer call onViewClicked on the
    // released activity.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
