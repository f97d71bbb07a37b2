/*
 * Shows a paged list of nearby users that is kept in a local content-provider table and filled
 * from the server using this device's location. When the location client connects, a chain of
 * permission checks, last-known-location lookups and, if needed, live updates runs. The first
 * location obtained is saved to encrypted preferences, resolved to an address on the device or
 * through a remote geocode call, and then posted back to the server. Pull-to-refresh and scrolling
 * to the end of the list call loadPage. Its responses arrive in the shared onResponse, which
 * upserts rows, and refreshList then re-queries the table into the adapter. Free users are those
 * whose preference flags still hold their default value; they get a timed refresh limit, a page
 * cap, a gated gender filter and ads until the purchase callback changes those flags.
 */
package com.pelrevel.app;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a.a.a.a.c_2;
import com.a.a.a.a.h_2;
import com.andexert.library.RippleView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api.GoogleApis;
import com.pelrevel.app.api.UserColumns;
import com.pelrevel.app.listener.RowClickListener;
import com.pelrevel.app.model.LookupResult;
import com.pelrevel.app.prefs.PrefsHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the Retrofit callback for every request it sends: list pages, chat enabling and
 * location updates. So onResponse has to tell the calls apart by their request URL rather than by
 * a separate callback per call.
 */
public class LocationTrackerActivity extends BaseAdActivity implements AbsListView.OnScrollListener, c_2.b_2, RippleView.OnRippleCompleteListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, RowClickListener, Callback<JsonObject> {
    @BindView(R.id.userlistview)
    ListView userlistview;
    @BindView(R.id.norecordimage)
    TextView norecordimage;
    /**
     * Live query over the locationtracker table. The same object is handed to cursorAdapter, so
     * onRowClick can read the row at a list position straight from it. Every re-query closes the
     * old cursor first and swaps the new one into the adapter, keeping the two in step.
     */
    Cursor cursor;
    @BindView(R.id.gpsenablenbtn)
    TextView gpsenablenbtn;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.permissionlayout)
    LinearLayout permissionlayout;
    @BindView(R.id.locationpermissionbtn)
    TextView locationpermissionbtn;
    @BindView(R.id.bottomlayout)
    RelativeLayout bottomlayout;
    @BindView(R.id.startAppBanner1)
    Banner startAppBanner1;
    @BindView(R.id.backtbn)
    RippleView backtbn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnchange)
    ImageButton btnchange;
    @BindView(R.id.btngenderfilter)
    ImageView btngenderfilter;
    @BindView(R.id.rotate_header_grid_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    private final String tag = "LocationTrackerActivity";
    private LocationRequest locationRequest;

    // Google client to interact with Google API
    private GoogleApiClient googleApiClient;

    LocationManager locationManager;
    com.pelrevel.app.adapter.CursorUserAdapter cursorAdapter;
    /**
     * Built once in onCreate from locationRequest. enableGpsAndLocate calls build() on it each
     * time it asks the settings API whether the device can serve that request.
     */
    LocationSettingsRequest.Builder settingsRequestBuilder;
    /**
     * 1-based number of the last page requested. loadPage sends it, and onResponse clears the
     * whole table only when it equals 1, so it must be set before each request.
     */
    int page = 1;
    /**
     * onScroll asks for the next page only while this is true.
     */
    public boolean loadMore = true;
    /**
     * True from the start of a pull-to-refresh until refreshList finishes it. While true, onScroll
     * requests no further pages, so paging can't race the refresh.
     */
    boolean refreshing = false;
    /**
     * Expected rows per server page. A response holding exactly this many rows means more may
     * follow. onScroll can raise it by 20, and the comparison in onResponse uses whatever value it
     * holds at that moment.
     */
    int pageSize = 20;
    /**
     * Set to the cached row count in onCreate. It is reset to 0 before each request and in
     * refreshList, so onScroll's count comparison then falls through to loading the next page.
     */
    int totalCount = 0;

    private NativeAdDetails nativeAdDetails = null;
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private StartAppAd interstitialAd2 = new StartAppAd(this);

    /**
     * Keeps only the first native ad of the returned list and reports an impression for it. With
     * an empty list, nativeAdDetails keeps its previous value, so the impression is skipped only
     * while that value is still null.
     */
    private AdEventListener adEventListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds(); // get NativeAds list
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }

            if (nativeAdDetails != null)
                nativeAdDetails.sendImpression(LocationTrackerActivity.this);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }

    };
    /**
     * Set from each page response: true only when the page came back full. refreshList also clears
     * it once the page number passes the stored limits, which stops onScroll from paging further.
     */
    public boolean hasMore = true;
    /**
     * Once true, onConnected does nothing, so a later reconnect of the client doesn't restart the
     * permission and location chain.
     */
    Boolean locationFound = false;
    /**
     * Counts denied permission prompts. After more than two denials, the permission button opens
     * the app's system settings instead of asking again.
     */
    int permissionDenials = 0;
    /**
     * Shared by every prompt in this class. Most builders call b() on the previous instance before
     * replacing the field, so one prompt replaces another.
     */
    me.a.a.a_2 alertDialog = null;
    /**
     * Empty until a lookup sets it; while it is empty, onLocationChanged treats an incoming
     * location as the first one. Remote failures set it to Unknown, never back to empty, so the
     * lookup chain runs only once per activity.
     */
    String address = "";
    private c_2 billingHelper;
    /**
     * Keeps refreshList from offering the chat prompt more than once per activity instance.
     * onRowClick also sets it when it shows its own prompt.
     */
    boolean chatPromptShown = false;
    Boolean gpsEnabled = false;
    /**
     * Hold the shifted coordinates. They are also written as strings to lat_v1 and lng_v1, and
     * loadPage and updateMyLocation read those preferences rather than these fields.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    /**
     * Binds views, prepares ads, billingHelper and the location client, then shows cached rows
     * from the table before any network call. A pull-to-refresh handler is installed that either
     * loads page 1 or shows the refresh-limit dialog. The location chain starts later, from
     * onConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationtracker);
        ButterKnife.bind(this);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        // billingHelper gets the license key and merchant id strings plus this activity as its
        // listener. That is why the a(...), b() and a(int, Throwable) overrides below exist.
        billingHelper = new c_2(this,
                getResources().getString(R.string.license_key),
                getResources().getString(R.string.merchant_id),
                this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        backtbn.setOnRippleCompleteListener(this);
        // With enableAutoManage the client connects and disconnects along with the activity's
        // lifecycle. Connecting calls onConnected, which starts the location chain; failures go to
        // onConnectionFailed, which ignores them.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API).enableAutoManage(this, 0, this)
                .build();
        // Must run before the settings builder is made, because the builder takes locationRequest
        // and would otherwise receive null.
        createLocationRequest();
        settingsRequestBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .addLocationRequest(locationRequest);
        // With setPullToRefresh(false) a refresh starts when the user releases past 1.2 header
        // heights, not on reaching that height. The header stays visible until refreshComplete is
        // called.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Shows rows cached by an earlier session right away. With an empty table the list stays
        // hidden until fetchAddress loads page 1.
        cursor = getContentResolver().query(DbProvider.locationTrackerUri, UserColumns.projection, null, null, null);
        cursorAdapter = new com.pelrevel.app.adapter.CursorUserAdapter(this, this, false, cursor, UserColumns.projection,
                new int[]{R.id.text1});
        userlistview.setAdapter(cursorAdapter);
        // Resumes paging after the cached rows using integer division. For example, 45 cached rows
        // with pageSize 20 give page 45 / 20 = 2; 20 or fewer rows leave page at 1.
        if (cursor.getCount() > pageSize) {
            page = cursor.getCount() / pageSize;
        }
        totalCount = cursor.getCount();

        userlistview.setOnScrollListener(this);
        // An empty table hides the list and both toolbar buttons and shows the no-record view.
        // onResponse makes the buttons visible again once a page arrives.
        if (cursor != null && cursor.getCount() == 0) {
            userlistview.setVisibility(View.GONE);
            norecordimage.setVisibility(View.VISIBLE);
            btnchange.setVisibility(View.GONE);
            btngenderfilter.setVisibility(View.GONE);
        } else {
            norecordimage.setVisibility(View.GONE);
            userlistview.setVisibility(View.VISIBLE);
            btnchange.setVisibility(View.VISIBLE);
            btngenderfilter.setVisibility(View.VISIBLE);


            // Refresh automatically once the stored refresh time has passed
            long refreshtime = PrefsHelper.getLongOr("nearby_dailyrefresh_v1", System.currentTimeMillis());

            // Runs autoRefresh through the frame's message queue 500 ms after onCreate returns,
            // and only when the stored next-refresh time has already passed.
            if (refreshtime < System.currentTimeMillis()) {

                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh(true);
                    }
                }, 500);
            }
        }

        // Every pull-to-refresh starts over from page 1 with totalCount cleared. Offline, the
        // refresh is ended at once and no request is made.
        mPtrFrame.setPtrHandler(new PtrHandler() {


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                totalCount = 0;

                if (!MyApplication.appHelper.isNetworkAvailable()) {
                    mPtrFrame.refreshComplete();
                } else {
                    refreshing = true;
                    // Hides the footer during the refresh so it isn't shown alongside the pull
                    // header.
                    if (cursorAdapter != null && cursorAdapter.showFooter)
                        cursorAdapter.setShowFooter(false);

                    // Free users, whose adlibba flag still holds its default, are blocked while
                    // the stored next-refresh time lies in the future. If no time is stored, the
                    // default is taken from the clock before the second clock read, so it is never
                    // later and the refresh goes ahead.
                    if (PrefsHelper.getStringOr("adlibba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")
                            && PrefsHelper.getLongOr("nearby_dailyrefresh_v1", System.currentTimeMillis()) > System.currentTimeMillis()) {
                        showRefreshLimitDialog();
                        mPtrFrame.refreshComplete();
                    } else {
                        loadPage(page,false);
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // adlibsaba is a second free-user flag, separate from adlibba; the purchase callback
        // changes both together. Free users load one native ad, while pro users have the bottom ad
        // layout emptied.
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            nativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1) // Load 1 Native Ad
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2),
                    adEventListener);
        } else {
            bottomlayout.removeAllViews();
        }

    }

    /**
     * Tells a free user how long until the next allowed refresh and offers the pro products.
     */
    public void showRefreshLimitDialog() {

        long refreshtime = PrefsHelper.getLongOr("nearby_dailyrefresh_v1", System.currentTimeMillis());
        // Both times are cut to whole seconds before subtracting. For example, 9,000 s left gives
        // hours = 2 and the text "2 hours". 2,400 s gives hours = 0, so it falls to minutes, 2,400
        // / 60 = 40, and the text "40 min".
        int seconds = (int) (refreshtime / 1000 - System.currentTimeMillis() / 1000);
        int hours = seconds / 3600;
        String subText = "";
        if (hours > 0) {
            subText = hours + " hours";
        } else {
            seconds = (int) (refreshtime / 1000 - System.currentTimeMillis() / 1000);
            int min = seconds / 60;
            subText = min + " min";
        }

        // Building the prompt is skipped while the activity is finishing.
        if (this != null && !isFinishing()) {
            if (alertDialog != null) {
                alertDialog.b();
            }
            alertDialog = new me.a.a.a_2(LocationTrackerActivity.this)
                    .a(getResources().getString(R.string.app_name))
                    .b("Your list will auto refresh after " + subText + ". Purchase pro version for instant refresh.")
                    .a(getResources().getString(R.string.buy_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            // The product id depends on the country_v1 value saved by the remote
                            // geocode parse: the value India selects pro_version, anything else
                            // selects pro_version_new.
                            if (PrefsHelper.getDecryptedString("country_v1").equalsIgnoreCase("India")) {
                                billingHelper.a(LocationTrackerActivity.this, "pro_version");
                            } else {
                                billingHelper.a(LocationTrackerActivity.this, "pro_version_new");
                            }
                        }
                    }).b(getResources().getString(R.string.later), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                        }
                    });
            alertDialog.a();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads more when the last item is fully visible, no refresh is running and hasMore is true.
     * The row count is checked on each scroll callback.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt returns null while the list has no children. The resulting
        // NullPointerException is swallowed, so such a scroll event does nothing.
        try {
            if (userlistview.getLastVisiblePosition() == userlistview.getAdapter().getCount() - 1 &&
                    userlistview.getChildAt(userlistview.getChildCount() - 1).getBottom() <= userlistview.getHeight() && !refreshing && hasMore) {

                // At most two cached rows never trigger paging from scrolling.
                if (cursor != null && cursor.getCount() > 2) {
                    // While the cursor holds fewer rows than totalCount, the table is re-queried
                    // and swapped into the adapter instead of asking the server.
                    if (cursor.getCount() < totalCount) {
                        pageSize = pageSize + 20;
                        if (cursor != null && !cursor.isClosed())
                            cursor.close();
                        cursor = getContentResolver().query(DbProvider.locationTrackerUri, UserColumns.projection, null, null, null);
                        cursorAdapter.swapCursor(cursor);
                        cursorAdapter.notifyDataSetChanged();
                    } else {
                        // The page number goes up before the request, so the page==1 check in
                        // onResponse doesn't clear rows already shown.
                        if (loadMore) {
                            totalCount = 0;
                            page = page + 1;
                            loadPage(page,false);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Called after each page response. It ends the pull refresh, applies the page caps, then
     * re-queries the table into the adapter and shows either the list or the no-record view.
     */
    public void refreshList() {
        totalCount = 0;
        try {
            if (mPtrFrame != null)
                mPtrFrame.refreshComplete();
            // Caps paging for everyone. With the default limit of 20, a response for page 21 sets
            // hasMore to false.
            if (page > PrefsHelper.getEncryptedInt("nearby_maxlimit_v1", 20)) {
                hasMore = false;
            }
            // Free users get a lower cap. With the default limit of 5, page 6 shows the pro dialog
            // instead of re-querying, so rows stored from that response only appear on a later
            // re-query.
            if (PrefsHelper.getStringOr("adlibba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
                if (page > PrefsHelper.getEncryptedInt("nearby_freelimit_v1", 5)) {
                    hasMore = false;
                    if (this != null && !isFinishing()) {
                        if (alertDialog != null) {
                            alertDialog.b();
                        }
                        alertDialog = new me.a.a.a_2(LocationTrackerActivity.this)
                                .a(getResources().getString(R.string.app_name))
                                .b(getString(R.string.location_tracker_pro_version_))
                                .a(getResources().getString(R.string.buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.b();
                                        if (PrefsHelper.getDecryptedString("country_v1").equalsIgnoreCase("India")) {
                                            billingHelper.a(LocationTrackerActivity.this, "pro_version");
                                        } else {
                                            billingHelper.a(LocationTrackerActivity.this, "pro_version_new");
                                        }
                                        // Either choice hides the loading footer, because no
                                        // further page will be requested.
                                        if (cursorAdapter != null && cursorAdapter.showFooter)
                                            cursorAdapter.setShowFooter(false);
                                    }
                                }).b(getResources().getString(R.string.later), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.b();
                                        if (cursorAdapter != null && cursorAdapter.showFooter)
                                            cursorAdapter.setShowFooter(false);
                                    }
                                });
                        alertDialog.a();
                    }
                } else {
                    // Clearing refreshing lets onScroll page again. The footer stays visible while
                    // more pages may follow.
                    refreshing = false;
                    if (hasMore || userlistview == null) {
                        if (userlistview != null && cursorAdapter != null) {
                            cursorAdapter.setShowFooter(true);
                        }
                    } else {
                        if (cursorAdapter != null && cursorAdapter.showFooter)
                            cursorAdapter.setShowFooter(false);
                    }
                    // The old cursor is closed before the new query is assigned. The new cursor is
                    // swapped into the adapter, so the field and the adapter rows stay aligned for
                    // onRowClick.
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                    cursor = getContentResolver().query(DbProvider.locationTrackerUri, UserColumns.projection, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        userlistview.setVisibility(View.VISIBLE);
                        norecordimage.setVisibility(View.GONE);
                        if (cursorAdapter == null) {
                            cursorAdapter = new com.pelrevel.app.adapter.CursorUserAdapter(this, this, false, cursor, UserColumns.projection,
                                    new int[]{R.id.text1});
                            userlistview.setAdapter(cursorAdapter);
                        } else {
                            cursorAdapter.swapCursor(cursor);
                            cursorAdapter.notifyDataSetChanged();
                        }
                        // Offers to enable chat once per activity, and only while chat_enable_v1
                        // is 0.
                        if (!chatPromptShown) {
                            if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 0) {
                                chatPromptShown = true;
                                showChatEnablePrompt(getString(R.string.would_you_like_to_enable_chat), getString(R.string.yes));
                            }
                        }
                    } else {
                        userlistview.setVisibility(View.GONE);
                        norecordimage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Same steps as the branch above, taken when the free-user flag has changed, so no
                // free page cap applies.
                refreshing = false;
                if (hasMore || userlistview == null) {
                    if (userlistview != null && cursorAdapter != null) {
                        cursorAdapter.setShowFooter(true);
                    }
                } else {
                    if (cursorAdapter != null && cursorAdapter.showFooter)
                        cursorAdapter.setShowFooter(false);
                }
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                cursor = getContentResolver().query(DbProvider.locationTrackerUri, UserColumns.projection, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    userlistview.setVisibility(View.VISIBLE);
                    norecordimage.setVisibility(View.GONE);
                    if (cursorAdapter == null) {
                        cursorAdapter = new com.pelrevel.app.adapter.CursorUserAdapter(this, this, false, cursor, UserColumns.projection,
                                new int[]{R.id.text1});
                        userlistview.setAdapter(cursorAdapter);
                    } else {
                        cursorAdapter.swapCursor(cursor);
                        cursorAdapter.notifyDataSetChanged();
                    }
                    if (!chatPromptShown) {
                        if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 0) {
                            chatPromptShown = true;
                            showChatEnablePrompt(getString(R.string.would_you_like_to_enable_chat), getString(R.string.yes));
                        }
                    }
                } else {
                    userlistview.setVisibility(View.GONE);
                    norecordimage.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Asks for updates about every 5,000 ms, at most every 1,000 ms, at high accuracy. The same
     * request is used for live updates and for the settings check in enableGpsAndLocate.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }


    /**
     * Entry point of the location chain, reached when the auto-managed client connects. Without
     * coarse permission it asks for fine and coarse together through Dexter; otherwise it goes
     * straight to fetchLocation.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (!locationFound) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            fetchLocation();
                        } else {
                            // A denial shows the permission layout with only the permission
                            // button, whose handler either asks again or opens the app settings.
                            permissionDenials++;
                            userlistview.setVisibility(View.GONE);
                            norecordimage.setVisibility(View.GONE);
                            permissionlayout.setVisibility(View.VISIBLE);
                            gpsenablenbtn.setVisibility(View.GONE);
                            locationpermissionbtn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                }).check();
            } else {
                fetchLocation();
            }
        }
    }

    /**
     * Does nothing unless coarse permission is granted. With GPS on it goes for live updates; with
     * GPS off it tries the cached fused location, then the network provider.
     */
    private void fetchLocation() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                ensureLocationPermission();
            } else {
                // A cached location whose latitude is exactly 0.0 is treated as unusable and falls
                // through to the network provider.
                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (lastLocation != null) {
                    if (lastLocation.getLatitude() != 0.0) {
                        //We have a location - Keep it and use it
                        applyLocation(lastLocation);

                        locationFound = true;
                    } else {
                        fetchNetworkLocation();
                    }
                } else {
                    fetchNetworkLocation();
                }
            }
        }
    }

    /**
     * Uses a local LocationManager that shadows the field. If a cached network location exists it
     * is applied; otherwise the flow moves on to ensureLocationPermission, which can prompt the
     * user to turn location on.
     */
    private void fetchNetworkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);

        boolean isNetworkEnabled = locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {
            // If the network provider is on but neither permission is granted, nothing happens and
            // the chain stops here.
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                Location networkLocation = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER
                );
                if (networkLocation != null) {
                    applyLocation(networkLocation);

                    locationFound = true;
                } else {
                    ensureLocationPermission();
                }
            }
        } else {
            ensureLocationPermission();
        }
    }

    /**
     * Removes this listener from the fused provider. It does nothing when the client isn't
     * connected or neither location permission is granted.
     */
    protected void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(LocationTrackerActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            Log.d("TAG", "Location update started ..............: ");
        }
    }

    /**
     * The first update, while address is still empty, stops further updates and starts the address
     * lookup. Any later update only overwrites the stored coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The stored position is shifted slightly from the reported one
        latitude = location.getLatitude() + 0.00045624;
        longitude = location.getLongitude() + 0.0002424;
        PrefsHelper.putEncryptedString("lat_v1", "" + latitude);
        PrefsHelper.putEncryptedString("lng_v1", "" + longitude);

        if (latitude != 0.0 && longitude != 0.0 &&
                address.equalsIgnoreCase("")) {

            locationFound = true;
            stopLocationUpdates();
            fetchAddress();
        }
    }

    /**
     * Starts the address lookup in the background without waiting for it. When the table is empty,
     * it also loads page 1 with a loading dialog, which works because the coordinates are already
     * in preferences.
     */
    private void fetchAddress() {
        new LocationLookupTask().execute(new String[]{""});

        if (cursor != null && cursor.getCount() == 0) {
            page = 1;
            loadPage(page,true);
        }
    }

    /**
     * Raw AsyncTask whose background step always returns null. The resolved address travels
     * through the outer address field rather than through the task result.
     */
    private class LocationLookupTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return lookupAddress((String[]) params);
        }

        @Override
        protected void onPostExecute(Object address) {
            onAddressResolved((String) address);
        }


        /**
         * The parameter is always null, since lookupAddress returns null, so only the outer
         * address field is checked here on the main thread.
         */
        protected void onAddressResolved(String address) {
            super.onPostExecute(address);
            MyApplication.logInfo(tag + "@@userlocation", LocationTrackerActivity.this.address);
            // A non-empty device lookup is reported straight away. An empty one falls back to a
            // remote geocode request built from the stored coordinates.
            if (!LocationTrackerActivity.this.address.equalsIgnoreCase("")) {
                updateMyLocation();
            } else {
                GoogleApis service = ApiClient.createRetrofit(ApiClient.getBaseUrl() + "maps/api/")
                        .create(GoogleApis.class);
                // The coordinates are sent as a single string, latitude then longitude joined by a
                // comma, for example 12.5,77.25.
                final String latlng = LocationTrackerActivity.this.latitude + "," + LocationTrackerActivity.this.longitude;
                Call<JsonObject> call = service.geocodeLatLng(latlng, true);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A missing body still reports the location, using Unknown as the address.
                        if (response == null || response.body() == null) {
                            LocationTrackerActivity.this.address = "Unknown";
                            updateMyLocation();
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(response.body().toString());
                            // Only the first result is used. Its formatted_address becomes the
                            // address, and its components fill the country, state and city
                            // preferences.
                            JSONArray results = jobj.getJSONArray("results");
                            if (results.length() > 0) {
                                JSONObject info = results.getJSONObject(0);
                                MyApplication.logInfo(tag + "@@userlocation", info.toString());
                                LocationTrackerActivity.this.address = info.getString("formatted_address");
                                JSONArray address_componentsArray = info.getJSONArray("address_components");
                                for (int i = 0; i < address_componentsArray.length(); i++) {
                                    JSONArray typesArray = address_componentsArray.getJSONObject(i)
                                            .getJSONArray("types");
                                    String value = address_componentsArray.getJSONObject(i).getString("long_name");
                                    // These are substring matches on the JSON text of each types
                                    // array, and later components overwrite earlier ones. Any type
                                    // containing locality, such as sublocality, also writes
                                    // city_v1.
                                    if (typesArray.toString().contains("country")) {
                                        PrefsHelper.putEncryptedString("country_v1", value);
                                        MyApplication.logInfo(tag + "@@COUNTRY_V1", value);
                                    }
                                    if (typesArray.toString().contains("administrative_area_level_1")) {
                                        PrefsHelper.putEncryptedString("state_v1", value);
                                        MyApplication.logInfo(tag + "@@STATE_V1", value);
                                    }
                                    if (typesArray.toString().contains("administrative_area_level_2") || typesArray.toString().contains("locality")) {
                                        PrefsHelper.putEncryptedString("city_v1", value);
                                        MyApplication.logInfo(tag + "@@CITY_V1", value);
                                    }
                                }
                                updateMyLocation();
                            } else {
                                LocationTrackerActivity.this.address = "Unknown";
                                updateMyLocation();
                            }

                        } catch (JSONException e) {
                            // A malformed body ends here without calling updateMyLocation, so this
                            // location is not reported to the server.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure still reports the location, using Unknown as the
                        // address.
                        MyApplication.logInfo(tag + "@@onFailure", t.getMessage());

                        LocationTrackerActivity.this.address = "Unknown";
                        updateMyLocation();
                    }
                });
            }

        }


        /**
         * Runs off the main thread and writes the outer address field directly. An
         * IllegalArgumentException leaves that field unchanged, so the remote geocode fallback
         * runs.
         */
        protected String lookupAddress(String... params) {
            try {
                LocationTrackerActivity.this.address = MyApplication.getInstance().getAddressFromLocation(LocationTrackerActivity.this,
                        LocationTrackerActivity.this.latitude, LocationTrackerActivity.this.longitude);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * The page parameter shadows the field. Every caller passes the field's value, so the page==1
     * check in onResponse matches the page sent. Offline, it only shows a toast.
     */
    private void loadPage(int page,boolean loader) {

        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            // Stores the current address first; on the very first load the lookup may not have set
            // it yet.
            PrefsHelper.putEncryptedString("address_v1", address);
            JsonObject params = new JsonObject();
            params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            params.addProperty("lat", PrefsHelper.getDecryptedString("lat_v1"));
            params.addProperty("lng", PrefsHelper.getDecryptedString("lng_v1"));
            params.addProperty("page_number", "" + page);
            // A stored female filter sends F, male sends M. Any other value, including both or an
            // empty string, omits the gender parameter.
            if (PrefsHelper.getDecryptedStringOr("gender_filter", "both").equalsIgnoreCase("female")) {
                params.addProperty("gender", "F");
            } else if (PrefsHelper.getDecryptedStringOr("gender_filter", "both").equalsIgnoreCase("male")) {
                params.addProperty("gender", "M");
            }
            // Only the first load from fetchAddress asks for the loading dialog. onResponse hides
            // it for every response.
            if (loader) {
                MyApplication.showLoadingDialog(LocationTrackerActivity.this);
            }

            MyApplication.logInfo(tag + "getNearbyuser", params.toString());
            // The signature holds the checksum and the url separated by ###
            String[] sigArray = MyApplication.getInstance().buildSignature().split("###");
            String url = sigArray[1];
            String checksum = sigArray[0];
            Call<JsonObject> call = apiService.getNearbyUsers(url, MyApplication.androidId, checksum, params);
            // The response arrives in this activity's onResponse, which recognises it by the
            // request URL.
            call.enqueue(this);
        }
    }

    /**
     * Shows the chat-enable prompt with the given message and button text. Accepting sends a
     * request to turn chat on.
     */
    private void showChatEnablePrompt(String msg, String buttontxt) {
        if (this != null && !isFinishing()) {
            if (alertDialog != null) {
                alertDialog.b();
            }
            alertDialog = new me.a.a.a_2(LocationTrackerActivity.this)
                    .a(getResources().getString(R.string.chat_feature_txt))
                    .b(msg)
                    .a(buttontxt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            enableChat(1);
                        }
                    }).b(getResources().getString(R.string.later), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                        }
                    });
            alertDialog.a();
        }
    }

    /**
     * Sends chat_enable with the given value. The local chat_enable_v1 flag is set only after the
     * server replies with status true.
     */
    private void enableChat(int chatenable) {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            MyApplication.showLoadingDialog(LocationTrackerActivity.this);
            JsonObject params = new JsonObject();
            params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            params.addProperty("chat_enable", "" + chatenable);
            MyApplication.logInfo(tag, params.toString());
            String[] sigArray = MyApplication.getInstance().buildSignature().split("###");
            String url = sigArray[1];
            String checksum = sigArray[0];
            Call<JsonObject> call = apiService.updateChatEnable(url, MyApplication.androidId, checksum, params);
            call.enqueue(this);
        }
    }

    /**
     * Shared handler for every request from this activity. It hides the loading dialog on each
     * response, returns early on a missing body, and then branches on a substring of the request
     * URL.
     */
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        String url = response.raw().request().url().toString();
        if (this != null && !isFinishing())
            MyApplication.hideLoadingDialog();
        if (response == null || response.body() == null)
            return;

        MyApplication.logInfo(tag, response.body().toString());
        if (url.contains("user/update_hide_location")) {
            try {
                JSONObject jobj = new JSONObject(response.body().toString());
                boolean status = jobj.getBoolean("status");
                if (status) {
                    PrefsHelper.putEncryptedInt("hide_location_v1", 0);
                    if (this != null && !isFinishing())
                        MyApplication.showSnackbar(this, coordinatorlayout,
                                getString(R.string.hide_location_disabled));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("user/update_chat_enable")) {
            try {
                JSONObject jobj = new JSONObject(response.body().toString());
                boolean status = jobj.getBoolean("status");
                if (status) {
                    // Storing 1 makes later row taps open the chat screen instead of the prompt.
                    PrefsHelper.putEncryptedInt("chat_enable_v1", 1);
                    if (this != null && !isFinishing())
                        MyApplication.showSnackbar(this, coordinatorlayout,
                                getString(R.string.chat_feature_enabled));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("user/getallnear_users")) {
            if (mPtrFrame != null)
                mPtrFrame.refreshComplete();
            // A first-page response clears every cached row and schedules the next allowed
            // refresh, so the new page replaces the list rather than adding to it.
            if (page == 1) {
                getContentResolver().delete(DbProvider.locationTrackerUri, null, null);

                // The value named day holds one hour in milliseconds, 3,600,000. With the default
                // of 10 hours the next refresh is now plus 36,000,000 ms. The product is computed
                // as an int, so it stays exact only up to 596 hours.
                int day = 60 * 60 * 1000;
                int hours = PrefsHelper.getEncryptedInt("nearby_updatetime_v1", 10);

                PrefsHelper.putLong("nearby_dailyrefresh_v1", day * hours + System.currentTimeMillis());
            }
            try {
                JSONObject jobj = new JSONObject(response.body().toString());
                boolean status = jobj.getBoolean("status");
                // A false status means no more pages. The list is still re-queried so the view
                // reflects the table.
                if (status) {

                    btnchange.setVisibility(View.VISIBLE);
                    btngenderfilter.setVisibility(View.VISIBLE);
                    JSONArray jsonarray = jobj.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject dataObject = jsonarray.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("user_auth", dataObject.getString("user_auth"));
                        values.put("user_name", dataObject.getString("user_name"));
                        values.put("hide_location", dataObject.getInt("hide_location"));
                        values.put("gender", dataObject.getString("gender"));
                        values.put("lat", dataObject.getString("lat"));
                        values.put("lng", dataObject.getString("lng"));
                        values.put("country", dataObject.getString("country"));
                        values.put("profile_pic", dataObject.getString("profile_pic"));
                        values.put("distance", dataObject.getString("distance"));
                        values.put("state", dataObject.getString("state"));
                        values.put("city", dataObject.getString("city"));
                        values.put("device_token", dataObject.getString("device_token"));
                        // Each row is upserted by user_auth, so a user returned again, for example
                        // on a later page, is updated in place instead of being duplicated.
                        DbProvider dbProvider = new DbProvider(MyApplication.getInstance().getApplicationContext());

                        LookupResult result = dbProvider.findLocationByAuth(dataObject.getString("user_auth"));
                        if (result.isFound()) {
                            Uri uri = Uri.parse("content://com.pelrevel.app.DataBase.DbProvider/locationtracker/" + result.getId());
                            MyApplication.getInstance().getContentResolver().update(uri, values, null, null);
                        } else {
                            MyApplication.getInstance().getContentResolver().insert(DbProvider.locationTrackerUri, values);
                        }
                    }
                    // For example, with pageSize 20, a page of 20 rows keeps paging on, while a
                    // page of 13 rows ends it.
                    if (jsonarray.length() == pageSize) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    refreshList();
                    // The gender filter hint is shown once, after the first successful page.
                    if (!PrefsHelper.getBoolean("genderfilteroverlay")) {
                        showGenderFilterHint();
                    }
                } else {
                    hasMore = false;
                    refreshList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.contains("user/update_userlocation")) {
            try {
                JSONObject jobj = new JSONObject(response.body().toString());
                boolean status = jobj.getBoolean("status");
                if (status) {
                    // Once set, updateMyLocation stops sending further location updates for as
                    // long as MyApplication.locationSent stays true.
                    MyApplication.locationSent = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is saved before the hint is built, so the hint is attempted only once even if
     * building it fails.
     */
    private void showGenderFilterHint() {
        PrefsHelper.putBoolean("genderfilteroverlay", true);
        ((k.a.a.a.b_2.b_3) new k.a.a.a.b_2.b_3(this)
                .a(findViewById(R.id.btngenderfilter))
                .c(getResources().getColor(R.color.colorPrimary))
                .a(getResources().getString(R.string.gender_filter))
                .b(getResources().getString(R.string.gender_filter_msg))
                .b(Color.WHITE))
                .K();
    }

    /**
     * Handles failures of every request this activity sends. When the activity isn't finishing, it
     * shows a retry message, hides the loading dialog and ends any pull refresh.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this != null && !isFinishing()) {
            MyApplication.showSnackbar(this, coordinatorlayout,
                    getResources().getString(R.string.please_try_again));
            MyApplication.hideLoadingDialog();
            if (mPtrFrame != null)
                mPtrFrame.refreshComplete();
        }
    }

    /**
     * Without chat enabled it offers to enable chat. Otherwise it reads the tapped row from the
     * cursor field and opens the chat screen with that user's name, device token, picture path and
     * user_auth.
     */
    @Override
    public void onRowClick(int position) {
        if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 0) {
            chatPromptShown = true;
            showChatEnablePrompt(getString(R.string.chat_start_enable_chat_feature), getString(R.string.enable));
        } else {
            // Relies on the adapter showing this same cursor, so the list position equals the
            // cursor row.
            cursor.moveToPosition(position);
            String contactName = cursor.getString(cursor.getColumnIndex("user_name"));
            String DeviceToken = cursor.getString(cursor.getColumnIndex("device_token"));
            String profilepicpath = cursor.getString(cursor.getColumnIndex("profile_pic"));
            String user_auth = cursor.getString(cursor.getColumnIndex("user_auth"));
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("contactName", contactName);
            intent.putExtra("devicetoken", DeviceToken);
            intent.putExtra("contactImagePath", profilepicpath);
            intent.putExtra("user_auth", user_auth);
            startActivity(intent);
        }
    }

    Dialog genderDialog;
    String genderFilter = "";

    /**
     * Shows the gender choice with the stored filter preselected. The pick is held in genderFilter
     * until Save is tapped, and genderFilter is reset to empty each time the dialog opens.
     */
    private void showGenderFilterDialog() {
        genderFilter = "";
        try {
            if (this != null && !isFinishing()) {
                genderDialog = new Dialog(this, R.style.startdialog);
                genderDialog.setContentView(R.layout.dialog_gender);
                genderDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                genderDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
                RelativeLayout btnmale = (RelativeLayout) genderDialog.findViewById(R.id.malebtn);
                final ImageView imagemale = (ImageView) genderDialog.findViewById(R.id.maleimage);
                RelativeLayout btnfemale = (RelativeLayout) genderDialog.findViewById(R.id.femalebtn);
                final ImageView imagefemale = (ImageView) genderDialog.findViewById(R.id.femaleimage);

                ImageView close = (ImageView) genderDialog.findViewById(R.id.closebtn);
                TextView btnsave = (TextView) genderDialog.findViewById(R.id.savebtn);
                RelativeLayout btnboth = (RelativeLayout) genderDialog.findViewById(R.id.bothgenderbtn);
                final ImageView imageboth = (ImageView) genderDialog.findViewById(R.id.bothimage);
                if (PrefsHelper.getDecryptedStringOr("gender_filter", "both").equalsIgnoreCase("male")) {
                    imagemale.setImageResource(R.mipmap.toggle_select);
                    imagefemale.setImageResource(R.mipmap.toggle_unselect);
                    imageboth.setImageResource(R.mipmap.toggle_unselect);
                } else if (PrefsHelper.getDecryptedStringOr("gender_filter", "both").equalsIgnoreCase("female")) {
                    imagemale.setImageResource(R.mipmap.toggle_unselect);
                    imagefemale.setImageResource(R.mipmap.toggle_select);
                    imageboth.setImageResource(R.mipmap.toggle_unselect);
                } else {
                    imagemale.setImageResource(R.mipmap.toggle_unselect);
                    imagefemale.setImageResource(R.mipmap.toggle_unselect);
                    imageboth.setImageResource(R.mipmap.toggle_select);
                }

                btnsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderDialog.dismiss();
                        // Free users lose their pick and see the pro dialog instead, so the stored
                        // filter never changes for them.
                        if (PrefsHelper.getStringOr("adlibba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
                            genderFilter = "";
                            showGenderProDialog();
                        } else {
                            // Pro users only trigger a refresh when the pick differs from the
                            // stored one. Saving without picking stores an empty value, which
                            // loadPage treats the same as both.
                            if (!PrefsHelper.getDecryptedStringOr("gender_filter", "both").equalsIgnoreCase(genderFilter)) {
                                PrefsHelper.putEncryptedString("gender_filter", genderFilter);
                                mPtrFrame.autoRefresh(true);
                            }
                        }


                    }
                });
                btnmale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagemale.setImageResource(R.mipmap.toggle_select);
                        imagefemale.setImageResource(R.mipmap.toggle_unselect);
                        imageboth.setImageResource(R.mipmap.toggle_unselect);
                        genderFilter = "male";
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderDialog.dismiss();
                    }
                });
                btnfemale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagemale.setImageResource(R.mipmap.toggle_unselect);
                        imagefemale.setImageResource(R.mipmap.toggle_select);
                        imageboth.setImageResource(R.mipmap.toggle_unselect);
                        genderFilter = "female";
                    }
                });
                btnboth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagemale.setImageResource(R.mipmap.toggle_unselect);
                        imagefemale.setImageResource(R.mipmap.toggle_unselect);
                        imageboth.setImageResource(R.mipmap.toggle_select);
                        genderFilter = "both";
                    }
                });
                // The dialog can be cancelled with the back button but not by touching outside it.
                genderDialog.show();
                genderDialog.setCancelable(true);
                genderDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tells a free user that the gender filter needs pro and offers the pro products, choosing the
     * id by stored country as elsewhere.
     */
    private void showGenderProDialog() {
        if (this != null && !isFinishing()) {
            if (alertDialog != null) {
                alertDialog.b();
            }
            alertDialog = new me.a.a.a_2(LocationTrackerActivity.this)
                    .a(getResources().getString(R.string.app_name))
                    .b(getString(R.string.gender_filter_pro_version))
                    .a(getResources().getString(R.string.buy_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            if (PrefsHelper.getDecryptedString("country_v1").equalsIgnoreCase("India")) {
                                billingHelper.a(LocationTrackerActivity.this, "pro_version");
                            } else {
                                billingHelper.a(LocationTrackerActivity.this, "pro_version_new");
                            }
                        }
                    }).b(getResources().getString(R.string.later), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();

                        }
                    });
            alertDialog.a();
        }
    }

    /**
     * The back ripple finishes the activity once its animation completes.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        finish();
    }

    /**
     * Routes the four bound buttons: map view, gender filter, turning on GPS, and location
     * permission.
     */
    @OnClick({R.id.btnchange, R.id.btngenderfilter, R.id.gpsenablenbtn, R.id.locationpermissionbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnchange:
                // Free users see the interstitial first when it is ready. The map opens after the
                // ad closes or fails to display, and opens directly in every other case.
                if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
                    if (interstitialAd2.isReady()) {
                        interstitialAd2.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                startActivity(new Intent(LocationTrackerActivity.this, MapTrackerActivity.class));
                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                startActivity(new Intent(LocationTrackerActivity.this, MapTrackerActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(this, MapTrackerActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, MapTrackerActivity.class));
                }
                break;
            case R.id.btngenderfilter:
                showGenderFilterDialog();
                break;

            // Hides the permission layout and retries the GPS path, which can bring up the system
            // settings resolution.
            case R.id.gpsenablenbtn:
                permissionlayout.setVisibility(View.GONE);
                enableGpsAndLocate();
                break;
            case R.id.locationpermissionbtn:
                permissionlayout.setVisibility(View.GONE);
                // From the third denial on the app's system settings open, since prompting again
                // may not show a dialog.
                if (permissionDenials > 2) {
                    openAppSettings();
                } else {
                    requestLocationPermission();
                }
                break;
        }
    }

    /**
     * Replaces the no-record view with the permission layout, showing only the GPS button.
     */
    public void showGpsEnableView() {
        norecordimage.setVisibility(View.GONE);
        permissionlayout.setVisibility(View.VISIBLE);
        gpsenablenbtn.setVisibility(View.VISIBLE);
        locationpermissionbtn.setVisibility(View.GONE);
    }

    /**
     * Opens this package's system details page in a new task.
     */
    public void openAppSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + this.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Does nothing when coarse permission is already granted. A denial counts toward
     * permissionDenials and shows the permission layout.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        fetchLocation();
                    } else {
                        permissionDenials++;
                        userlistview.setVisibility(View.GONE);
                        norecordimage.setVisibility(View.GONE);
                        permissionlayout.setVisibility(View.VISIBLE);
                        gpsenablenbtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {

                }
            }).check();
        }
    }


    @Override
    public void a() {

    }

    /**
     * For pro_version or pro_version_new with the purchaseData checks passing, it sets adlibsaba
     * and adlibba away from their default, which every free-user check in this class reads as pro.
     * It also stores ddsadsala 86,400,000 ms (24 hours) ahead. Null details or failed checks pass
     * productId to billingHelper.c and show a toast.
     */
    @Override
    public void a(String productId, h_2 details) {
        if (details != null) {
            com.a.a.a.a.d_2 purchaseData = details.e.c;
            if (purchaseData.e == com.a.a.a.a.f_2.PurchasedSuccessfully && purchaseData.a.startsWith("GPA")) {
                if (productId.equalsIgnoreCase("pro_version") || productId.equalsIgnoreCase("pro_version_new")) {
                    showProActivatedDialog();
                    PrefsHelper.putLong("ddsadsala", 24 * 60 * 60 * 1000 + System.currentTimeMillis());
                    PrefsHelper.putString("adlibsaba", "ddfjdkf");
                    PrefsHelper.putString("adlibba", "ddfjdkf");
                }
            } else {
                billingHelper.c(productId);
                Toast.makeText(this, "invalid purchase Product", Toast.LENGTH_SHORT).show();
            }
        } else {
            billingHelper.c(productId);
            Toast.makeText(this, "invalid purchase Product", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the pro flags change, OK recreates the activity, so onCreate runs again without the
     * native ad or limits. a(false) is called on the prompt before it is shown.
     */
    public void showProActivatedDialog() {
        if (this != null && !isFinishing()) {
            alertDialog = new me.a.a.a_2(this)
                    .a(getResources().getString(R.string.congrats))
                    .b(getString(R.string.pro_version_activated))
                    .a(getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            recreate();
                        }
                    });

            alertDialog.a(false);
            alertDialog.a();
        }
    }

    @Override
    public void b() {
    }

    /**
     * Any error code just shows a failure toast.
     */
    @Override
    public void a(int errorCode, Throwable error) {
        Toast.makeText(this, "Failed to purchase Product", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Connection failures and suspensions are ignored. Because locationFound stays false until a
     * location is applied, the next onConnected starts the chain again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Saves address_v1 and posts the stored address, coordinates, state, city and country. It
     * sends once and skips further calls after the server confirms, and only shows a toast when
     * offline.
     */
    private void updateMyLocation() {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            PrefsHelper.putEncryptedString("address_v1", address);
            if (!MyApplication.locationSent) {
                JsonObject params = new JsonObject();
                params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
                params.addProperty("address", PrefsHelper.getDecryptedString("address_v1"));
                params.addProperty("lat", PrefsHelper.getDecryptedString("lat_v1"));
                params.addProperty("lng", PrefsHelper.getDecryptedString("lng_v1"));
                params.addProperty("state", PrefsHelper.getDecryptedString("state_v1"));
                params.addProperty("city", PrefsHelper.getDecryptedString("city_v1"));
                params.addProperty("country", PrefsHelper.getDecryptedString("country_v1"));
                MyApplication.logInfo(tag + "UpdateMyLocation", params.toString());
                String[] sigArray = MyApplication.getInstance().buildSignature().split("###");
                String url = sigArray[1];
                String checksum = sigArray[0];
                Call<JsonObject> call = apiService.updateUserLocation(url, MyApplication.androidId, checksum, params);
                call.enqueue(this);
            }
        }
    }


    /**
     * 12332 is the request code that enableGpsAndLocate passes with the settings resolution.
     * Accepting starts live updates; cancelling shows the GPS button. Every result is also offered
     * to billingHelper.a, and super runs only when that returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12332:
                switch (resultCode) {
                    case RESULT_OK:
                        requestLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        showGpsEnableView();
                        break;
                }
        }

        if (!billingHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used when the settings API can't change settings itself. Enable opens the system location
     * settings; Later shows the GPS button view.
     */
    private void showGpsSettingsDialog() {
        if (this != null && !isFinishing()) {
            alertDialog = new me.a.a.a_2(LocationTrackerActivity.this)
                    .a(getResources().getString(R.string.gps_settings))
                    .b(getResources().getString(R.string.turn_GPS))
                    .a(getResources().getString(R.string.enable), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).b(getResources().getString(R.string.later), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.b();
                            showGpsEnableView();
                        }
                    });
            alertDialog.a();

        }
    }

    /**
     * Needs both fine and coarse permission before going on to enableGpsAndLocate. A denial at
     * this step does nothing.
     */
    private void ensureLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            enableGpsAndLocate();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        enableGpsAndLocate();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {

                }
            }).check();
        }
    }

    /**
     * The interstitial's lifecycle is forwarded only for free users, the only ones who load it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            interstitialAd2.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            interstitialAd2.onPause();
        }
    }

    /**
     * Closes the last cursor this activity opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * With GPS off, it asks the settings API: success starts updates, a resolvable state shows the
     * system dialog that returns to onActivityResult, and an unavailable change shows the manual
     * dialog. With GPS on, updates start on the UI thread, because callers include Dexter
     * permission listeners.
     */
    private void enableGpsAndLocate() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequestBuilder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            requestLocationUpdates();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // If the resolution intent can't be sent, the exception is ignored
                                // and the chain stops silently.
                                status.startResolutionForResult(LocationTrackerActivity.this, 12332);
                            } catch (IntentSender.SendIntentException ignored) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            showGpsSettingsDialog();
                            break;
                    }
                }
            });
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLocationUpdates();
                }
            });
        }
    }

    /**
     * Delivers updates to onLocationChanged. It does nothing unless the client is connected and at
     * least one location permission is granted.
     */
    protected void requestLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                Log.d("TAG", "Location update started ..............: ");
            }
        }
    }

    /**
     * Handles cached locations. It applies the same shift as onLocationChanged, so every stored
     * coordinate is shifted the same way, and then starts the address lookup. Callers set
     * locationFound afterwards.
     */
    private void applyLocation(Location location) {
        latitude = location.getLatitude() + 0.00045624;
        longitude = location.getLongitude() + 0.0002424;
        PrefsHelper.putEncryptedString("lat_v1", "" + latitude);
        PrefsHelper.putEncryptedString("lng_v1", "" + longitude);
        fetchAddress();
    }


}
