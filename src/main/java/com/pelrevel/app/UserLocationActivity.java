/*
 * Shows a contact's position on a map, along with the user's own when it is known, using
 * contactName and contactNumber from the launch intent. Two asynchronous sources must both be
 * ready: the map from getMapAsync and the location client. onConnected and onMapReady each try
 * showLocations, which proceeds only once googleMap is set and coarse location is granted.
 * showLocations marks the user's last location if there is one and then requests the contact's
 * location. onResponse adds the contact marker and fits the camera to all points in boundsBuilder,
 * or builds a not-found dialog when status is false.
 */
package com.pelrevel.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.google.gson.JsonObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.a.f_2;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.prefs.PrefsHelper;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLocationActivity extends BaseAdActivity implements RippleView.OnRippleCompleteListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, Callback<JsonObject> {
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    /**
     * Built with enableAutoManage, so the client connects and disconnects with this activity's
     * lifecycle and reports failures to onConnectionFailed.
     */
    private GoogleApiClient apiClient;
    private RippleView backView;
    private TextView titleView;
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private final String logTag = "UserLocationActivity";
    /**
     * Overwritten from the launch intent in onCreate. getStringExtra gives null for an absent
     * extra, which stripPhoneNumber turns into an empty string.
     */
    private String contactName = "", contactNumber = "";
    /**
     * Collects the points the final camera fit must show: the user's location when one is known,
     * and the contact's position.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Read back by the not-found dialog's button handlers, hence their null checks.
     */
    me.a.a.a_2 dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlocations);
        ButterKnife.bind(this);
        backView = (RippleView) findViewById(R.id.backtbn);
        titleView = (TextView) findViewById(R.id.title);
        backView.setOnRippleCompleteListener(this);
        boundsBuilder = new LatLngBounds.Builder();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .enableAutoManage(this, 0, this).build();
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        contactName = getIntent().getStringExtra("contactName");
        contactNumber = getIntent().getStringExtra("contactNumber");
        // onMapReady runs later; until then googleMap stays null and showLocations does nothing.
        mapFragment.getMapAsync(this);
        titleView.setText(contactName);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only coarse location is used. Without it, permission is requested through Dexter, and
        // the flow continues only when report.a() is true.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Dexter.a(this)
                    .a(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .a(new com.karumi.dexter.a.a.b_2() {
                        @Override
                        public void a(MultiplePermissionsReport report) {
                            if (report.a()) {
                                showLocations();
                            }
                        }

                        @Override
                        public void a(List<com.karumi.dexter.a.e_2> list, PermissionToken token) {
                            token.a();
                        }

                    })
                    .a(new f_2() {
                        @Override
                        public void a(com.karumi.dexter.a.a_2 error) {

                        }
                    })
                    .a();
        } else {
            showLocations();
        }
    }

    /**
     * Runs only with permission and once the map is ready (onMapReady calls it again when the client
     * connected first). With no last known location the contact is still looked up, just without
     * the user's own marker.
     */
    private void showLocations() {
        if (googleMap != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation returns null when no fix is cached, which takes the else branch.
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (mLastLocation != null) {
                drawMyLocation(mLastLocation);
            } else {
                // Without the user's own location, only the contact's point goes into
                // boundsBuilder, so the later fit covers that single point.
                requestContactLocation();
            }
        }
    }

    /**
     * Marks the user's location and adds it to boundsBuilder before asking for the contact, so
     * both points are in the builder when the reply is drawn.
     */
    private void drawMyLocation(Location mLastLocation) {
        googleMap.b();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()))
                .a(15)
                .b(googleMap.a().c)
                .build();
        // The camera moves over 200 ms with no completion callback; the fit in onResponse may
        // later replace this view.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 200, null);
        LatLng loc = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        boundsBuilder.include(loc);
        googleMap.addMarker(new MarkerOptions().position(loc).a("My Location").icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_pin)));
        requestContactLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Offline, only a toast is shown and the map keeps whatever marker it has. Otherwise the
     * stripped number goes to the server with the signature parts in the same order as in
     * SettingsActivity, and onResponse draws the result.
     */
    private void requestContactLocation() {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(UserLocationActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            MyApplication.showLoadingDialog(UserLocationActivity.this);
            JsonObject object = new JsonObject();
            object.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            object.addProperty("contact_no", stripPhoneNumber(contactNumber));
            MyApplication.logInfo(logTag + "getMyContactLocation", object.toString());
            String signature = MyApplication.getInstance().buildSignature();
            String[] signatureParts = signature.split("###");
            apiService.getMyContactLocation(signatureParts[1], MyApplication.androidId, signatureParts[0], object).enqueue(UserLocationActivity.this);
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Removes plus signs, hyphens, spaces and parentheses and nothing else: "+44 (20) 7946-0000"
     * becomes "442079460000", while dots or letters would stay. Null gives an empty string.
     */
    public String stripPhoneNumber(String phoneNumber) {
        if (phoneNumber != null)
            return phoneNumber
                    .replace("+", "")
                    .replace("-", "")
                    .replace(" ", "")
                    .replace(")", "")
                    .replace("(", "");
        else
            return "";
    }


    /**
     * The first call runs unconditionally; the rest run only if coarse location is already granted
     * when the map becomes ready.
     */
    private void setupMapSettings() {
        googleMap.c().a(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.b(false);
            googleMap.c().b(true);
            googleMap.c().c(true);
            googleMap.a(false);
            googleMap.c().a(true);
            googleMap.a(15.0f);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map first lets showLocations pass its googleMap check.
        this.googleMap = googleMap;
        setupMapSettings();
        // If the client is not yet connected, onConnected makes this call later instead.
        if (apiClient.isConnected()) {
            showLocations();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        onBackPressed();
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
        // Hidden before the body is checked, so a reply without a body still closes the loading
        // dialog.
        MyApplication.hideLoadingDialog();
        if (response != null && response.body() != null) {
            MyApplication.logInfo(logTag, response.body().toString());
            try {
                JSONObject jsonObject = new JSONObject(response.body().toString());
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    JSONObject objResponse = jsonObject.getJSONObject("data");
                    // A missing lat, lng, city or state makes the JSON getters throw JSONException
                    // before the marker is added; the exception is printed and the map is left
                    // unchanged.
                    double latitude = objResponse.getDouble("lat");
                    double longitude = objResponse.getDouble("lng");
                    LatLng contactPosition = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(contactPosition)
                            .a(contactName)
                            .b(objResponse.getString("city") + " " + objResponse.getString("state"))
                     .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_pin_blue)));
                    boundsBuilder.include(contactPosition);
                    // The builder always holds at least the contact point here, which matters
                    // because build throws IllegalStateException when nothing was included. The 50
                    // is padding in pixels around the fitted bounds.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50), new GoogleMap.CancelableCallback() {
                        @Override
                        public void a() {
                            googleMap.a(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(googleMap.a()).c(0).b(45).build()));
                        }

                        @Override
                        public void b() {

                        }
                    });

                } else {
                    // The dialog is built only while the activity is not finishing.
                    if (this != null && !isFinishing()) {
                        dialog = new me.a.a.a_2(this)
                                .a(getResources().getString(R.string.app_name))
                                .b(getResources().getString(R.string.user_location_not_found))
                                .a(getResources().getString(R.string.invite), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (dialog != null)
                                            dialog.b();

                                    }
                                })
                                .b(getResources().getString(R.string.cancel), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        if (dialog != null)
                                            dialog.b();

                                    }
                                });
                        dialog.a();
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            } catch (NullPointerException exception) {
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        // The snackbar and the hiding of the loading dialog happen only while the activity is not
        // finishing.
        MyApplication.logInfo("api response error", t.getMessage());
        if (this != null && !isFinishing()) {
            MyApplication.showSnackbar(UserLocationActivity.this, coordinatorlayout, getResources().getString(R.string.please_try_again));
            MyApplication.hideLoadingDialog();
        }
    }


}
