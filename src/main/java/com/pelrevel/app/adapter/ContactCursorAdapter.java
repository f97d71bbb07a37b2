/*
 * Binds contact rows from a cursor in the cursor's own order, filling name, number, type and a
 * profile picture, and reports taps through RowClickListener once the row's ripple finishes. Every
 * row carries an ad container, which getView fills from MyApplication's shared adList, drawing
 * app-install and content native ads through populateAppInstallAd and populateContentAd and hiding
 * the container on all other rows.
 */
package com.pelrevel.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.pelrevel.app.listener.RowClickListener;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("deprecation")
public class ContactCursorAdapter extends SimpleCursorAdapter {

    Context context;
    LayoutInflater inflater;
    RowClickListener clickListener;

    public ContactCursorAdapter(Context context, RowClickListener clickListener, Cursor c,
                                String[] from, int[] to) {

        // getView inflates R.layout.list_item itself, so the layout handed to super is not the one
        // shown.
        super(context, android.R.layout.simple_list_item_1, c, from, to);

        this.context = context;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A holder is built only for a freshly inflated row; reused rows get theirs back from the
        // view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);

            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.adContainer = (FrameLayout) convertView.findViewById(R.id.framelayout);
            holder.rippleView = (RippleView) convertView.findViewById(R.id.rippleview);
            holder.profileImage = (CircleImageView) convertView.findViewById(R.id.profile_image);

            convertView.setTag(holder);
        }else
            holder = (ContactViewHolder) convertView.getTag();

        Cursor c = getCursor();
        // Unlike the chat list, rows follow cursor order, so position 3 reads cursor row 3.
        c.moveToPosition(position);

        final String number = c.getString(c.getColumnIndex("contactNumber"));
        final String name = c.getString(c.getColumnIndex("contactName"));
        final String type = c.getString(c.getColumnIndex("contactType"));
        final String uri = c.getString(c.getColumnIndex("imageUri"));
        final String imagePath = c.getString(c.getColumnIndex("contactImagePath"));

        holder.nameView.setText(name);
        holder.typeView.setText(type + " ");
        holder.numberView.setText(number + " ");

        if (imagePath.equalsIgnoreCase(""))
            if (uri != null && !uri.equalsIgnoreCase(""))
                holder.profileImage.setImageURI(Uri.parse(uri));
            else
                r.a(context).a(R.mipmap.ic_profile_pic_defualt).a((int) context.getResources().getDimension(R.dimen.dim_75), (int) context.getResources().getDimension(R.dimen.dim_75)).a(R.mipmap.ic_profile_pic_defualt).b(R.mipmap.ic_profile_pic_defualt).a(holder.profileImage);
        else
            r.a(context).a("file://" + imagePath).a((int) context.getResources().getDimension(R.dimen.dim_75), (int) context.getResources().getDimension(R.dimen.dim_75)).a(R.mipmap.ic_profile_pic_defualt).b(R.mipmap.ic_profile_pic_defualt).a(holder.profileImage);

        // The click is reported only after the ripple animation completes, with the position
        // captured at bind time. The listener is replaced on every bind, so a recycled row reports
        // its new position.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                clickListener.onRowClick(position);
            }
        });

        // Every tenth row hosts one of the preloaded native ads
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh") .equalsIgnoreCase("hkgjkgh")) {
            if (MyApplication.getInstance().adList.size() > 0) {
                if (position > 0 && position % 10 == 0) {
                    // The ad index is position / 10 - 1: position 10 uses adList[0] and position
                    // 20 uses adList[1]. With 3 ads, position 40 asks for index 3, so the
                    // container is hidden.
                    if (position / 10 - 1 < MyApplication.getInstance().adList.size()) {
                        holder.adContainer.setVisibility(View.VISIBLE);
                        // Each ad type needs its own view class. Casting context to Activity
                        // requires the adapter to be created with an Activity.
                        if (MyApplication.getInstance().adList.get(position / 10 - 1) instanceof NativeAppInstallAd) {
                            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) MyApplication.getInstance().adList.get(position / 10 - 1);

                            NativeAppInstallAdView adView = (NativeAppInstallAdView) ((Activity) context).getLayoutInflater()
                                    .inflate(R.layout.ad_app_install, null);
                            populateAppInstallAd(appInstallAd, adView);
                            // removeAllViews drops any ad view left in a recycled container before
                            // the new one is added, so the container never holds two.
                            holder.adContainer.removeAllViews();
                            holder.adContainer.addView(adView);

                        } else if (MyApplication.getInstance().adList.get(position / 10 - 1) instanceof NativeContentAd) {
                            NativeContentAd contentAd = (NativeContentAd) MyApplication.getInstance().adList.get(position / 10 - 1);
                            NativeContentAdView adView = (NativeContentAdView) ((Activity) context).getLayoutInflater()
                                    .inflate(R.layout.ad_content, null);
                            populateContentAd(contentAd, adView);
                            holder.adContainer.removeAllViews();
                            holder.adContainer.addView(adView);
                        }
                    } else {
                        // Every path without an ad hides the container explicitly, because a
                        // reused row may still show an ad from an earlier position.
                        holder.adContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                }
            } else {
                holder.adContainer.setVisibility(View.GONE);
            }
        } else {
            holder.adContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Registers each asset view with the ad view and fills it, and calls setNativeAd last, once
     * all assets are in place.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        // The callback only passes onVideoEnd on to the default handling.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        // The media view is registered only when the ad carries video; otherwise it is hidden with
        // GONE and takes no space.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
        }

        // A missing price or store makes its view INVISIBLE, which keeps its space, so the layout
        // stays the same from one ad to the next.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // Any exception while setting the rating is caught and ignored, leaving the star view as
        // it was.
        try {
            if (nativeAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Populates a {@link com.google.android.gms.ads.formats.NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAd(NativeContentAd nativeContentAd,

                                   NativeContentAdView adView) {
        // The logo is the only asset checked for null here; headline, body, call to action and
        // advertiser are set straight from the ad.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo becomes INVISIBLE and keeps its space, as the price view does for
        // app-install ads.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Caches one list_item row's views, including the ad container that every row carries.
     */
    class ContactViewHolder {
        CircleImageView profileImage;
        TextView nameView;
        TextView numberView;
        TextView typeView;
        FrameLayout adContainer;
        RippleView rippleView;
    }
}
