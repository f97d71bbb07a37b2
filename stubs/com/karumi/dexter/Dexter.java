// Stand-in for Dexter: checks each permission with the framework, asks the activity for the missing ones
// and reports the state at once (short names a(...) and plain names run the same body).
package com.karumi.dexter;

import android.app.Activity;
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
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), 1);
        }
        listener.a(new MultiplePermissionsReport(denied));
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
