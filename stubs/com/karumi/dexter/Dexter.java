// Stand-in for Dexter: checks each permission with the framework, asks the activity for the missing ones
// and reports the state when the activity is back from the system's dialog (short and plain names run the same body).
package com.karumi.dexter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.pm.PackageManager;

import com.karumi.dexter.a.e_2;
import com.karumi.dexter.a.f_2;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class Dexter {
    private Activity activity;
    private String[] permissions;
    private com.karumi.dexter.a.a.b_2 listener;

    public static Dexter withActivity(Activity activity) {
        return a(activity);
    }

    public static Dexter a(Activity activity) {
        Dexter dexter = new Dexter();
        dexter.activity = activity;
        return dexter;
    }

    public Dexter withPermissions(String... permissions) {
        return a(permissions);
    }

    public Dexter a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        return a(listener);
    }

    public Dexter a(com.karumi.dexter.a.a.b_2 listener) {
        this.listener = listener;
        return this;
    }

    public Dexter withErrorListener(PermissionRequestErrorListener listener) {
        // Ignored: no error is ever reported, while Dexter reports to this listener, for example
        // when another request is still running.
        return this;
    }

    public Dexter a(f_2 listener) {
        return this;
    }

    public void check() {
        a();
    }

    public void a() {
        List<e_2> rationale = new ArrayList<>();
        for (String permission : denied()) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                // The request carries no permission name, unlike Dexter's, whose requests each
                // name their permission.
                rationale.add(new PermissionRequest());
            }
        }
        if (rationale.isEmpty()) {
            request();
        } else {
            PermissionToken token = this::request;
            listener.a(rationale, token);
        }
    }

    private void request() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            listener.a(new MultiplePermissionsReport(denied));
            return;
        }
        // The system's permission dialog pauses the activity; the answer is reported when it resumes.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                paused |= a == activity;
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity && paused) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    listener.a(new MultiplePermissionsReport(denied()));
                }
            }

            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // The caller's activity is asked under request code 1, so its onRequestPermissionsResult
        // runs; Dexter asks from an activity of its own instead.
        activity.requestPermissions(denied.toArray(new String[0]), 1);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
