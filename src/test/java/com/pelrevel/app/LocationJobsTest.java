package com.pelrevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.c_2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.prefs.PrefsHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String me;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(8089);
        MyApplication.isReady = false;
        me = user("5550100", "Me", "M", Double.NaN, 0, 0);
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 2);
        PrefsHelper.putEncryptedString("user_auth_v1", me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contactLocationShowsTheContactOnTheMap() throws Exception {
        user("5551234567", "Ann", "F", 40.73, -73.99, 0);
        setLocation(40.7128, -74.0060);
        Activity details = AppHost.start(new Intent(app, DetailsActivity.class)
                .putExtra("contactImagePath", "").putExtra("contactType", "Mobile")
                .putExtra("contactName", "Ann").putExtra("contactNumber", "+1 (555) 123-4567"));
        details.findViewById(R.id.locationbutton).performClick();
        Activity screen = AppHost.start(shadowOf(details).getNextStartedActivity());
        GoogleMap map = mapOf(screen);
        waitFor(() -> map.getMarkers().size() == 2);
        assertEquals("My Location", map.getMarkers().get(0).c());
        assertEquals("Ann", map.getMarkers().get(1).c());
        assertEquals(40.73, map.getMarkers().get(1).d().latitude, 1e-9);
        assertEquals((40.7128 + 40.73) / 2, map.a().a.latitude, 1e-9);
    }

    @Test
    public void contactWithoutLocationGetsTheNotFoundDialog() throws Exception {
        Activity screen = AppHost.start(new Intent(app, UserLocationActivity.class)
                .putExtra("contactName", "Bob").putExtra("contactNumber", "+1 555 999 0000"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.user_location_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void nearbyListShowsOthersNearestFirstAndARowOpensChat() throws Exception {
        user("5550002", "Far Fiona", "F", 40.80, -73.95, 0);
        String ned = user("5550003", "Near Ned", "M", 40.72, -74.00, 0);
        Activity main = AppHost.launch(2100);
        main.findViewById(R.id.searchlocationbtn).performClick();
        Activity tracker = AppHost.start(shadowOf(main).getNextStartedActivity());
        setLocation(40.7128, -74.0060);
        ListView list = tracker.findViewById(R.id.userlistview);
        waitFor(() -> list.getChildCount() == 2);
        System.out.println(AppHost.visibleTexts(tracker));
        assertEquals(List.of("Near Ned", "Far Fiona"), names());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.would_you_like_to_enable_chat), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 1);
        JsonObject mine = post("user/get_contact_location", "{\"user_auth\":\"" + ned + "\",\"contact_no\":\"15550100\"}");
        System.out.println(mine);
        list.getChildAt(0).findViewById(R.id.rippleview).performClick();
        Intent chat = shadowOf(tracker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Near Ned", chat.getStringExtra("contactName"));
        assertEquals(ned, chat.getStringExtra("user_auth"));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(DbProvider.locationTrackerUri, null, null, null, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("user_name")));
            }
        }
        return names;
    }

    private static GoogleMap mapOf(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Signs a user in on the server and gives it a name, gender and (unless lat is NaN) a location. */
    private static String user(String number, String name, String gender, double lat, double lng, int hidden) throws Exception {
        String auth = post("user/login", "{\"country\":\"United States\",\"country_code\":\"1\",\"contact_no\":\""
                + number + "\",\"device_token\":\"token-" + number + "\"}").getAsJsonObject("data").get("user_auth").getAsString();
        post("user/update_profile", "{\"user_auth\":\"" + auth + "\",\"user_name\":\"" + name + "\",\"gender\":\"" + gender
                + "\",\"profile_pic\":\"\"}");
        if (!Double.isNaN(lat)) {
            post("user/update_userlocation", "{\"user_auth\":\"" + auth + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng
                    + "\",\"city\":\"New York\",\"state\":\"New York\",\"country\":\"United States\"}");
        }
        post("user/update_hide_location", "{\"user_auth\":\"" + auth + "\",\"hide_location\":\"" + hidden + "\"}");
        return auth;
    }

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
