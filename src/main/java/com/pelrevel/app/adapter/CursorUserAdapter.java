/*
 * Renders one people-list row per cursor record. getView moves the adapter's cursor to the row,
 * reads the user_name, gender, profile_pic, distance, city and state columns by name, and fills a
 * cached ViewHolder. It can also show a footer on the last row, toggled through setShowFooter.
 * While a stored preference still holds its default, it inserts a native ad from the
 * application-wide adList into a frame inside some rows. bindAppInstallAd and bindContentAd copy
 * an ad's assets into the matching ad layout before attaching the ad, and taps reach
 * RowClickListener as positions once the ripple finishes.
 */
package com.pelrevel.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.d.a.r;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.R;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.listener.RowClickListener;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class CursorUserAdapter extends SimpleCursorAdapter {

    Context context;
    LayoutInflater inflater;
    RowClickListener listener;
    public boolean showFooter = false;

    /**
     * The cursor given here is what getCursor returns in getView, so it must carry all six columns
     * read there. The footer flag starts from the showFooter argument.
     */
    public CursorUserAdapter(Context context, RowClickListener listener, boolean showFooter, Cursor cursor, String[] from, int[] to) {
        super(context, android.R.layout.simple_list_item_1, cursor, from, to);
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.showFooter = showFooter;
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, so the last row picks up the new footer
     * visibility.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_locationtracker, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.lastmessage);
            viewHolder.rippleView = (RippleView) view.findViewById(R.id.rippleview);
            viewHolder.gender = (TextView) view.findViewById(R.id.gender);
            viewHolder.footerLayout = (RelativeLayout) view.findViewById(R.id.footerlayout);
            viewHolder.profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The adapter's shared cursor is moved to this row before every column read. Any other
        // reader of the same cursor afterwards finds it at this position.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        // Columns are found by name on each bind. gender and profile_pic are dereferenced below,
        // so they must not be null.
        String name = cursor.getString(cursor.getColumnIndex("user_name"));
        String gender = cursor.getString(cursor.getColumnIndex("gender"));
        String profilePic = cursor.getString(cursor.getColumnIndex("profile_pic"));
        String distance = cursor.getString(cursor.getColumnIndex("distance"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        String state = cursor.getString(cursor.getColumnIndex("state"));

        viewHolder.name.setText(name);
        // Only "F", in either case, maps to Female. Any other value, including an empty string,
        // shows Male.
        if (gender.equalsIgnoreCase("F")) {
            viewHolder.gender.setText("Female");
        } else {
            viewHolder.gender.setText("Male");
        }

        // The footer is only shown on the last row while more data is loading
        if (cursor.getCount() - 1 == position) {
            // With a 20-row cursor only position 19 can show the footer. The other branches hide
            // it explicitly, because a recycled row may still carry a visible footer from an
            // earlier last row.
            if (showFooter) {
                viewHolder.footerLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.footerLayout.setVisibility(View.GONE);
        }

        // Example: "3.14159" parses to 3.14159f, and "##.##" prints it as "3.14", giving "3.14 km
        // so far, " plus city and state. A non-numeric value parses to 0 and prints "0". A null or
        // empty distance shows only city and state.
        if (distance != null && !distance.equalsIgnoreCase("")) {
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String formattedDistance = decimalFormat.format(parseDistance(distance));
            viewHolder.lastMessage.setText(formattedDistance + " km so far, " + city + " " + state);
        } else {
            viewHolder.lastMessage.setText(city + " " + state);
        }

        // Every sixth row (after the first) carries one of the preloaded native ads
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            // Ad index is position / 6 - 1: rows 6 and 12 use adList entries 0 and 1.
            if (MyApplication.getInstance().adList.size() > 0 && position > 0 && position % 6 == 0 && position / 6 - 1 < MyApplication.getInstance().adList.size()) {
                // The bounds check keeps position / 6 - 1 inside adList. With two ads loaded, row
                // 18 gives index 2, fails the check and falls to the branch that hides the frame.
                viewHolder.frameLayout.setVisibility(View.VISIBLE);
                // The ad's type picks the layout: ad_app_install for app-install ads, ad_content
                // for content ads. An entry of any other type leaves the frame visible without
                // replacing its children.
                if (MyApplication.getInstance().adList.get(position / 6 - 1) instanceof NativeAppInstallAd) {
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) MyApplication.getInstance().adList.get(position / 6 - 1);

                    // The context is cast to Activity to reach its inflater. An adapter built with
                    // a non-Activity context throws ClassCastException the first time an ad row
                    // binds.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) ((Activity) context)
                            .getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    bindAppInstallAd(appInstallAd, adView);
                    // A fresh ad view is inflated on each bind. Clearing the recycled frame first
                    // keeps exactly one ad view inside it.
                    viewHolder.frameLayout.removeAllViews();
                    viewHolder.frameLayout.addView(adView);
                } else if (MyApplication.getInstance().adList.get(position / 6 - 1) instanceof NativeContentAd) {
                    NativeContentAd contentAd = (NativeContentAd) MyApplication.getInstance().adList.get(position / 6 - 1);
                    NativeContentAdView adView = (NativeContentAdView) ((Activity) context)
                            .getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    bindContentAd(contentAd, adView);

                    viewHolder.frameLayout.removeAllViews();
                    viewHolder.frameLayout.addView(adView);
                }
            } else {
                viewHolder.frameLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.frameLayout.setVisibility(View.GONE);
        }

        if (!profilePic.equalsIgnoreCase("")) {
            if (profilePic.contains("https://")) {
                r.a(context).a(profilePic)
                        .a((int)context.getResources().getDimension(R.dimen.dim_55), (int)context.getResources().getDimension(R.dimen.dim_55))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(viewHolder.profileImage);
            } else {
                r.a(context).a(ApiClient.getBaseUrl() + "images/UserImage/" + profilePic)
                        .a((int)context.getResources().getDimension(R.dimen.dim_55), (int)context.getResources().getDimension(R.dimen.dim_55))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(viewHolder.profileImage);
            }

        } else {
            r.a(context).a(R.mipmap.ic_profile_pic_defualt)
                    .a((int)context.getResources().getDimension(R.dimen.dim_55), (int)context.getResources().getDimension(R.dimen.dim_55))
                    .a(R.mipmap.ic_profile_pic_defualt)
                    .b(R.mipmap.ic_profile_pic_defualt)
                    .a(viewHolder.profileImage);
        }

        // The listener is replaced on each bind so that a recycled row reports its current
        // position, not the one it first showed.
        viewHolder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                listener.onRowClick(position);
            }
        });

        return view;
    }

    /**
     * Registers each asset child on the app-install ad view, fills the text and icon from the ad,
     * and shows or hides the media, price, store and rating children. setNativeAd is called only
     * after all of this.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        final VideoController vc = appInstallAd.j();
        vc.a(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });

        // The getters below return these same registered children, so each id must exist in
        // ad_app_install with the type its cast expects.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getHeadlineView()).setText(appInstallAd.b());
        ((TextView) adView.getBodyView()).setText(appInstallAd.d());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.e().a());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);

        // The MediaView is attached only when vc.b() returns true. Otherwise it is set GONE and
        // takes no space in the ad.
        if (vc.b()) {
            adView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
        }

        // An absent price or store is made INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (appInstallAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.i());
        }

        if (appInstallAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.h());
        }

        // Any exception in the rating branch is caught and ignored, for example a failed RatingBar
        // cast. Binding then continues to setNativeAd with the rating view left as it was.
        try {
            if (appInstallAd.g() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(appInstallAd.g().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        adView.setNativeAd(appInstallAd);
    }

    /**
     * Registers the content ad's asset children and fills headline, body, call to action and
     * advertiser from the ad. It hides the logo when the ad has none, then attaches the ad last.
     */
    private void bindContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(contentAd.b());
        ((TextView) adView.getBodyView()).setText(contentAd.d());
        ((TextView) adView.getCallToActionView()).setText(contentAd.f());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.g());

        NativeAd.Image logoImage = contentAd.e();

        // A missing logo is made INVISIBLE, so the logo slot keeps its size.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(
                    logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(contentAd);
    }

    /**
     * Returns the float value of distance, or 0 when parsing fails. For example, "12.5" gives
     * 12.5f and "abc" gives 0. Catching Exception also covers a null argument, for which
     * Float.parseFloat throws NullPointerException.
     */
    public float parseDistance(String distance) {
        float temp = 0;
        try {
            temp = Float.parseFloat(distance);
        } catch (NumberFormatException e) {
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * Cached once per inflated row and stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView name;
        TextView lastMessage;
        TextView gender;
        RippleView rippleView;
        CircleImageView profileImage;
        RelativeLayout footerLayout;
        FrameLayout frameLayout;
    }
}
