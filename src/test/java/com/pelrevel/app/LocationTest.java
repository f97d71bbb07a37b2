/*
 * End-to-end Robolectric tests of the location screens against a local BackendServer on port 8089,
 * which the test starts before each test and stops after it. Setup stores the signed-in user "Me"
 * without a location and grants location permissions. user() and picture() register other people
 * over HTTP as other devices would, and post() sends their JSON requests. The tests start
 * activities through AppHost, give the device a position, and then check the map markers, alert
 * messages, list rows and the rows DbProvider keeps in its location tracker table.
 */
package com.pelrevel.app;

import static com.pelrevel.app.Backend.signIn;
import static com.pelrevel.app.Backend.waitFor;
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.c_2;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.prefs.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void signInAndGrantLocation() throws Exception {
        // post() and picture() build URLs with this same port, so the two must match.
        server = BackendServer.start(8089);
        MyApplication.locationSent = false; // once per process; each test is a fresh start
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 2);
        // The stored auth is a real server sign-in for 5550100, named Me; NaN for lat skips the
        // location upload, so the server has no place for this user until the app sends one.
        PrefsHelper.putEncryptedString("user_auth_v1", user("5550100", "Me", "M", Double.NaN, 0, 0));
        // Both location permissions are granted before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contactLocationShowsTheContactOnTheMap() throws Exception {
        // The contact is registered on the server under the plain number 5551234567, while the
        // details screen below receives it formatted as "+1 (555) 123-4567", so the lookup must
        // reach the server's user from the formatted number.
        user("5551234567", "Ann", "F", 40.73, -73.99, 0);
        AppHost.setLocation(40.7128, -74.0060);
        Activity details = AppHost.start(new Intent(app, DetailsActivity.class)
                .putExtra("contactImagePath", "").putExtra("contactType", "Mobile")
                .putExtra("contactName", "Ann").putExtra("contactNumber", "+1 (555) 123-4567"));
        click(details.findViewById(R.id.locationbutton));
        // The tap only records the intent on the shadow activity; AppHost.start actually launches
        // it.
        Activity screen = AppHost.start(shadowOf(details).getNextStartedActivity());
        GoogleMap map = mapOf(screen);
        // Markers appear once the server answers, so the test polls until there are two: one for
        // the device and one for the contact.
        assertTrue(waitFor(() -> map.getMarkers().size() == 2));
        assertEquals("My Location", map.getMarkers().get(0).c());
        assertEquals("Ann", map.getMarkers().get(1).c());
        assertEquals(40.73, map.getMarkers().get(1).d().latitude, 1e-9);
        // Expected value is the mean of the device and contact latitudes: (40.7128 + 40.73) / 2 =
        // 40.7214.
        assertEquals((40.7128 + 40.73) / 2, map.a().a.latitude, 1e-9);
    }

    @Test
    public void contactWithoutLocationGetsTheNotFoundDialog() throws Exception {
        // Bob is never registered on the server, so there is no location for him and the not-found
        // message is expected.
        AppHost.start(new Intent(app, UserLocationActivity.class)
                .putExtra("contactName", "Bob").putExtra("contactNumber", "+1 555 999 0000"));
        assertTrue(waitFor(() -> app.getString(R.string.user_location_not_found).equals(latestAlert())));
    }

    @Test
    public void nearbyListShowsOthersNearestFirstAndARowOpensChat() throws Exception {
        user("5550002", "Far Fiona", "F", 40.80, -73.95, 0);
        String ned = user("5550003", "Near Ned", "M", 40.72, -74.00, 0);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts switched off, so the tracker must first send the user to the location
        // settings screen.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity main = AppHost.launch(2100);
        click(main.findViewById(R.id.searchlocationbtn));
        Activity tracker = AppHost.follow(main, 0);
        ShadowActivity.IntentForResult turnOn = shadowOf(tracker).getNextStartedActivityForResult();
        // Action and request code are joined into one string, so a single assertion checks both.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + " 12332", turnOn.intent.getAction() + " " + turnOn.requestCode);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is turned on first, then RESULT_OK is delivered as if the user came back from
        // settings, so the tracker goes on to load the list.
        shadowOf(tracker).receiveResult(turnOn.intent, Activity.RESULT_OK, null);
        AppHost.setLocation(40.7128, -74.0060);
        ListView list = tracker.findViewById(R.id.userlistview);
        // Two rows, for Ned and Fiona; the signed-in user is not listed.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // The first visible text is skipped. Each row shows the name, then the distance with city
        // and state, then the gender with M and F written out. Ned comes before Fiona because he
        // is nearer.
        assertEquals(List.of("Near Ned", "0.89 km so far, New York New York", "Male",
                "Far Fiona", "10.73 km so far, New York New York", "Female"),
                AppHost.visibleTexts(tracker).subList(1, 7));
        assertEquals(List.of("Near Ned", "Far Fiona"), names());
        // As Ned, asks the server for the signed-in user's location (country code 1 plus 5550100),
        // which proves the app uploaded its own position.
        JSONObject sent = post("user/get_contact_location", new JSONObject().put("user_auth", ned).put("contact_no", "15550100"));
        assertEquals("{\"user_name\":\"Me\",\"lat\":\"40.71325624\",\"lng\":\"-74.0057576\",\"city\":\"New York\","
                + "\"state\":\"New York\",\"country\":\"United States\"}", sent.getJSONObject("data").toString());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.would_you_like_to_enable_chat), latestAlert());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting the prompt is saved as an encrypted int; waitFor polls because it is saved
        // only after the app's own work finishes.
        assertTrue(waitFor(() -> PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 1));
        click(list.getChildAt(0).findViewById(R.id.rippleview));
        Intent chat = shadowOf(tracker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Near Ned", chat.getStringExtra("contactName"));
        // The chat intent carries Ned's server auth, the same value user() returned for him.
        assertEquals(ned, chat.getStringExtra("user_auth"));
    }

    @Test
    public void mapShowsVisibleNearbyUsersAndTheirTapsOpenChat() throws Exception {
        String ned = user("5550003", "Near Ned", "M", 40.72, -74.00, 0);
        user("5550004", "Bob", "M", 40.80, -73.95, 0);
        user("5550005", "Cara", "F", 40.80, -73.95, 0);
        // Hal is sent with hidden set to 1.
        user("5550006", "Hidden Hal", "M", 40.75, -73.98, 1);
        // The tracker table holds all four users, Hal included.
        Activity tracker = openNearbyList(4);
        click(tracker.findViewById(R.id.btnchange));
        Activity screen = AppHost.start(shadowOf(tracker).getNextStartedActivity());
        GoogleMap map = mapOf(screen);
        List<String> titles = new ArrayList<>();
        for (c_2 marker : map.getMarkers()) {
            titles.add(marker.c());
        }
        // The expected markers are the device's, Ned's, and one marker whose c() is null. Bob and
        // Cara share one point, and Hal has no marker.
        assertEquals(Arrays.asList("My Location", "Near Ned", null), titles);
        map.performMarkerClick(map.getMarkers().get(2));
        // The dialog for the shared marker opens after a delay, so 400 ms of main-thread time pass
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog cluster = ShadowDialog.getLatestDialog();
        ListView rows = cluster.findViewById(R.id.userlistview);
        // Row 1 is Cara. Chat is not enabled yet, so the first tap shows the enable-chat prompt
        // instead of opening chat.
        click(rows.getChildAt(1).findViewById(R.id.rippleview));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.chat_start_enable_chat_feature), latestAlert());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 1));
        // Once chat is enabled, the same tap opens chat with Cara.
        click(rows.getChildAt(1).findViewById(R.id.rippleview));
        assertEquals("Cara", shadowOf(screen).getNextStartedActivity().getStringExtra("contactName"));
        // A tap on Ned's info window opens chat with his auth.
        map.performInfoWindowClick(map.getMarkers().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ned, chat.getStringExtra("user_auth"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapMarkersShowEachUsersOwnPicture() throws Exception {
        picture(user("5550003", "Near Ned", "M", 40.72, -74.00, 0), Color.RED);
        picture(user("5550004", "Bob", "M", 40.80, -73.95, 0), Color.BLUE);
        Activity tracker = openNearbyList(2);
        click(tracker.findViewById(R.id.btnchange));
        GoogleMap map = mapOf(AppHost.start(shadowOf(tracker).getNextStartedActivity()));
        // Profile pictures load after the map appears, so a second of main-thread time passes and
        // waitFor then polls until both icons show their colours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> List.of(Color.RED, Color.BLUE).equals(List.of(iconCentre(map, 1), iconCentre(map, 2)))));
    }

    /** The colour at the middle of the profile picture on a user marker's icon. */
    private static int iconCentre(GoogleMap map, int marker) {
        return map.getMarkers().get(marker).getIcon().bitmap.getPixel(32, 32);
    }

    @Test
    public void freeUserWaitsForTheRefreshAndHasNoGenderFilter() throws Exception {
        user("5550003", "Near Ned", "M", 40.72, -74.00, 0);
        Activity tracker = openNearbyList(1);
        // Nora registers after the list has loaded, so she appears only after a refresh.
        user("5550007", "New Nora", "F", 40.71, -74.01, 0);
        pull(tracker.findViewById(R.id.rotate_header_grid_view_frame));
        // A pull before the daily refresh time only shows an alert.
        assertTrue(latestAlert().startsWith("Your list will auto refresh after "));
        Thread.sleep(300);
        // The short sleep and the idle let pending work run, and the table must still hold only
        // Ned.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Near Ned"), names());

        // Moves the stored refresh time one millisecond into the past, so the next pull is
        // allowed.
        PrefsHelper.putLong("nearby_dailyrefresh_v1", System.currentTimeMillis() - 1);
        pull(tracker.findViewById(R.id.rotate_header_grid_view_frame));
        assertTrue(waitFor(() -> names().size() == 2));
        // Nora comes first because the list is ordered nearest first.
        assertEquals(List.of("New Nora", "Near Ned"), names());

        click(tracker.findViewById(R.id.btngenderfilter));
        Dialog filter = ShadowDialog.getLatestDialog();
        click(filter.findViewById(R.id.malebtn));
        click(filter.findViewById(R.id.savebtn));
        assertEquals(app.getString(R.string.gender_filter_pro_version), latestAlert());
        // A free user cannot save the filter, so it stays at its default of "both".
        assertEquals("both", PrefsHelper.getDecryptedStringOr("gender_filter", "both"));
    }

    @Test
    public void freeUserGetsNoPageBeyondTheFreeLimit() throws Exception {
        for (int i = 0; i < 21; i++) {
            // Registers 21 users, 5550110 to 5550130, each 0.001 degrees of latitude further
            // north, from 40.720 to 40.740.
            user("55501" + (10 + i), "User " + i, "M", 40.72 + i / 1000.0, -74.00, 0);
        }
        PrefsHelper.putEncryptedInt("nearby_freelimit_v1", 1);
        // Only the first 20 rows arrive; scrolling to the last one, index 19, asks for the next
        // page.
        Activity tracker = openNearbyList(20);
        ((ListView) tracker.findViewById(R.id.userlistview)).setSelection(19);
        assertTrue(waitFor(() -> app.getString(R.string.location_tracker_pro_version_).equals(latestAlert())));
    }

    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no alert has been shown, so callers can use equals and startsWith
        // without a null check.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private Activity openNearbyList(int rows) throws Exception {
        Activity tracker = AppHost.start(new Intent(app, LocationTrackerActivity.class));
        // The position is set after the screen starts, and the list is fetched from it; the wait
        // is on rows stored in the tracker table.
        AppHost.setLocation(40.7128, -74.0060);
        assertTrue(waitFor(() -> names().size() == rows));
        return tracker;
    }

    /** Taps like a person: the tap, then the main thread runs (ButterKnife's debounce re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        // Four touch events 10 ms apart at x = 100: down at y 10, moves to 60 and 400, and up at
        // 400, which is a downward drag of 390 px.
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            frame.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the main thread run whatever the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads user_name from every row of the tracker table in the order the query returns them.
     */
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
        // map[0] is read right after getMapAsync, so it is non-null only if the callback has
        // already run by then.
        return map[0];
    }

    /** Signs a user in on the server as another device would, with a name, gender and (unless lat is NaN) a place. */
    private static String user(String number, String name, String gender, double lat, double lng, int hidden) throws Exception {
        // Country code "1" with the given number; the returned user_auth identifies this user in
        // later requests.
        String auth = signIn("1", number).getString("user_auth");
        post("user/update_profile", new JSONObject().put("user_auth", auth).put("user_name", name).put("gender", gender));
        if (!Double.isNaN(lat)) {
            post("user/update_userlocation", new JSONObject().put("user_auth", auth).put("lat", "" + lat).put("lng", "" + lng)
                    .put("city", "New York").put("state", "New York").put("country", "United States"));
        }
        // The hidden flag is sent as the string "0" or "1".
        post("user/update_hide_location", new JSONObject().put("user_auth", auth).put("hide_location", "" + hidden));
        return auth;
    }

    /** Uploads a one-colour photo as the user's profile picture, as the profile screen does. */
    private static void picture(String auth, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A hand-built multipart body with the boundary "photo" and one part named image holding
        // the PNG.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/upload/upload_userprofile").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=photo");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--photo\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(png.toByteArray());
            out.write("\r\n--photo--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        // The server's answer names the stored file, and that name becomes the user's profile_pic.
        String name = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getString("url");
        post("user/update_profile", new JSONObject().put("user_auth", auth).put("profile_pic", name));
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        // The body is raw JSON to the same local server. For an error status,
        // HttpURLConnection.getInputStream throws, so a failed request fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
