/*
 * Drives the settings screen under Robolectric against a local BackendServer that is started on
 * port 8089 and stopped around every test. Each test seeds preferences so the app looks agreed and
 * signed in, then opens SettingsActivity. It flips switches or confirms dialogs and idles the main
 * looper before checking stored preferences, toasts, the next started activity, and the account as
 * the server reports it on a fresh sign-in. The tests cover a successful pass, calls the server
 * refuses or cannot receive, and logout.
 */
package com.pelrevel.app;

import static com.pelrevel.app.Backend.signIn;
import static com.pelrevel.app.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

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
public class SettingsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // A fresh server per test keeps its in-memory accounts from leaking between tests.
        server = BackendServer.start(8089);
    }

    @After
    public void tearDown() {
        // Releases the port so the next test's server can bind 8089 again.
        server.stop();
    }

    /**
     * Agreement 1 and login step 2 are the values SplashRoutingTest shows routing straight to
     * MainActivity, so the screen opens as a fully signed-in user.
     */
    private static Activity openSettings(String userAuth) {
        PrefsHelper.putEncryptedString("user_auth_v1", userAuth);
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 2);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /**
     * toggle() fires the switch's change listener, and idling then runs whatever that listener
     * posted to the main looper before the caller asserts.
     */
    private static void toggle(Activity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This assumes the click opens an AlertDialog as the latest dialog, because the positive
     * button is taken from ShadowDialog.getLatestDialog().
     */
    private static void answerYes(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAreStoredAndSentAndDeleteAccountGoesToLogin() throws Exception {
        // Signing in first gives a token the server knows, and signing in again with the same
        // country code and number returns this same account later.
        String auth = signIn("+1", "5550101").getString("user_auth");
        Activity settings = openSettings(auth);

        // Sound and vibrate are stored locally only. Each toggle must write false, and the default
        // of true makes a key that was never written fail the check.
        toggle(settings, R.id.notificationsoundswitch);
        toggle(settings, R.id.notificationvibrateswitch);
        assertFalse(PrefsHelper.getBooleanOr("not_for_youe", true));
        assertFalse(PrefsHelper.getBooleanOr("not_for_youw", true));

        toggle(settings, R.id.chatenablebtn);
        // This is polled rather than read once, because the flag is written only after the server
        // call completes.
        assertTrue(waitFor(() -> PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 1));
        assertEquals(settings.getString(R.string.chat_feature_enabled), ShadowToast.getTextOfLatestToast());
        toggle(settings, R.id.hidelocationenablebtn);
        // The hide-location switch starts checked, so one toggle must store 0. The default of 1
        // keeps an unwritten key from passing.
        assertTrue(waitFor(() -> PrefsHelper.getEncryptedInt("hide_location_v1", 1) == 0));
        // A fresh sign-in returns the stored profile, which proves both flags reached the server
        // and not just local preferences.
        JSONObject record = signIn("+1", "5550101");
        assertEquals(1, record.getInt("chat_enable"));
        assertEquals(0, record.getInt("hide_location"));

        answerYes(settings, R.id.deleteaccountbtn);
        // Deleting the account resets the login step from 2 to 0 and clears the stored token.
        assertTrue(waitFor(() -> PrefsHelper.getInt("login_step_v1", 2) == 0));
        assertEquals("", PrefsHelper.getDecryptedString("user_auth_v1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second positive click answers a dialog shown after deletion, and only then is
        // LoginActivity started.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The server dropped the account, so the same number now creates a new account with a new
        // token.
        assertFalse(auth.equals(signIn("+1", "5550101").getString("user_auth")));
    }

    @Test
    public void failedOrRefusedCallsStoreNothing() throws Exception {
        // "nobody" was never issued by the server, so every call through it is refused with
        // "Unknown user".
        Activity settings = openSettings("nobody");
        toggle(settings, R.id.chatenablebtn);
        // The test waits for the latest dialog to close, which marks the end of the call.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // A refused call leaves the switch unchecked instead of keeping the user's toggle.
        assertFalse(((CompoundButton) settings.findViewById(R.id.chatenablebtn)).isChecked());
        toggle(settings, R.id.hidelocationenablebtn);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(((CompoundButton) settings.findViewById(R.id.hidelocationenablebtn)).isChecked());
        answerYes(settings, R.id.deleteaccountbtn);
        // The server's own message is shown as the toast.
        assertTrue(waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, PrefsHelper.getEncryptedInt("chat_enable_v1", 0));
        assertEquals(1, PrefsHelper.getEncryptedInt("hide_location_v1", 1));
        assertEquals("nobody", PrefsHelper.getDecryptedString("user_auth_v1"));
        // After the refused delete nothing is stored and no screen is opened.
        assertNull(shadowOf(settings).getNextStartedActivity());

        String auth = signIn("+1", "5550102").getString("user_auth");
        // The server is stopped after a real sign-in, so the next call fails to connect instead of
        // being refused.
        server.stop();
        Activity offline = openSettings(auth);
        toggle(offline, R.id.chatenablebtn);
        // A connection failure shows the please_try_again string, while the refused delete earlier
        // showed the server's message.
        assertTrue(waitFor(() -> offline.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, PrefsHelper.getEncryptedInt("chat_enable_v1", 0));
        assertFalse(((CompoundButton) offline.findViewById(R.id.chatenablebtn)).isChecked());
    }

    @Test
    public void logoutResetsPrefsButKeepsTheListedKeys() {
        // These are the keys that logout must keep. The encrypted user name and the local sound
        // flag are seeded to prove that other keys are reset.
        PrefsHelper.putString("adlibba", "kept");
        PrefsHelper.putBoolean("israte", true);
        PrefsHelper.putLong("ddsadsala", 42L);
        PrefsHelper.putBoolean("not_for_youe", false);
        PrefsHelper.putEncryptedString("user_name_v1", "Ana");
        Activity settings = openSettings("someone");

        answerYes(settings, R.id.logoutbtn);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old screens, so back cannot return to settings after
        // logout.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("kept", PrefsHelper.getStringOr("adlibba", ""));
        assertTrue(PrefsHelper.getBooleanOr("israte", false));
        assertEquals(42L, PrefsHelper.getLongOr("ddsadsala", 0));
        assertEquals(1, PrefsHelper.getInt("agreement_v1", 0));
        // The default of 2 means this passes only if logout actually wrote 0.
        assertEquals(0, PrefsHelper.getInt("login_step_v1", 2));
        assertEquals("", PrefsHelper.getDecryptedString("user_auth_v1"));
        assertEquals("", PrefsHelper.getDecryptedString("user_name_v1"));
        // The key reads back as the default true, so the stored false did not survive logout.
        assertTrue(PrefsHelper.getBooleanOr("not_for_youe", true));
    }
}
