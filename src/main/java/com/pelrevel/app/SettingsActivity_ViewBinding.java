/*
 * Wires SettingsActivity's annotated fields and its onViewClicked method to views found under
 * source, and undoes that wiring in unbind. The constructor looks up five views into the
 * activity's fields and gives each of the three buttons a listener that forwards clicks to
 * onViewClicked. unbind nulls those fields and removes the listeners, and it can run only once.
 */
package com.pelrevel.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.Switch;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a second call is detected.
     */
    private SettingsActivity target;

    /**
     * The three clicked views are kept so that unbind can remove their listeners.
     */
    private View view2131296333;
    private View view2131296606;
    private View view2131296456;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, fails here with an IllegalStateException whose
        // message includes the quoted field description.
        target.notificationsoundswitch = Utils.findRequiredViewAsType(source, R.id.notificationsoundswitch, "field 'notificationsoundswitch'", Switch.class);
        target.notificationvibrateswitch = Utils.findRequiredViewAsType(source, R.id.notificationvibrateswitch, "field 'notificationvibrateswitch'", Switch.class);
        target.chatenablebtn = Utils.findRequiredViewAsType(source, R.id.chatenablebtn, "field 'chatenablebtn'", Switch.class);
        target.hidelocationenablebtn = Utils.findRequiredViewAsType(source, R.id.hidelocationenablebtn, "field 'hidelocationenablebtn'", Switch.class);
        target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.backbtn, "method 'onViewClicked'");
        view2131296333 = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.logoutbtn, "method 'onViewClicked'");
        view2131296606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteaccountbtn, "method 'onViewClicked'");
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Reading target into a local and clearing the field first makes a second unbind throw
        // instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationsoundswitch = null;
        target.notificationvibrateswitch = null;
        target.chatenablebtn = null;
        target.hidelocationenablebtn = null;
        target.coordinatorlayout = null;

        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296606.setOnClickListener(null);
        view2131296606 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;

    }
}
