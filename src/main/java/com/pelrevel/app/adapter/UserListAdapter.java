/*
 * Fills people-list rows from a List of TrackedUser. getView reads name, gender, picture,
 * distance, city and state through getters and writes them into a cached ViewHolder. While a
 * stored preference still holds its default, it places a preloaded native ad from the
 * application-wide adList into a frame in some rows. Picture loading and ad binding follow the
 * same steps as CursorUserAdapter, but there is no cursor and no footer. Taps reach
 * RowClickListener as positions once the ripple finishes.
 */
package com.pelrevel.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.listener.RowClickListener;
import com.pelrevel.app.model.TrackedUser;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    RowClickListener listener;
    private List<? extends TrackedUser> items;

    /**
     * The list reference is kept, not copied, so the row count follows it. The context must be an
     * Activity for ad rows to inflate.
     */
    public UserListAdapter(Context context, RowClickListener listener, List<? extends TrackedUser> items) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty list produces no rows.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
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
            viewHolder.profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each getter is reached through items.get(position). gender and profilePic are
        // dereferenced below, so they must not be null.
        String name = items.get(position).getUserName();
        String gender = items.get(position).getGender();
        String profilePic = items.get(position).getProfilePic();
        String distance = items.get(position).getDistance();
        String city = items.get(position).getCity();
        String state = items.get(position).getState();

        viewHolder.name.setText(name);
        // Only "F", in any case, shows Female. Every other value shows Male.
        if (gender.equalsIgnoreCase("F")) {
            viewHolder.gender.setText("Female");
        } else {
            viewHolder.gender.setText("Male");
        }

        // Example: "7" parses to 7.0f and prints as "7", giving "7 km so far, " plus city and
        // state. An empty or null distance shows only the location.
        if (distance != null && !distance.equalsIgnoreCase("")) {
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String formattedDistance = decimalFormat.format(parseDistance(distance));
            viewHolder.lastMessage.setText(formattedDistance + " km so far, " + city + " " + state);
        } else {
            viewHolder.lastMessage.setText(city + " " + state);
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

        // Every sixth row (after the first) carries one of the preloaded native ads
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            // Ad index is position / 6 - 1, so rows 6, 12 and 18 use adList entries 0, 1 and 2.
            // Row 0 is excluded. With three ads loaded, rows 6, 12 and 18 get one.
            if (MyApplication.getInstance().adList.size() > 0 && position > 0 && position % 6 == 0 && position / 6 - 1 < MyApplication.getInstance().adList.size()) {
                // The bounds check above keeps position / 6 - 1 a valid adList index. For example,
                // with one ad, row 12 gives index 1 and is hidden.
                viewHolder.frameLayout.setVisibility(View.VISIBLE);
                // app-install ads use ad_app_install and content ads use ad_content. An entry of
                // any other type leaves the frame visible with its old children.
                if (MyApplication.getInstance().adList.get(position / 6 - 1) instanceof NativeAppInstallAd) {
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) MyApplication.getInstance().adList.get(position / 6 - 1);

                    // This cast requires an Activity context. Any other context throws
                    // ClassCastException when an ad row binds.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) ((Activity) context)
                            .getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    bindAppInstallAd(appInstallAd, adView);
                    // The recycled frame is emptied before the new ad view is added, so it never
                    // holds two ads.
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
                // Non-ad rows hide the frame explicitly, since a recycled row may have been an ad
                // row.
                viewHolder.frameLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.frameLayout.setVisibility(View.GONE);
        }

        // The listener is replaced per bind so that a recycled row reports its current position.
        viewHolder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                listener.onRowClick(position);
            }
        });

        return view;
    }

    /**
     * Registers the app-install ad's asset children, fills text and icon, and shows or hides the
     * media, price, store and rating views. setNativeAd runs once every asset view is set.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        final VideoController vc = appInstallAd.j();
        vc.a(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });

        // The getters below return these registered children, so every id must exist in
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

        // The media view is attached only when vc.b() is true. Otherwise it is GONE.
        if (vc.b()) {
            adView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
        }

        // An absent price or store becomes INVISIBLE, so the layout keeps its space.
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

        // Any exception while filling the rating is swallowed, and binding still reaches
        // setNativeAd.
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
     * Registers the content ad's children, fills the text fields, hides the logo when absent, and
     * attaches the ad last.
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

        // INVISIBLE rather than GONE keeps the logo slot's size.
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
     * Returns 0 for non-numeric text: "abc" gives 0 and "2.5" gives 2.5f. A null argument is not
     * caught here, and getView only passes non-null, non-empty values.
     */
    public float parseDistance(String distance) {
        float temp = 0;
        try {
            temp = Float.parseFloat(distance);
        } catch (NumberFormatException e) {
        }
        return temp;
    }

    /**
     * Unlike CursorUserAdapter's holder, this one has no footer field, because this adapter never
     * shows a footer.
     */
    class ViewHolder {
        TextView name;
        TextView lastMessage;
        TextView gender;
        RippleView rippleView;
        CircleImageView profileImage;
        FrameLayout frameLayout;
    }


}
