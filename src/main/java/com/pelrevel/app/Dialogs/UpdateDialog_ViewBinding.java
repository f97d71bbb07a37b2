/*
 * Binds UpdateDialog's annotated fields to views found in a source view and routes clicks on the
 * update and remind-later buttons to the dialog's onViewClicked. The constructor sets every field
 * and listener. unbind reverses this once, nulling the dialog's fields and detaching both
 * listeners.
 */
package com.pelrevel.app.Dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrevel.app.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Kept here so unbind can still detach the click listener after the dialog's own field has been
   * cleared.
   */
  private View updateButtonView;
  private View remindLaterView;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.messagebox = Utils.findRequiredViewAsType(source, R.id.message, "field 'messagebox'", TextView.class);
    // A required view: findRequiredView throws if the id is missing from source, naming the field
    // and method in the message.
    View updateButton = Utils.findRequiredView(source, R.id.updatebn, "field 'updatebn' and method 'onViewClicked'");
    target.updatebn = Utils.castView(updateButton, R.id.updatebn, "field 'updatebn'", TextView.class);
    this.updateButtonView = updateButton;
    // The debouncing listener drops a click that follows another too quickly, so rapid taps reach
    // onViewClicked once.
    updateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound without a cast because the field is declared as a plain View.
    target.laterdivider = Utils.findRequiredView(source, R.id.laterdivider, "field 'laterdivider'");
    View remindLater = Utils.findRequiredView(source, R.id.remindmelaterbtn, "field 'remindmelaterbtn' and method 'onViewClicked'");
    target.remindmelaterbtn = Utils.castView(remindLater, R.id.remindmelaterbtn, "field 'remindmelaterbtn'", TextView.class);
    this.remindLaterView = remindLater;
    remindLater.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagebox = null;
    target.updatebn = null;
    target.laterdivider = null;
    target.remindmelaterbtn = null;

    this.updateButtonView.setOnClickListener(null);
    this.updateButtonView = null;
    this.remindLaterView.setOnClickListener(null);
    this.remindLaterView = null;
  }
}
