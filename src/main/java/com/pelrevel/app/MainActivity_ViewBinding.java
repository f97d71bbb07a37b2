/*
 * Connects a MainActivity to a layout holding a header, a tab bar and pager, a drawer layout with
 * ripple-wrapped entries, badge views and several decorative views. Only the drawer icon and
 * searchlocationbtn get click listeners here, both debounced and forwarded to
 * target.onViewClicked. The other ripple entries are only stored; this binder attaches no handler
 * to them. unbind runs once, nulling every field and detaching the two listeners so those views no
 * longer reference the activity.
 */
package com.pelrevel.app;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.nightonke.boommenu.BoomMenuButton;
import com.romainpiel.shimmer.ShimmerTextView;
import com.pelrevel.app.Utils.RevealBackgroundView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Both click-bound views are kept in fields so unbind can clear their listeners.
   */
  private View drawerView;

  private View searchlocationbtnView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.headerlayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'headerlayout'", RelativeLayout.class);
    // The drawer field is an ImageView icon; the DrawerLayout itself is bound separately at the
    // end as drawerLayout.
    view = Utils.findRequiredView(source, R.id.drawer, "field 'drawer' and method 'onViewClicked'");
    target.drawer = Utils.castView(view, R.id.drawer, "field 'drawer'", ImageView.class);
    drawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unreadmsg = Utils.findRequiredViewAsType(source, R.id.unreadmsg, "field 'unreadmsg'", TextView.class);
    target.unreadmsgcountlayout = Utils.findRequiredViewAsType(source, R.id.unreadmsgcountlayout, "field 'unreadmsgcountlayout'", RelativeLayout.class);
    // Field and ID names differ on several lines here (tabLayout from R.id.tabs, shimmerTextView
    // from R.id.shimmer_tv, boomMenuButton from R.id.boom). The quoted name in the error text
    // follows the field, not the ID.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.collapse_toolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapse_toolbar'", CollapsingToolbarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.shimmerTextView = Utils.findRequiredViewAsType(source, R.id.shimmer_tv, "field 'shimmerTextView'", ShimmerTextView.class);
    target.boomMenuButton = Utils.findRequiredViewAsType(source, R.id.boom, "field 'boomMenuButton'", BoomMenuButton.class);
    target.vRevealBackground = Utils.findRequiredViewAsType(source, R.id.vRevealBackground, "field 'vRevealBackground'", RevealBackgroundView.class);
    // Bound like the drawer: fetched as a plain View, cast to ImageButton, and given a debounced
    // listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.searchlocationbtn, "field 'searchlocationbtn' and method 'onViewClicked'");
    target.searchlocationbtn = Utils.castView(view, R.id.searchlocationbtn, "field 'searchlocationbtn'", ImageButton.class);
    searchlocationbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    target.rippleviewuserprofile = Utils.findRequiredViewAsType(source, R.id.rippleviewuserprofile, "field 'rippleviewuserprofile'", RippleView.class);
    // A second TextView and RelativeLayout badge pair, bound and cleared independently of
    // unreadmsg and unreadmsgcountlayout.
    target.unreadmsg1 = Utils.findRequiredViewAsType(source, R.id.unreadmsg1, "field 'unreadmsg1'", TextView.class);
    target.unreadmsgcountlayout1 = Utils.findRequiredViewAsType(source, R.id.unreadmsgcountlayout1, "field 'unreadmsgcountlayout1'", RelativeLayout.class);
    target.rippleviewchathistory = Utils.findRequiredViewAsType(source, R.id.rippleviewchathistory, "field 'rippleviewchathistory'", RippleView.class);
    target.rippleviewproversion = Utils.findRequiredViewAsType(source, R.id.rippleviewproversion, "field 'rippleviewproversion'", RippleView.class);
    // The two dividers are bound as plain View with no cast, so any view class at these IDs is
    // accepted.
    target.proversiondivider = Utils.findRequiredView(source, R.id.proversiondivider, "field 'proversiondivider'");
    target.rippleviewwhatsappweb = Utils.findRequiredViewAsType(source, R.id.rippleviewwhatsappweb, "field 'rippleviewwhatsappweb'", RippleView.class);
    target.removeadsdivider = Utils.findRequiredView(source, R.id.removeadsdivider, "field 'removeadsdivider'");
    target.rippleviewremoveads = Utils.findRequiredViewAsType(source, R.id.rippleviewremoveads, "field 'rippleviewremoveads'", RippleView.class);
    target.rippleviewbugreport = Utils.findRequiredViewAsType(source, R.id.rippleviewbugreport, "field 'rippleviewbugreport'", RippleView.class);
    target.rippleviewlanguage = Utils.findRequiredViewAsType(source, R.id.rippleviewlanguage, "field 'rippleviewlanguage'", RippleView.class);
    target.rippleviewsettings = Utils.findRequiredViewAsType(source, R.id.rippleviewsettings, "field 'rippleviewsettings'", RippleView.class);
    // Bound last, but order is not significant, because each lookup searches source on its own.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerlayout = null;
    target.drawer = null;
    target.unreadmsg = null;
    target.unreadmsgcountlayout = null;
    target.tabLayout = null;
    target.collapse_toolbar = null;
    target.viewpager = null;
    target.shimmerTextView = null;
    target.boomMenuButton = null;
    target.vRevealBackground = null;
    target.searchlocationbtn = null;
    target.coordinatorlayout = null;
    target.rippleviewuserprofile = null;
    target.unreadmsg1 = null;
    target.unreadmsgcountlayout1 = null;
    target.rippleviewchathistory = null;
    target.rippleviewproversion = null;
    target.proversiondivider = null;
    target.rippleviewwhatsappweb = null;
    target.removeadsdivider = null;
    target.rippleviewremoveads = null;
    target.rippleviewbugreport = null;
    target.rippleviewlanguage = null;
    target.rippleviewsettings = null;
    target.drawerLayout = null;

    // Only these two views received listeners; each captured the constructor's final target, so
    // clearing them releases the activity.
    drawerView.setOnClickListener(null);
    drawerView = null;
    searchlocationbtnView.setOnClickListener(null);
    searchlocationbtnView = null;
  }
}
