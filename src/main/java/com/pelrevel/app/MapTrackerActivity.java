/*
 * Shows the device's stored position and tracked users on a map, groups nearby users into
 * clusters, and opens a chat with a user picked from a marker or from a cluster's list. The users
 * come from the location content provider. onCreate reads the stored latitude and longitude and
 * hands the activity to the map fragment. The map callback a(googleMap) stores the map and runs
 * setupMap, which builds the cluster manager and registers showUsersOnMap as a map callback;
 * showUsersOnMap fills userList, whose indexes the marker click handler passes to openChatHandler.
 * Chat needs the encrypted chat_enable_v1 flag to be nonzero; otherwise a dialog offers
 * updateChatEnable, and onResponse sets the flag to 1 when the server answers with a true status.
 */
package com.pelrevel.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.d.a.r;
import com.facebook.l;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.adapter.UserListAdapter;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api.UserColumns;
import com.pelrevel.app.listener.RowClickListener;
import com.pelrevel.app.model.MapUser;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the back-button, map, marker-click, cluster-click and Retrofit callbacks itself; the
 * Retrofit callback serves only the chat-enable request, and onResponse tells requests apart by
 * URL.
 */
public class MapTrackerActivity extends BaseAdActivity implements
        RippleView.a_2,
        com.google.android.gms.maps.c_2.c_3,
        com.google.android.gms.maps.e_2,
        com.google.maps.android.a.c_2.b_2<MapUser>,
        retrofit2.Callback<JsonObject> {

    @BindView(R.id.backtbn)
    RippleView backtbn;

    private MapFragment mapFragment;
    private com.google.android.gms.maps.c_2 map;
    /**
     * Filled by showUsersOnMap and not cleared there, so it grows with each run; marker clicks and
     * openChatHandler index into it.
     */
    List<MapUser> userList;
    /**
     * Recreated at the start of each showUsersOnMap run, so the camera frames only the points
     * added in that run.
     */
    private LatLngBounds.a_2 boundsBuilder;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    AdView adView;
    private final String TAG = "MapTrackerActivity";
    private com.google.maps.android.a.c_2<MapUser> clusterManager;
    /**
     * These stay 0 when the stored values are absent or not numeric; if only the longitude fails
     * to parse, the latitude keeps its parsed value.
     */
    double lat = 0;
    double lng = 0;
    /**
     * Runs on the thread that created the activity; the position comes from a(marker), and the
     * size check keeps an empty list from being indexed.
     */
    private Handler openChatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos = msg.getData().getInt("position");

            if (userList.size() > 0) {
                // A stored value of 0, or no stored value, means chat is off, so the enable dialog
                // is shown instead of opening ChatActivity.
                if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 0) {
                    showChatDialog(getString(R.string.chat_start_enable_chat_feature), getString(R.string.enable));
                } else {
                    Intent intent = new Intent(MapTrackerActivity.this, ChatActivity.class);
                    intent.putExtra("contactName", userList.get(pos).getUserName());
                    intent.putExtra("devicetoken", userList.get(pos).getDeviceToken());
                    intent.putExtra("contactImagePath", userList.get(pos).getProfilePic());
                    intent.putExtra("user_auth", userList.get(pos).getUserAuth());
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l.a(this);
        setContentView(R.layout.activity_maptracker);
        ButterKnife.bind(this);

        backtbn.setOnRippleCompleteListener(this);

        boundsBuilder = new LatLngBounds.a_2();
        mapFragment = (MapFragment) getFragmentManager().
                findFragmentById(R.id.map);
        // A null or non-numeric preference throws here, and the catch leaves the defaults at 0.
        try {
            lat = Double.parseDouble(PrefsHelper.getDecryptedString("lat_v1"));
            lng = Double.parseDouble(PrefsHelper.getDecryptedString("lng_v1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        userList = new ArrayList<>();

        // Map setup continues only in a(googleMap), so map stays null until that callback runs.
        mapFragment.a(this);

        //////////////////banner Add/////////////

        adView = (AdView) findViewById(R.id.adView);

        // The banner request is made only when the stored adlibsaba value equals the fallback
        // text, compared ignoring case; any other value hides the ad view.
        if (PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
                    .a();

            adView.a(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void setupMap() {
        map.c().a(false);

        // Everything below, including the cluster manager and the registration that loads users,
        // runs only when coarse location permission is granted; without it clusterManager stays
        // null and no users are shown.
        if (android.support.v4.app.a_2.b(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            map.b(false);
            map.c().b(true);
            map.c().a(true);
            map.c().c(true);

            map.a(false);

            map.a(15.0F);

            map.a(this);

            // The cluster manager must be assigned before the renderer is built, because the
            // renderer's constructor passes map and clusterManager to its superclass.
            clusterManager = new com.google.maps.android.a.c_2<MapUser>(this, map);
            clusterManager.a(new UserClusterRenderer());
            clusterManager.a(this);
            // The casts pick the listener overloads, so the cluster manager is registered with the
            // map for both listener types.
            map.a((com.google.android.gms.maps.c_2.b_2) clusterManager);
            map.a((com.google.android.gms.maps.c_2.e_2) clusterManager);

            // showUsersOnMap runs from this callback rather than directly, so it waits until the
            // map calls back.
            map.a(new com.google.android.gms.maps.c_2.d_2() {
                @Override
                public void a() {
                    showUsersOnMap();
                }
            });
        }
    }

    private void showUsersOnMap() {
        boundsBuilder = new LatLngBounds.a_2();
        LatLng position = new LatLng(lat, lng);
        // Its title "My Location" is what a(marker) checks to skip opening a chat for this marker.
        map.a(new com.google.android.gms.maps.model.d_2()
                .a(position).a("My Location")
                .a(com.google.android.gms.maps.model.b_2.a(R.mipmap.marker_pin_blue)));
        // The own position is always included, so the bounds built below are never empty even when
        // no user row qualifies.
        boundsBuilder.a(position);

        Cursor cursor = MyApplication.getInstance().getContentResolver().query(DbProvider.locationTrackerUri,
                UserColumns.projection, null, null, null);

        // The count check keeps the do-while from reading a row when the cursor is empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                // Rows whose hide_location is nonzero get no marker and are not added to userList.
                if (cursor.getInt(cursor.getColumnIndex("hide_location")) == 0) {

                    String userAuth = cursor.getString(cursor.getColumnIndex("user_auth"));
                    String username = cursor.getString(cursor.getColumnIndex("user_name"));
                    String gender = cursor.getString(cursor.getColumnIndex("gender"));
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    String city = cursor.getString(cursor.getColumnIndex("city"));
                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    String deviceToken = cursor.getString(cursor.getColumnIndex("device_token"));
                    String distance = cursor.getString(cursor.getColumnIndex("distance"));
                    String profile_pic = cursor.getString(cursor.getColumnIndex("profile_pic"));

                    double latValue = 0, lngValue = 0;

                    // A missing or malformed coordinate leaves that value at 0, so such a user is
                    // placed at 0 latitude or longitude and still widens the bounds.
                    try {
                        latValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat")));
                        lngValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MapUser user = new MapUser(latValue, lngValue);
                    user.setCity(city);
                    user.setCountry(country);
                    user.setState(state);
                    user.setUserAuth(userAuth);
                    user.setUserName(username);
                    user.setGender(gender);
                    user.setProfilePic(profile_pic);
                    user.setDeviceToken(deviceToken);
                    user.setDistance(distance);

                    LatLng userPosition = user.a();
                    // Adding to userList, the cluster manager and the bounds in one step keeps
                    // list order equal to cursor order, which is the order a(marker) searches.
                    userList.add(user);
                    clusterManager.a(user);
                    boundsBuilder.a(userPosition);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The camera is first fitted from boundsBuilder with 50; only when that update's a()
        // callback fires does a second update rebuild the position from map.a() with 30 and 45,
        // while b() does nothing.
        map.a(com.google.android.gms.maps.b_2.a(boundsBuilder.a(), 50),
                new com.google.android.gms.maps.c_2.a_2() {
                    @Override
                    public void a() {
                        map.a(com.google.android.gms.maps.b_2.a(
                                new CameraPosition.a_2(map.a())
                                        .c(30.0F)
                                        .b(45.0F)
                                        .a()));
                    }

                    @Override
                    public void b() {

                    }
                });
    }

    @Override
    public void a(com.google.android.gms.maps.model.c_2 marker) {
        // Falls back to the first user when no title matches
        int pos = 0;
        String title = marker.c();

        if (!title.equalsIgnoreCase("My Location")) {
            for (int i = 0; i < userList.size(); i++) {
                if (title.equalsIgnoreCase(userList.get(i).getUserName())) {
                    pos = i;
                    break;
                }
            }

            try {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("position", pos);
                msg.setData(b);

                openChatHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no network only a toast is shown; otherwise the loading dialog stays up until
     * onResponse or onFailure hides it.
     */
    private void updateChatEnable(int enable) {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            MyApplication.showLoadingDialog(this);
            JsonObject objectBody = new JsonObject();

            objectBody.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            // The flag is sent as text, so 1 becomes "1".
            objectBody.addProperty("chat_enable", "" + enable);

            MyApplication.logInfo(TAG, objectBody.toString());

            String signature = MyApplication.getInstance().buildSignature();
            // buildSignature's result must contain "###": for "A###B" the call passes "B" first,
            // the android id second and "A" third, and a result with no separator makes
            // signatureParts[1] fail.
            String[] signatureParts = signature.split("###");

            retrofit2.Call<JsonObject> call = apiService.updateChatEnable(signatureParts[1], MyApplication.androidId, signatureParts[0], objectBody);
            // The reply arrives in this activity's onResponse or onFailure.
            call.enqueue(MapTrackerActivity.this);
        }
    }

    /**
     * Holds the one chat dialog; each showChatDialog call first passes the previous one to b() and
     * then replaces it.
     */
    me.a.a.a_2 chatDialog = null;

    private void showChatDialog(String message, String btnName) {

        // No dialog is built once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }

        if (chatDialog != null) {
            chatDialog.b();
        }
        chatDialog = new me.a.a.a_2(this)
                .a(getResources().getString(R.string.chat_feature_txt))
                .b(message)
                .a(btnName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chatDialog.b();
                        // Both buttons pass the dialog to b(); only the enable button also sends
                        // the request with 1.
                        updateChatEnable(1);
                    }
                })
                .b(getResources().getString(R.string.later), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chatDialog.b();
                    }
                });
        chatDialog.a();
    }

    @Override
    public boolean a(com.google.maps.android.a.a_2<MapUser> cluster) {
        final List<MapUser> users = new ArrayList<>();
        for (MapUser user : cluster.b()) {
            users.add(user);
        }

        if (users.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUserList(users);
                        }
                    }, 400);
                }
            });
        }

        return false;
    }

    /**
     * Row positions index the users list passed in, not userList, so the chat target comes from
     * the clicked cluster; the same chat_enable_v1 check as openChatHandler applies.
     */
    private void showUserList(final List<MapUser> users) {
        final Dialog dialog = new Dialog(this, R.style.startdialog);
        dialog.setContentView(R.layout.dialog_userlist);
        UserListAdapter userListAdapter = new UserListAdapter(this, new RowClickListener() {
            @Override
            public void onRowClick(int position) {

                if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 0) {
                    showChatDialog(getString(R.string.chat_start_enable_chat_feature), getString(R.string.enable));
                } else {
                    Intent intent = new Intent(MapTrackerActivity.this, ChatActivity.class);
                    intent.putExtra("contactName", users.get(position).getUserName());
                    intent.putExtra("devicetoken", users.get(position).getDeviceToken());
                    intent.putExtra("contactImagePath", users.get(position).getProfilePic());
                    intent.putExtra("user_auth", users.get(position).getUserAuth());
                    startActivity(intent);
                }
            }
        }, users);

        final ImageButton closebutton = (ImageButton) dialog.findViewById(R.id.closebtn);
        final ListView userlistview = (ListView) dialog.findViewById(R.id.userlistview);
        userlistview.setAdapter(userListAdapter);
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
        String url = response.raw().request().url().toString();
        MyApplication.hideLoadingDialog();

        if (response != null && response.body() != null) {
            MyApplication.logInfo(TAG, response.body().toString());

            try {
                if (url.contains("user/update_chat_enable")) {
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    if (jsonObject.getBoolean("status")) {
                        PrefsHelper.putEncryptedInt("chat_enable_v1", 1);
                        MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.chat_feature_enabled));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        MyApplication.showSnackbar(this, coordinatorlayout, getResources().getString(R.string.please_try_again));
        MyApplication.hideLoadingDialog();
    }

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        // The field is set before setup because setupMap reads map.
        map = googleMap;
        setupMap();
    }

    /**
     * One inflated view and one icon generator are shared by all users, so each icon is captured
     * from whatever image and background the shared view holds at that moment.
     */
    private class UserClusterRenderer extends com.google.maps.android.a.b.b_2<MapUser> {
        private com.google.maps.android.ui.b_2 iconGenerator = new com.google.maps.android.ui.b_2(getApplicationContext());
        CircleImageView profileImage;
        RelativeLayout mainLayout;

        public UserClusterRenderer() {
            // Relies on map and clusterManager already being set by setupMap.
            super(getApplicationContext(), map, clusterManager);
            View multiProfile = LayoutInflater.from(MapTrackerActivity.this).inflate(R.layout.item_clusterimageview, null);
            profileImage = (CircleImageView) multiProfile.findViewById(R.id.profile_image);
            mainLayout = (RelativeLayout) multiProfile.findViewById(R.id.mainlayout);
            iconGenerator.a(multiProfile);
            iconGenerator.a((Drawable) null);
        }

        @Override
        protected void a(final MapUser user, com.google.android.gms.maps.model.d_2 markerOptions) {
            if (user.getGender().equalsIgnoreCase("M")) {
                mainLayout.setBackgroundResource(R.mipmap.male_location_photo_base);
            } else {
                mainLayout.setBackgroundResource(R.mipmap.female_location_photo_base);
            }

            if (user.getProfilePic().contains("https://")) {
                r.a(MapTrackerActivity.this).a(user.getProfilePic())
                        .a((int) getResources().getDimension(R.dimen.dim_50),
                                (int) getResources().getDimension(R.dimen.dim_50))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(profileImage);
            } else {
                r.a(MapTrackerActivity.this)
                        .a(ApiClient.getBaseUrl() + "images/UserImage/" + user.getProfilePic())
                        .a((int) getResources().getDimension(R.dimen.dim_50),
                                (int) getResources().getDimension(R.dimen.dim_50))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(profileImage);
            }

            // The same image is requested again after 1000 ms, with the same URL rule as above, into
            // a view of this user's own, so other users' loads do not cancel it. Once it has loaded it
            // is drawn into the shared view and the user's marker gets the icon captured from that.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView picture = new ImageView(MapTrackerActivity.this);
                    com.d.a.e iconUpdate = new com.d.a.e() {
                        @Override
                        public void a() {
                            mainLayout.setBackgroundResource(user.getGender().equalsIgnoreCase("M")
                                    ? R.mipmap.male_location_photo_base : R.mipmap.female_location_photo_base);
                            profileImage.setImageDrawable(picture.getDrawable());
                            com.google.android.gms.maps.model.c_2 marker = getMarker(user);
                            if (marker != null) {
                                marker.setIcon(com.google.android.gms.maps.model.b_2.a(iconGenerator.a()));
                            }
                        }

                        @Override
                        public void b() {
                        }
                    };
                    if (user.getProfilePic().contains("https://")) {
                        r.a(MapTrackerActivity.this).a(user.getProfilePic())
                                .a((int) getResources().getDimension(R.dimen.dim_50),
                                        (int) getResources().getDimension(R.dimen.dim_50))
                                .a(R.mipmap.ic_profile_pic_defualt)
                                .b(R.mipmap.ic_profile_pic_defualt)
                                .a(picture, iconUpdate);
                    } else {
                        r.a(MapTrackerActivity.this)
                                .a(ApiClient.getBaseUrl() + "images/UserImage/" + user.getProfilePic())
                                .a((int) getResources().getDimension(R.dimen.dim_50),
                                        (int) getResources().getDimension(R.dimen.dim_50))
                                .a(R.mipmap.ic_profile_pic_defualt)
                                .b(R.mipmap.ic_profile_pic_defualt)
                                .a(picture, iconUpdate);
                    }
                }
            }, 1000);

            // The icon taken here may still show the previous or fallback image until the delayed
            // update; the title is the user name that a(marker) matches, and the distance must
            // parse as a float, so "3.14159" gives "3.14 km so far, " followed by city and state.
            markerOptions.a(com.google.android.gms.maps.model.b_2.a(iconGenerator.a())).a(user.getUserName()).
                    b(new DecimalFormat("##.##").format(Float.parseFloat(user.getDistance())) + " km" + " so far, " + user.getCity() + " " + user.getState());
            // The superclass is called after the icon, title and snippet are set, so it receives
            // the filled options.
            super.a(user, markerOptions);
        }

        @Override
        protected void a(com.google.maps.android.a.a_2<MapUser> cluster, com.google.android.gms.maps.model.d_2 markerOptions) {
            super.a(cluster, markerOptions);
        }

        @Override
        protected boolean b(com.google.maps.android.a.a_2 cluster) {
            return cluster.c() > 1;
        }
    }

    @Override
    public void a(RippleView rv) {
        finish();
    }
}
