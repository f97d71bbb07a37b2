// Stand-in for ActivityCompat under its short name: delegates to ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static int b(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission);
    }
}
