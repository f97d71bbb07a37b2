/*
 * Drives the sign-in screen end to end under Robolectric against a local BackendServer on port
 * 8089, which is started before and stopped after every test so each test begins with a fresh
 * server. The helpers set text on a view by id and click a view, idling the main looper so the
 * work the click posted runs before the next assertion. The flows check the login step stored in
 * prefs (1 after the number is accepted, 2 after the profile), the encrypted user values, and the
 * record the backend holds, which Backend.signIn returns again for the same number.
 */
package com.pelrevel.app;

import static com.pelrevel.app.Backend.signIn;
import static com.pelrevel.app.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevel.app.prefs.PrefsHelper;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reassigned at the end of the last test after it stops the server, so tearDown always stops
     * an instance that is running.
     */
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
     * Sets the text directly, with no key events; the tests use it both for input fields and for
     * the country code view.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs only what the click posted to the main thread; replies from the backend can
        // arrive later, so those steps also poll with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithCountryNumberNameAndGenderOpensMain() throws Exception {
        // A stored agreement lets the launch skip the agreement screen and land on the login
        // screen.
        PrefsHelper.putInt("agreement_v1", 1);
        Activity login = AppHost.launch(2000);
        click(login, R.id.countryripple);
        // The country picker is a dialog whose content's first child is the list; row 3 is
        // expected to read Canada, and clicking its ripple row fills the +1 code into the login
        // screen.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView countries = (ListView) content.getChildAt(0);
        assertEquals("Canada", ((TextView) countries.getChildAt(3).findViewById(R.id.countryname)).getText().toString());
        countries.getChildAt(3).findViewById(R.id.ripplerow).performClick();
        assertEquals("+1", ((TextView) login.findViewById(R.id.countrycode)).getText().toString());

        type(login, R.id.contactnumber, "5550001");
        click(login, R.id.btnSignIn);
        View profile = login.findViewById(R.id.profilelayout);
        // Sign-in goes through the backend away from the main thread, so the test polls until the
        // profile layout becomes visible.
        assertTrue(waitFor(() -> profile.getVisibility() == View.VISIBLE));
        assertEquals(1, PrefsHelper.getInt("login_step_v1", 0));
        // Kept so it can be compared with the backend record at the end, which shows the profile
        // update keeps the same auth.
        String auth = PrefsHelper.getDecryptedString("user_auth_v1");
        assertEquals(20, PrefsHelper.getEncryptedInt("nearby_maxlimit_v1", 0));

        type(login, R.id.name, "Ana");
        click(login, R.id.female);
        click(login, R.id.btnletsgo);
        // Saving the profile also goes through the backend first, so the test waits until the next
        // activity has been started.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(2, PrefsHelper.getInt("login_step_v1", 0));
        assertEquals("Ana", PrefsHelper.getDecryptedString("user_name_v1"));
        assertEquals("F", PrefsHelper.getDecryptedString("gender_v1"));
        assertEquals("Canada", PrefsHelper.getDecryptedString("country_v1"));
        // Signing in again with the same number returns the stored record, which shows that the
        // name and gender also reached the server.
        JSONObject record = signIn("+1", "5550001");
        assertEquals(auth, record.getString("user_auth"));
        assertEquals("Ana", record.getString("user_name"));
        assertEquals("F", record.getString("gender"));
    }

    @Test
    public void emptyNumberOrNameIsRefusedAndNothingIsSent() throws Exception {
        PrefsHelper.putInt("agreement_v1", 1);
        Activity login = AppHost.launch(2000);
        // With no country chosen, the country check refuses first, before the number is looked at.
        click(login, R.id.btnSignIn);
        assertEquals(login.getString(R.string.select_your_country), ShadowToast.getTextOfLatestToast());
        // Setting the code view directly satisfies the country check without opening the dialog.
        type(login, R.id.countrycode, "+1");
        // A number made only of spaces is refused with the same message as an empty one.
        type(login, R.id.contactnumber, "  ");
        click(login, R.id.btnSignIn);
        // The sleep and idle give any background reply time to arrive before the test asserts that
        // nothing changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.enter_your_number), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsHelper.getInt("login_step_v1", 0));
        assertEquals(View.GONE, login.findViewById(R.id.profilelayout).getVisibility());

        // Creates a real backend user for a second number and stores its auth with step 1, so a
        // fresh LoginActivity opens directly on the profile step.
        PrefsHelper.putEncryptedString("user_auth_v1", signIn("+1", "5550002").getString("user_auth"));
        PrefsHelper.putInt("login_step_v1", 1);
        Activity profileStep = AppHost.start(new Intent(login, LoginActivity.class));
        click(profileStep, R.id.btnletsgo);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.enter_your_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profileStep).getNextStartedActivity());
        assertEquals(1, PrefsHelper.getInt("login_step_v1", 0));
        // The name on the server is still empty, which shows that the empty name was never sent.
        assertEquals("", signIn("+1", "5550002").getString("user_name"));
    }

    @Test
    public void refusedOrUnreachableProfileUpdateKeepsTheProfileStep() throws Exception {
        // The backend does not know this auth, and its refusal message is shown as a toast.
        PrefsHelper.putEncryptedString("user_auth_v1", "nobody");
        PrefsHelper.putInt("login_step_v1", 1);
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.name, "Ana");
        click(login, R.id.btnletsgo);
        assertTrue(waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast())));

        // With the server stopped the request cannot connect, so the generic try-again message is
        // shown instead.
        server.stop();
        click(login, R.id.btnletsgo);
        assertTrue(waitFor(() -> login.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(1, PrefsHelper.getInt("login_step_v1", 0));
        assertEquals("", PrefsHelper.getDecryptedString("user_name_v1"));
        // Restarts on the same port so that tearDown has a running server to stop.
        server = BackendServer.start(8089);
    }
}
