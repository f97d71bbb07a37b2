/*
 * Checks where SplashActivity sends the user after its two-second delay. The route depends on the
 * agreement and login-step preferences, and older boolean keys are migrated to the new ones.
 */
package com.pelrevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrevel.app.prefs.PrefsHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Advancing 1900 ms with nothing started, then 100 ms more, pins the route to the two-second
     * mark. peek leaves the intent queued, while get consumes it.
     */
    private String routeAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshPrefsGoToTheEula() {
        assertEquals(EulaActivity.class.getName(), routeAfterTwoSeconds());
    }

    @Test
    public void agreedAndSignedInGoesToMain() {
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 2);
        assertEquals(MainActivity.class.getName(), routeAfterTwoSeconds());
    }

    @Test
    public void agreedButNotSignedInGoesToLogin() {
        PrefsHelper.putInt("agreement_v1", 1);
        PrefsHelper.putInt("login_step_v1", 1);
        assertEquals(LoginActivity.class.getName(), routeAfterTwoSeconds());
    }

    @Test
    public void anOldSignInCarriesItsAgreementOver() {
        // The old keys login_pelrevel and agree alone must route to main and rewrite login_step_v1
        // as 2, so later launches read the new key.
        PrefsHelper.putBoolean("login_pelrevel", true);
        PrefsHelper.putBoolean("agree", true);
        assertEquals(MainActivity.class.getName(), routeAfterTwoSeconds());
        assertEquals(2, PrefsHelper.getInt("login_step_v1", 0));
    }
}
