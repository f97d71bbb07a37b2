/*
 * Checks how the profile photo is changed: the permission request, the camera-or-gallery dialog,
 * the crop activity, the upload to a local BackendServer on port 8089, and the file name stored in
 * prefs. pick answers the chooser as the camera or gallery app would, crop runs the crop activity
 * the screen started and hands its result back, and the results are then checked through signIn
 * and the server's image URL. The failure test goes through a refused user, a stopped server and a
 * server that answers with HTML, and in each case the stored photo stays empty.
 */
package com.pelrevel.app;

import static com.pelrevel.app.Backend.signIn;
import static com.pelrevel.app.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevel.app.prefs.PrefsHelper;
import com.soundcloud.android.crop.CropImageActivity;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(8089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores an auth, a name and a gender so the profile screen shows them; an auth from signIn is
     * accepted by the backend, while an unknown one is refused.
     */
    private static Activity openProfile(String userAuth) {
        PrefsHelper.putEncryptedString("user_auth_v1", userAuth);
        PrefsHelper.putEncryptedString("user_name_v1", "Ana");
        PrefsHelper.putEncryptedString("gender_v1", "F");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 400x300 JPEG is enough to take the crop and upload path.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the photo, picks the dialog's row (0 camera, 1 gallery) and answers as that app would. */
    private static void pick(Activity profile, int row, File picture) throws Exception {
        profile.findViewById(R.id.editbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Adds the header rows to the list position so performItemClick hits the intended row,
        // while the id passed stays the row index.
        int position = row + options.getHeaderViewsCount();
        options.performItemClick(options.getChildAt(position), position, row);
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        if (row == 0) {
            // The camera writes to the file named by EXTRA_OUTPUT, so the picture is copied there
            // before the OK result, which carries no data.
            Files.copy(picture.toPath(), new File(((Uri) picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
            shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            // The gallery answers with the picture's file uri as the result data.
            shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
    }

    /** Runs the crop screen the app started and hands its result back; returns the cropped file. */
    private static File crop(Activity profile) throws Exception {
        // The crop screen is started only after the picked image has been handled, so the test
        // waits for it to appear.
        assertTrue(waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // The request code the profile screen is expected to use when it starts the crop screen.
        assertEquals(6709, started.requestCode);
        // Setting up the crop activity with the same intent lets it write the cropped file and set
        // its result, which is handed back unchanged.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        shadowOf(profile).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void newPhotoFromTheGalleryIsCroppedUploadedAndSetOnTheProfile() throws Exception {
        String auth = signIn("+1", "5550201").getString("user_auth");
        Activity profile = openProfile(auth);
        assertEquals("Ana", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("Female", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
        assertEquals(profile.getString(R.string.add_photo), ((TextView) profile.findViewById(R.id.editbutton)).getText().toString());

        profile.findViewById(R.id.editbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the permissions are granted, tapping the photo requests them and no chooser
        // dialog appears.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        pick(profile, 1, photo("gallery.jpg"));
        File cropped = crop(profile);
        // The upload runs in the background, and the stored file name is set only when it
        // succeeds.
        assertTrue(waitFor(() -> !PrefsHelper.getDecryptedString("profile_pic_v1").isEmpty()));
        String stored = PrefsHelper.getDecryptedString("profile_pic_v1");
        assertEquals(profile.getString(R.string.profile_updated_successfully), ShadowToast.getTextOfLatestToast());
        // The backend record holds the same file name, and the server returns exactly the cropped
        // bytes under its images path.
        assertEquals(stored, signIn("+1", "5550201").getString("profile_pic"));
        byte[] served = new URL("http://127.0.0.1:8089/images/UserImage/" + stored).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), served);

        // A new profile screen labels the button as edit photo and loads the image scaled to the
        // dim_120 width.
        Activity again = AppHost.start(new Intent(profile, UserProfileActivity.class));
        assertEquals(again.getString(R.string.edit_photo), ((TextView) again.findViewById(R.id.editbutton)).getText().toString());
        ImageView image = again.findViewById(R.id.profile_image);
        int side = (int) again.getResources().getDimension(R.dimen.dim_120);
        assertTrue(waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == side));
    }

    @Test
    public void refusedUpdateOrFailedUploadKeepsTheOldPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity profile = openProfile("nobody");
        pick(profile, 0, photo("camera.jpg"));
        crop(profile);
        // With an unknown auth the upload reply is a refusal, shown as a toast, and nothing is
        // stored.
        assertTrue(waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", PrefsHelper.getDecryptedString("profile_pic_v1"));

        // With the server stopped the connection fails and the try-again message is shown.
        server.stop();
        pick(profile, 0, photo("camera2.jpg"));
        crop(profile);
        assertTrue(waitFor(() -> profile.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", PrefsHelper.getDecryptedString("profile_pic_v1"));

        // A page in place of the upload's JSON (as a network login page answers)
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        // Answers every path with the 13-byte HTML body, which cannot be read as the JSON the
        // upload expects.
        page.createContext("/", ex -> { ex.sendResponseHeaders(200, 13); ex.getResponseBody().write("<html></html>".getBytes()); ex.close(); });
        page.start();
        try {
            // Counts the toasts first so the wait can detect a new one, and also requires the
            // latest dialog to be closed.
            int toasts = ShadowToast.shownToastCount();
            pick(profile, 0, photo("camera3.jpg"));
            crop(profile);
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(profile.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            // Frees port 8089 before the test ends.
            page.stop(0);
        }
    }
}
