/*
 * Shows one contact from intent extras: name, type, number and a square header picture, with
 * ripple buttons for SMS, calling, a location screen and going back. All four buttons report to
 * a(RippleView), which dispatches on view id. Calling goes through callContact, which dials at
 * once if CALL_PHONE is held or asks for it, and onRequestPermissionsResult dials after a grant.
 * When a stored preference equals the fallback passed to getStringOr, loadNativeAd builds a native
 * ad whose callbacks inflate an app-install or content layout, fill it through the populate
 * methods and swap it into adContainer.
 */
package com.pelrevel.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.d.a.r;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.e_2;
import com.google.android.gms.ads.formats.f_2;
import com.google.android.gms.ads.i_2;
import com.pelrevel.app.prefs.PrefsHelper;

import java.util.List;

public class DetailsActivity extends BaseAdActivity implements RippleView.a_2 {

    RippleView messageButton, callButton, locationButton, backButton;
    TextView numberView, typeView, titleView;

    String contactImagePath = "";
    String imageUri="";
    String contactType = "";
    String contactName = "";
    String contactNumber = "";

    RelativeLayout headerLayout;
    ImageView headerImage;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Tags the CALL_PHONE request from callContact so onRequestPermissionsResult can match its
     * result.
     */
    private final int permissionRequestCode = 1;
Context context;
  FrameLayout adContainer;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        context=DetailsActivity.this;
        // These extras are read without defaults; contactName and contactImagePath get
        // equalsIgnoreCase and contactNumber gets substring and contains below, so those three
        // must be present, while imageUri alone is checked for null.
        contactImagePath = getIntent().getStringExtra("contactImagePath");
        imageUri=getIntent().getStringExtra("imageUri");
        contactType = getIntent().getStringExtra("contactType");
        contactName = getIntent().getStringExtra("contactName");
        contactNumber = getIntent().getStringExtra("contactNumber");


        numberView = (TextView) findViewById(R.id.number);
        typeView = (TextView) findViewById(R.id.type);
        adContainer = (FrameLayout) findViewById(R.id.framelayout);
        typeView.setText(contactType);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(contactName);

        backButton = (RippleView) findViewById(R.id.backtbn);

        messageButton = (RippleView) findViewById(R.id.messagebutton);
        callButton = (RippleView) findViewById(R.id.callbutton);
        locationButton = (RippleView) findViewById(R.id.locationbutton);

        // A contact named "No name", in any case, gets its last three characters masked and the
        // message and call buttons disabled; for example 5551234 becomes 5551 plus "XXX ". The
        // number needs at least three characters for the substring.
        if (contactName.equalsIgnoreCase("No name")) {
            String contactNumberHide = contactNumber.substring(0, contactNumber.length() - 3);
            numberView.setText(contactNumberHide + "XXX ");
            messageButton.setEnabled(false);
            callButton.setEnabled(false);

        } else {
            numberView.setText(contactNumber);
        }
        if (contactNumber.contains("XXX")) {
        }


        // The activity listens on all four buttons itself; a(RippleView) tells them apart by view
        // id.
        messageButton.setOnRippleCompleteListener(this);
        callButton.setOnRippleCompleteListener(this);
        locationButton.setOnRippleCompleteListener(this);
        backButton.setOnRippleCompleteListener(this);

        headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
        headerImage = (ImageView) findViewById(R.id.headerimage);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        // Header, toolbar and image all take the display width as their height, giving a square
        // header: on a 1080-pixel-wide display each becomes 1080 pixels tall. requestLayout makes
        // the changed params take effect.
        headerLayout.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
        headerLayout.requestLayout();

        collapsingToolbar.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
        collapsingToolbar.requestLayout();

        headerImage.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
        headerImage.requestLayout();

        if (contactImagePath.equalsIgnoreCase("")) {
          if(imageUri==null || imageUri.equalsIgnoreCase("")){

              r.a(context).a(R.mipmap.ic_profile_pic_defualt_big).a(R.mipmap.ic_profile_pic_defualt_big).b(R.mipmap.ic_profile_pic_defualt_big).a(headerImage);
          }else{

              headerImage.setImageURI(Uri.parse(imageUri));
          }
        } else {
            r.a(context).a("file://" + contactImagePath).a(R.mipmap.ic_profile_pic_defualt_big).b(R.mipmap.ic_profile_pic_defualt_big).a(headerImage);
        }

