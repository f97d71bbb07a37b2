// Stand-in for the support library's LocalBroadcastManager: in-process broadcasts delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance and drops its registrations,
        // whereas the library keeps one instance for the process.
        if (instance == null || instance.context != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registrations.add(new Registration(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registrations.removeIf(r -> r.receiver == receiver);
    }

    public synchronized boolean sendBroadcast(Intent intent) {
        boolean matched = false;
        for (Registration registration : registrations) {
            if (registration.filter.match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                matched = true;
                handler.post(() -> {
                    synchronized (this) {
                        if (!registrations.contains(registration)) {
                            return;
                        }
                    }
                    registration.receiver.onReceive(context, intent);
                });
            }
        }
        return matched;
    }

    public boolean a(Intent intent) {
        return sendBroadcast(intent);
    }

    private record Registration(BroadcastReceiver receiver, IntentFilter filter) {
    }
}
