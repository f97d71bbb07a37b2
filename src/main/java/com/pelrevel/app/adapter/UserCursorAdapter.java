/*
 * Binds each row of a conversation cursor to a list row showing the contact name, last message,
 * relative time, unread badge and profile picture, and fills a native ad slot in the row at every
 * sixth position. getView inflates the row layout only for a new view, caches its children in a
 * UserViewHolder kept as the view tag, and then moves the shared cursor to the row before reading
 * columns by name. A tap is reported to the RowClickListener with the row position once the ripple
 * animation completes. Ads come from the adList on the shared MyApplication instance. getView
 * picks an ad by position and passes it to populateAppInstallAd or populateContentAd, which copy
 * the ad's assets into an inflated ad layout and register the ad with that view last.
 */
package com.pelrevel.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

import github.ankushsachdeva.emojicon.EmojiconTextView;

public class UserCursorAdapter extends SimpleCursorAdapter {
    /**
     * Used for resources, time formatting and, cast to Activity, for inflating ad layouts, so the
     * adapter must be built with an Activity or ad rows fail with a ClassCastException.
     */
    Context context;
    RowClickListener listener;
    LayoutInflater inflater;


    public UserCursorAdapter(Context context, RowClickListener listener, Cursor cursor, String[] from, int[] to) {
        // getView below builds every row itself, so the simple_list_item_1 layout and the from/to
        // mapping given to the superclass are not used for it.
        super(context, android.R.layout.simple_list_item_1, cursor, from, to);
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        UserViewHolder holder;
        if (vi == null) {
            // Inflating with a null parent means the layout_ attributes on the root of custom_user
            // are not applied to the row.
            vi = inflater.inflate(R.layout.custom_user, null);
            holder = new UserViewHolder();
            holder.adContainer = (FrameLayout) vi.findViewById(R.id.framelayout);
            holder.unreadMsgCountLayout = (RelativeLayout) vi.findViewById(R.id.unreadmsgcountlayout);
            holder.rippleView = (RippleView) vi.findViewById(R.id.rippleview);
            holder.nameText = (TextView) vi.findViewById(R.id.name);
            holder.lastMessageText = (EmojiconTextView) vi.findViewById(R.id.lastmessage);
            holder.dateText = (TextView) vi.findViewById(R.id.date);
            holder.unreadMsgText = (TextView) vi.findViewById(R.id.unreadmsg);
            holder.profileImage = (CircleImageView) vi.findViewById(R.id.profile_image);


            // Storing the holder as the tag lets a recycled convertView skip every findViewById
            // lookup on later binds.
            vi.setTag(holder);
        } else {
            holder = (UserViewHolder) vi.getTag();
        }

        Cursor cursor = getCursor();
        // The cursor is shared across all rows, so it must be moved to this position before any
        // column is read; the listener reports this same position.
        cursor.moveToPosition(position);

        // Columns are looked up by name on every bind; the cursor must contain unreadmsgcount,
        // date, last_message, username and profile_pic, because getColumnIndex returns -1 for a
        // missing column.
        int unreadmsgCount = cursor
                .getInt(cursor.getColumnIndex("unreadmsgcount"));
        long lastMessageDate = cursor.getLong(cursor.getColumnIndex("date"));
        String lastmessage = cursor.getString(cursor
                .getColumnIndex("last_message"));
        String contactName = cursor
                .getString(cursor.getColumnIndex("username"));
        String profile_pic = cursor
                .getString(cursor.getColumnIndex("profile_pic"));


        holder.nameText.setText(contactName);
        holder.lastMessageText.setText(lastmessage + " ");
        holder.dateText.setText(MyApplication
                .formatRelativeTime(context, lastMessageDate));

        // Both branches set visibility because rows are recycled; a count of 3 shows the badge
        // with text 3, while 0 or less hides it, so a badge from an earlier row does not carry
        // over.
        if (unreadmsgCount > 0) {
            holder.unreadMsgCountLayout.setVisibility(View.VISIBLE);
            holder.unreadMsgText.setText("" + unreadmsgCount);

        } else {
            holder.unreadMsgCountLayout.setVisibility(View.GONE);
        }

        if (profile_pic != null) {
            if (!profile_pic.equalsIgnoreCase("")) {
                if (profile_pic.contains("https://")) {
                    r.a(context)
                            .a(profile_pic)
                            .a((int) context.getResources().getDimension(R.dimen.dim_55),
                                    (int) context.getResources().getDimension(R.dimen.dim_55))
                            .a(R.mipmap.ic_profile_pic_defualt)
                            .b(R.mipmap.ic_profile_pic_defualt)
                            .a(holder.profileImage);
                } else {
                    r.a(context)
                            .a(ApiClient.getBaseUrl() + "images/UserImage/" + profile_pic)
                            .a((int) context.getResources().getDimension(R.dimen.dim_55),
                                    (int) context.getResources().getDimension(R.dimen.dim_55))
                            .a(R.mipmap.ic_profile_pic_defualt)
                            .b(R.mipmap.ic_profile_pic_defualt)
                            .a(holder.profileImage);
                }
            } else {
                r.a(context)
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .a((int) context.getResources().getDimension(R.dimen.dim_55),
                                (int) context.getResources().getDimension(R.dimen.dim_55))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(holder.profileImage);
            }
        } else {
            r.a(context)
                    .a(R.mipmap.ic_profile_pic_defualt)
                    .a((int) context.getResources().getDimension(R.dimen.dim_55),
                            (int) context.getResources().getDimension(R.dimen.dim_55))
                    .a(R.mipmap.ic_profile_pic_defualt)
                    .b(R.mipmap.ic_profile_pic_defualt)
                    .a(holder.profileImage);
        }

        // The listener is replaced on every bind so that its captured position matches the current
        // row and not the row this recycled view showed before.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                listener.onRowClick(position);
            }
        });


        // Every sixth row shows a native ad, when ads are enabled and one is loaded
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            // Only positions 6, 12, 18 and so on qualify, each using adList index position / 6 - 1.
            // With 3 loaded ads, rows 6, 12 and 18 use indexes 0, 1 and 2, and row 24 fails the
            // bound check.
            if (MyApplication.getInstance().adList.size() > 0 && position > 0 && position % 6 == 0 && (position / 6 - 1) < MyApplication.getInstance().adList.size()) {
                // The ad container sits in the same row, so the contact fields bound above are
                // still filled on an ad row.
                holder.adContainer.setVisibility(View.VISIBLE);
                // adList holds both ad kinds, so each entry is tested by type before it is cast
                // and populated.
                if (MyApplication.getInstance().adList.get(position / 6 - 1) instanceof NativeAppInstallAd) {
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) MyApplication.getInstance().adList.get(position / 6 - 1);
                    // A fresh ad view is inflated on every bind of an ad row; it is filled
                    // completely before it is attached to the container.
                    NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(appInstallAd, nativeAppInstallAdView);
                    // Clearing the container first keeps a recycled row from holding an earlier ad
                    // view next to the new one.
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(nativeAppInstallAdView);
                } else if (MyApplication.getInstance().adList.get(position / 6 - 1) instanceof NativeContentAd) {
                    NativeContentAd contentAd = (NativeContentAd) MyApplication.getInstance().adList.get(position / 6 - 1);
                    NativeContentAdView nativeContentAdView = (NativeContentAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(contentAd, nativeContentAdView);
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(nativeContentAdView);
                }
            } else {
                // Rows that do not qualify hide the container, so a recycled view from an ad row
                // does not keep showing its ad.
                holder.adContainer.setVisibility(View.GONE);
            }
        } else {
            // When the preference does not match its fallback value case-insensitively, no row
            // shows an ad.
            holder.adContainer.setVisibility(View.GONE);
        }

        return vi;
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Get the video controller for the ad.
        VideoController videoController = nativeAppInstallAd.j();

        // Registers a VideoLifecycleCallbacks whose d() override only calls the superclass.
        videoController.a(new VideoController
                .VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });


        // Each asset view is registered with the ad view before it is filled, and setNativeAd runs
        // only after all of them, at the end of the method.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.b());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.d());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.e().a());

        // The media view is found directly, because whether it is registered depends on the
        // controller check below.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);

        // When b() on the controller returns true the media view is registered with the ad view;
        // otherwise it is hidden and c() is called on the ad.
        if (videoController.b()) {
            adView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
            nativeAppInstallAd.c();
        }

        // Optional fields use INVISIBLE rather than GONE, so a missing price or store keeps its
        // space and the layout does not shift.
        if (nativeAppInstallAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.i());
        }

        if (nativeAppInstallAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.h());
        }

        // An exception thrown while casting or reading the rating is caught here, so the ad is
        // still registered below.
        try {
            if (nativeAppInstallAd.g() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAppInstallAd.g().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        // Same pattern as the app-install ad: register each asset view, fill the text assets, then
        // attach the ad.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.b());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.d());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.f());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.g());

        // The logo may be missing, so check it.
        NativeAd.Image logoImage = nativeContentAd.e();

        // A missing logo leaves its space in place as INVISIBLE; otherwise the drawable from a()
        // on the image is shown.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Holds the row's child views so that rebinding a recycled row needs no lookups; adContainer
     * receives the ad view on ad rows.
     */
    class UserViewHolder {
        RelativeLayout unreadMsgCountLayout;
        EmojiconTextView lastMessageText;
        CircleImageView profileImage;
        TextView nameText, dateText, unreadMsgText;
        RippleView rippleView;
        FrameLayout adContainer;
    }
}
