/*
 * Connects a LoginActivity to a layout holding text input fields, two RadioButtons, two
 * ActionProcessButtons and the two LinearLayouts that contain them. The constructor stores each
 * found view on the activity and routes btnSignIn and btnletsgo through debounced listeners to
 * target.onViewClicked. unbind may run only once; it nulls every field the constructor set and
 * detaches both listeners.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.RadioButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View btnSignInView;

  private View btnletsgoView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws with the quoted field name if the ID is absent from source or the view
    // has a different class.
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextInputEditText.class);
    target.countryripple = Utils.findRequiredViewAsType(source, R.id.countryripple, "field 'countryripple'", RippleView.class);
    target.countrycode = Utils.findRequiredViewAsType(source, R.id.countrycode, "field 'countrycode'", TextInputEditText.class);
    target.contactnumber = Utils.findRequiredViewAsType(source, R.id.contactnumber, "field 'contactnumber'", TextInputEditText.class);
    // Both buttons call the same onViewClicked, so the activity must distinguish them by the
    // clicked view's ID.
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onViewClicked'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", ActionProcessButton.class);
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginlayout = Utils.findRequiredViewAsType(source, R.id.loginlayout, "field 'loginlayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
    // These RadioButtons are the com.rey.material widget, not android.widget.RadioButton, so the
    // cast fails if the layout uses the platform class.
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnletsgo, "field 'btnletsgo' and method 'onViewClicked'");
    target.btnletsgo = Utils.castView(view, R.id.btnletsgo, "field 'btnletsgo'", ActionProcessButton.class);
    btnletsgoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.profilelayout = Utils.findRequiredViewAsType(source, R.id.profilelayout, "field 'profilelayout'", LinearLayout.class);
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The guard works because target is cleared right after it; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.countryripple = null;
    target.countrycode = null;
    target.contactnumber = null;
    target.btnSignIn = null;
    target.loginlayout = null;
    target.name = null;
    target.male = null;
    target.female = null;
    target.btnletsgo = null;
    target.profilelayout = null;
    target.coordinatorlayout = null;

    // Each listener captures the final target from the constructor, so removing them stops the
    // buttons from keeping the activity reachable.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnletsgoView.setOnClickListener(null);
    btnletsgoView = null;
  }
}
