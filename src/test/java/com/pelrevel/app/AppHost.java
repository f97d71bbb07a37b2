/*
 * Drives the app under Robolectric the way the launcher and the system would. launch starts
 * SplashActivity with a MAIN intent. follow then repeatedly advances the main looper's clock and
 * starts whichever app activity the current one launched, returning the last one reached. start
 * builds any activity from its intent, setLocation feeds a GPS fix to the LocationManager shadow,
 * and visibleTexts collects the shown text. These methods share only Robolectric's application and
 * main looper.
 */
package com.pelrevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part under Robolectric: starts activities as Android would and follows the ones the app starts. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the launcher activity and follows the app's own routing for the given time of its clock. */
    public static Activity launch(long millis) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(
                RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() takes the activity through create, start, post-create and resume before any
        // clock time passes.
        return follow(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), millis);
    }

    /** Lets the clock run, then starts each activity the showing one started, until none is started. */
    public static Activity follow(Activity current, long millis) {
        // idleFor advances the paused looper's clock, so delayed posts such as a splash timer
        // fire. With 2100 ms, any delay up to 2100 ms runs at each step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = nextScreen(current);
        // The loop ends at the first activity that starts no app screen within the given time.
        while (next != null) {
            current = start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            next = nextScreen(current);
        }
        return current;
    }

    /** The next activity of the app's own that this one started; system screens (permission requests) are passed over. */
    private static Intent nextScreen(Activity activity) {
        // getNextStartedActivity removes each intent as it reads it, so the intents skipped here
        // for having no component are gone for later callers.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component name; a name with no matching class
            // ends in IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's position, as its GPS reports it. */
    public static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both the wall time and the elapsed-realtime nanos are filled, so code that checks the
        // fix's age sees a current fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden or detached, so a whole hidden
        // subtree is skipped. Texts come out depth-first, with a parent before its children.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add nothing. Buttons and EditTexts are TextViews, so their text is
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
