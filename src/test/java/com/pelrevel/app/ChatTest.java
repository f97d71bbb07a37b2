/*
 * Robolectric tests of chat against a BackendServer on port 8089, which is started before each
 * test and stopped after it. signIn registers the device's own user on the server and writes the
 * preferences that mark the agreement and login as done, with chat enabled and every needed
 * permission granted, so each launch ends on MainActivity. The tests drive screens by clicking
 * views and idling the main looper, and they deliver pushes by calling MyFirebaseMessagingService
 * directly. Results are checked in three places: the server's stored messages, the content
 * provider's rows and the views on screen.
 */
package com.pelrevel.app;

import static com.pelrevel.app.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.FCM.MyFirebaseInstanceIDService;
import com.pelrevel.app.FCM.MyFirebaseMessagingService;
import com.pelrevel.app.prefs.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String me;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(8089);
        // locationSent is static, so it is reset here to keep one test's value out of the next.
        MyApplication.locationSent = false;
        // A NaN latitude skips the location update, so the device's own user has no position on
        // the server.
        me = user("5550100", "Me", Double.NaN, 0);
        // With these values stored and user_auth_v1 holding the server's auth, AppHost.launch ends
        // on MainActivity, which the clicks on its views require.
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 2);
        PrefsHelper.putEncryptedString("user_auth_v1", me);
        PrefsHelper.putEncryptedInt("chat_enable_v1", 1);
        // Granting everything up front makes the READ_CONTACTS check succeed, so MainActivity runs
        // loadContacts instead of showing the permission panel.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chatWithANearbyUserFromTheAppsStart() throws Exception {
        // Ned is placed at 40.72, -74.00, about 1 km from the device fix set below, so he should
        // be the only nearby row.
        String ned = user("5550003", "Ned", 40.72, -74.00);
        Activity main = AppHost.launch(2100);
        click(main.findViewById(R.id.searchlocationbtn));
        Activity tracker = AppHost.start(shadowOf(main).getNextStartedActivity());
        // The fix is set after the tracker has started so that its listener receives it. The
        // nearby list fills only once the server replies, hence the waitFor.
        AppHost.setLocation(40.7128, -74.0060);
        ListView nearby = tracker.findViewById(R.id.userlistview);
        assertTrue(waitFor(() -> nearby.getChildCount() == 1));
        click(nearby.getChildAt(0).findViewById(R.id.rippleview));
        ActivityController<ChatActivity> open = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(tracker).getNextStartedActivity()).setup();
        ChatActivity chat = open.get();
        // Opening a chat records the peer's auth and device token on the application; the token is
        // "token-" plus the number given at login.
        assertEquals(ned, MyApplication.getInstance().getOpenChatUserAuth());
        assertEquals("token-5550003", MyApplication.getInstance().getOpenChatDeviceToken());

        // Send is clicked once with an empty box. The conversation still ends with exactly three
        // rows, so an empty send adds nothing.
        click(chat.findViewById(R.id.sendbtn));
        send(chat, "Hi Ned");
        send(chat, "Free tonight?");
        click(chat.findViewById(R.id.attachbtn));
        // The attach dialog's gallery row starts an ACTION_GET_CONTENT request for a result.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gallerylayout));
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // An 8x8 PNG is written to the cache and returned as the picker's result; the dialog that
        // follows is confirmed with its SendButton.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.SendButton));
        // Three rows mean both texts and the image went through. The image record's message is the
        // stored file name, read from the third server record.
        assertTrue(waitFor(() -> conversation(chat).size() == 3));
        List<JsonObject> sent = server.messagesFor(ned);
        String image = sent.get(2).get("message").getAsString();
        assertEquals(List.of("CHAT Hi Ned", "CHAT Free tonight?", "IMAGE " + image), texts(sent));
        // The download from images/MediaImage must match the written bytes exactly.
        try (InputStream in = new URL("http://127.0.0.1:8089/images/MediaImage/" + image).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // The image row reads "image" because conversation() reports a hidden text view that way.
        assertEquals(List.of("me: Hi Ned", "me: Free tonight?", "me: image"), conversation(chat));

        // With the chat open, the reply appears as the fourth row and no notification is posted.
        push(reply(ned, "Sure!"));
        assertEquals("them: Sure!", conversation(chat).get(3));
        assertTrue(notifications().isEmpty());
        // After back and destroy there is no open chat, so the next push posts a notification
        // titled Ned and sets the badge to 1.
        click(chat.findViewById(R.id.backbtn));
        open.pause().stop().destroy();
        push(reply(ned, "Still there?"));
        assertEquals("Ned", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, ShortcutBadger.count);

        click(main.findViewById(R.id.drawer));
        click(main.findViewById(R.id.rippleviewchathistory));
        Activity history = AppHost.start(shadowOf(main).getNextStartedActivity());
        List<String> shown = AppHost.visibleTexts(history);
        // Element 3 is dropped before comparing, so the assertion ignores that text. The last
        // message shows with a trailing space.
        shown.remove(3);
        assertEquals(List.of("Chat history", "Ned", "Still there? ", "1"), shown);
        click(((ListView) history.findViewById(R.id.userList)).getChildAt(0).findViewById(R.id.rippleview));
        Activity again = AppHost.start(shadowOf(history).getNextStartedActivity());
        // Reopening from the history shows all five messages, three sent and two received, and
        // clears both the unread count and the badge.
        assertEquals(5, conversation(again).size());
        assertEquals(0, userRow(ned, "unreadmsgcount"));
        assertEquals(0, ShortcutBadger.count);
        // The label changes to "Unblock" only after the server's answer, hence the wait. The
        // server then holds BLOCK as Ned's fourth record, at index 3.
        click(again.findViewById(R.id.blockbtn));
        assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.blockbtn)).getText().toString().equals("Unblock")));
        assertEquals(1, userRow(ned, "is_block_from_me"));
        assertEquals("BLOCK", texts(server.messagesFor(ned)).get(3));
        // A push from a blocked user adds no row and no notification, so the one earlier
        // notification remains.
        push(reply(ned, "Hello?"));
        assertEquals(5, conversation(again).size());
        assertEquals(1, notifications().size());
        click(again.findViewById(R.id.blockbtn));
        // Unblocking clears the flag and adds UNBLOCK as the fifth record, at index 4.
        assertTrue(waitFor(() -> userRow(ned, "is_block_from_me") == 0));
        assertEquals("UNBLOCK", texts(server.messagesFor(ned)).get(4));
    }

    @Test
    public void emptyChatHistoryShowsTheEmptyText() {
        Activity main = AppHost.launch(2100);
        click(main.findViewById(R.id.drawer));
        click(main.findViewById(R.id.rippleviewchathistory));
        Activity history = AppHost.start(shadowOf(main).getNextStartedActivity());
        // With no user rows, the history screen shows only its title and the empty text.
        assertEquals(List.of("Chat history", "No chats yet."), AppHost.visibleTexts(history));
    }

    @Test
    public void pushesFromANewSenderAreStoredNotifiedAndCounted() throws Exception {
        // The provider at this authority is replaced with the subclass that keeps every cursor, so
        // the end of the test can check that each cursor the app queried was closed.
        Robolectric.setupContentProvider(CursorKeepingProvider.class, "com.pelrevel.app.DataBase.DbProvider");
        // A CHAT push from an unknown sender stores an incoming row with from_me 0 and posts a
        // notification titled with the sender's username.
        push(message("CHAT", "Hello"));
        assertEquals(List.of("0 CHAT Hello auth-ann"), chatRows());
        assertEquals("Ann", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        push(message("IMAGE", "photo.jpg"));
        // The image push's notification may arrive after push() returns, so it is waited for. Two
        // messages leave an unread count of 2 and a badge of 2.
        assertTrue(waitFor(() -> notifications().size() == 2));
        assertEquals("Ann", notifications().get(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, userRow("auth-ann", "unreadmsgcount"));
        assertEquals(2, ShortcutBadger.count);
        for (Cursor cursor : CursorKeepingProvider.handedOut) {
            assertTrue(cursor.isClosed());
        }

        // A token refresh stores the new token under "xxx_yyy_sss" and leaves "token_update"
        // false.
        FirebaseInstanceId.getInstance().setToken("token-2");
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals("token-2", PrefsHelper.getString("xxx_yyy_sss"));
        assertFalse(PrefsHelper.getBoolean("token_update"));
    }

    @Test
    public void pushesRespectChatSettingAndBlocksAndCarryUpdates() throws Exception {
        // With chat_enable_v1 set to 0, a push stores nothing and posts nothing.
        PrefsHelper.putEncryptedInt("chat_enable_v1", 0);
        push(message("CHAT", "Hello"));
        assertTrue(chatRows().isEmpty() && notifications().isEmpty());
        PrefsHelper.putEncryptedInt("chat_enable_v1", 1);
        // BLOCK sets is_block_from_other on Ann's user row, so the next CHAT is dropped. UNBLOCK
        // clears the flag, and the CHAT after it is stored.
        push(message("BLOCK", ""));
        assertEquals(1, userRow("auth-ann", "is_block_from_other"));
        push(message("CHAT", "Blocked hello"));
        assertTrue(chatRows().isEmpty());
        push(message("UNBLOCK", ""));
        assertEquals(0, userRow("auth-ann", "is_block_from_other"));
        push(message("CHAT", "Hello again"));
        assertEquals(List.of("0 CHAT Hello again auth-ann"), chatRows());

        // A push with no data, only a body, posts an update notice with id 0 and the app name as
        // title. Its content intent carries isupdate true, which MainActivity reads to show
        // UpdateDialog.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(Map.of(), "Version 2 is out"));
        Notification update = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 2 is out", update.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(update.contentIntent).getSavedIntent().getBooleanExtra("isupdate", false));
    }

    /** The app's provider, keeping each cursor it hands out so that a test can see them closed. */
    public static class CursorKeepingProvider extends DbProvider {
        /**
         * The list is static, so it gathers cursors from every query made through this provider
         * class.
         */
        static final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, where, args, order);
            handedOut.add(cursor);
            return cursor;
        }
    }

    /**
     * Builds push data from sender Ann (auth-ann, token-ann), stamped with the current time in
     * milliseconds. Every value is a string, as push data requires.
     */
    private static Map<String, String> message(String type, String text) {
        return Map.of("messagetype", type, "message", text, "username", "Ann", "messagetime", "" + System.currentTimeMillis(),
                "devicetoken", "token-ann", "user_auth", "auth-ann", "userimage", "ann.jpg");
    }

    /**
     * Formats each chat row as "from_me subject message user_auth"; an incoming chat gives "0 CHAT
     * Hello auth-ann".
     */
    private List<String> chatRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(DbProvider.chatUri, null, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(c.getColumnIndex("from_me")) + " " + c.getString(c.getColumnIndex("subject")) + " "
                        + c.getString(c.getColumnIndex("message")) + " " + c.getString(c.getColumnIndex("user_auth")));
            }
        }
        return rows;
    }

    private void send(Activity chat, String text) throws InterruptedException {
        EditText box = chat.findViewById(R.id.messagebox);
        box.setText(text);
        click(chat.findViewById(R.id.sendbtn));
        // The test treats the cleared box as the sign that the chat screen has handled the send.
        assertTrue(waitFor(() -> box.getText().length() == 0));
    }

    /** The reply the other user sends through the server, as its push carries it. */
    private Map<String, String> reply(String from, String text) throws Exception {
        // The JSON is joined by hand, so the text must contain no quotes or backslashes. The
        // server's latest record for me is copied as strings, and message is set to the typed
        // text.
        post("chat/send_message", "{\"user_auth\":\"" + from + "\",\"to_user_auth\":\"" + me
                + "\",\"message\":\"" + text + "\",\"messagetype\":\"CHAT\"}");
        List<JsonObject> all = server.messagesFor(me);
        Map<String, String> data = new HashMap<>();
        for (String key : all.get(all.size() - 1).keySet()) {
            data.put(key, all.get(all.size() - 1).get(key).getAsString());
        }
        data.put("message", text);
        return data;
    }

    private static void push(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Idling afterwards runs the work the service posted to the main thread before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int userRow(String auth, String column) {
        // moveToFirst returning false leaves no row to read and getInt then throws, so callers
        // need the user row to exist.
        try (Cursor c = app.getContentResolver().query(DbProvider.usersUri, null, "user_auth=?", new String[]{auth}, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex(column));
        }
    }

    private static List<String> texts(List<JsonObject> messages) {
        List<String> texts = new ArrayList<>();
        for (JsonObject m : messages) {
            // trim turns an empty message such as BLOCK's into "BLOCK" rather than "BLOCK ".
            texts.add((m.get("messagetype").getAsString() + " " + m.get("message").getAsString()).trim());
        }
        return texts;
    }

    /** The chat rows as shown, oldest first: who wrote each and its text. */
    private static List<String> conversation(Activity chat) {
        ListView list = chat.findViewById(R.id.chatlist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built for every adapter position, so rows that are off screen count
            // too. A visible frommelayout marks a row as sent by me.
            View row = list.getAdapter().getView(i, null, list);
            boolean mine = row.findViewById(R.id.frommelayout).getVisibility() == View.VISIBLE;
            TextView text = row.findViewById(mine ? R.id.messagefromme : R.id.messagefromother);
            rows.add((mine ? "me: " : "them: ") + (text.getVisibility() == View.VISIBLE ? text.getText() : "image"));
        }
        return rows;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user in on the server with a device token, a name and (unless lat is NaN) a location. */
    private static String user(String number, String name, double lat, double lng) throws Exception {
        // The device token is "token-" plus the number; for example, 5550003 gives
        // "token-5550003", as checked after the chat opens.
        String auth = post("user/login", "{\"country_code\":\"1\",\"contact_no\":\"" + number
                + "\",\"device_token\":\"token-" + number + "\"}").getAsJsonObject("data").get("user_auth").getAsString();
        post("user/update_profile", "{\"user_auth\":\"" + auth + "\",\"user_name\":\"" + name + "\"}");
        if (!Double.isNaN(lat)) {
            post("user/update_userlocation", "{\"user_auth\":\"" + auth + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}");
        }
        return auth;
    }

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // No content type is set, and the reply must be a JSON object or the parse fails.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