        // The ad loads and adContainer shows only when the returned value equals the second
        // argument, ignoring case; any other stored value hides the container.
        String contributionValue = PrefsHelper.getStringOr("adlibsaba", "hkgjkgh");
        if (contributionValue.equalsIgnoreCase("hkgjkgh")) {
            loadNativeAd();
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Registers two success callbacks, one inflating ad_app_install into a NativeAppInstallAdView
     * and one inflating ad_content into a NativeContentAdView, plus an error callback with an
     * empty body, then runs the rest of the builder chain.
     */
    private void loadNativeAd() {

                new com.google.android.gms.ads.b_2.a_2(this, getString(R.string.native_advance_unit_id))
                        .a(new e_2.a_2() {

                            @Override
                            public void a(e_2 appInstallAd) {

                                // The context field holds this activity, so the cast gives the
                                // callback the activity's layout inflater.
                                NativeAppInstallAdView adView = (NativeAppInstallAdView) ((Activity) context)
                                        .getLayoutInflater().inflate(R.layout.ad_app_install, null);

                                populateAppInstallAd(appInstallAd, adView);
                                // Clearing adContainer first keeps at most one ad view in it, each
                                // newly loaded ad replacing the previous one.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                            }
                        })
                        .a(new f_2.a_2() {

                            @Override
                            public void a(f_2 contentAd) {
                                NativeContentAdView adView = (NativeContentAdView) ((Activity) context)
                                        .getLayoutInflater().inflate(R.layout.ad_content, null);

                                populateContentAd(contentAd, adView);
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                            }
                        })
                        .a(new com.google.android.gms.ads.a_2() {
                            @Override
                            public void a(int errorCode) {

                            }
                        })
                        .a(new com.google.android.gms.ads.formats.c_2.a_2()
                                .a())
                        .a()
                        .a(new c_2.a_2().a());


    }

    /**
     * Registers each asset subview of the inflated app-install layout with adView, copies the ad's
     * text and icon into them, picks the media view or the image view, shows price, store and
     * rating only when present, and attaches the ad with setNativeAd as the last step.
     */
    private void populateAppInstallAd(e_2 appInstallAd, NativeAppInstallAdView adView) {
        i_2 vc = appInstallAd.j();

        vc.a(new i_2.a_2() {
            @Override
            public void d() {
                super.d();

            }
        });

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

        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);


        // When vc.b() is true the MediaView is registered and the plain image hidden; otherwise
        // the image view is registered and the MediaView hidden, so only one of the two is ever
        // visible.
        if (vc.b()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);


            // Only the first element of appInstallAd.c() is shown, so this branch expects that
            // list to hold at least one entry.
            mainImageView.setImageDrawable(appInstallAd.c().
                    get(0).a());
        }


        // INVISIBLE rather than GONE keeps the empty price and store views' space, so the layout
        // does not shift when an ad lacks them.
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


        // A null rating hides the stars; any exception while setting the rating is caught and
        // ignored, leaving the star view in whatever state it had reached.
        try {
            if (appInstallAd.g() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(appInstallAd.g().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        adView.setNativeAd(appInstallAd);
    }

    /**
     * Same pattern as populateAppInstallAd for a content ad: registers headline, image, body,
     * call-to-action, logo and advertiser views, fills their text, then the first image and the
     * logo if present, and attaches the ad last.
     */
    private void populateContentAd(f_2 contentAd,
                                   NativeContentAdView adView) {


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


        List<com.google.android.gms.ads.formats.b_2.a_2> images = contentAd.c();

        // With an empty image list the image view gets no drawable from the ad and keeps what the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());

        }


        com.google.android.gms.ads.formats.b_2.a_2 logoImage = contentAd.e();

        // A missing logo makes the logo view INVISIBLE, again keeping its space in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }




        adView.setNativeAd(contentAd);
    }

    /**
     * Places the call directly with ACTION_CALL only when the CALL_PHONE check returns
     * PERMISSION_GRANTED; without the permission this method does nothing.
     */
    private void dialNumber(String number) {

        Intent i = new Intent(Intent.ACTION_CALL);

        i.setData(Uri.parse("tel:" + number));
        if (android.support.v4.app.a_2.b(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // If no activity handles ACTION_CALL, ACTION_DIAL with the same tel: URI is tried,
                // and a toast shows only when that fails too.
                Intent dial = new Intent(Intent.ACTION_DIAL);

                dial.setData(Uri.parse("tel:" + number));
                try {
                    startActivity(dial);
                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(this, "No dialer Application Found to make call", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Starts ACTION_VIEW on an sms: URI carrying the number, with empty address and sms_body
     * extras; if no activity handles it the no_app_found toast shows.
     */
    private void sendSms(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            sendIntent.putExtra("address", "");
            sendIntent.putExtra("sms_body", "");
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(RippleView rippleView) {
        // Dispatches on the clicked view's id; the message button texts the raw contactNumber,
        // though it is disabled for masked "No name" contacts.
        switch (rippleView.getId()) {
            case R.id.messagebutton:
                sendSms(contactNumber);
                break;
            case R.id.callbutton:
                callContact();
                break;
            case R.id.locationbutton:
                // The location screen gets the same five extras this activity received, passed on
                // unchanged.
                Intent locationIntent = new Intent(this, UserLocationActivity.class);
                locationIntent.putExtra("contactImagePath", contactImagePath);
                locationIntent.putExtra("imageUri", imageUri);
                locationIntent.putExtra("contactType", contactType);
                locationIntent.putExtra("contactName", contactName);
                locationIntent.putExtra("contactNumber", contactNumber);
                startActivity(locationIntent);
                break;
            case R.id.backtbn:
                finish();
                break;
        }
    }

    /**
     * Dials at once when CALL_PHONE is already held; otherwise passes CALL_PHONE and
     * permissionRequestCode to a_2.a, and dialing then waits for the matching case in
     * onRequestPermissionsResult.
     */
    private void callContact() {
        Log.d("mTest Permission Check", "Checking for Gallery permission");
        if (android.support.v4.app.a_2.b(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.a_2.a(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    permissionRequestCode);
        } else {
            dialNumber(contactNumber);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // The app dials only when exactly one result comes back
            // and it is a grant; denial does nothing.
            case permissionRequestCode:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(contactNumber);
                }

                break;
        }
    }


}
