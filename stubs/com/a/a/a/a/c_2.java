// Stand-in for the in-app billing library's BillingProcessor: no store here, so every purchase answers unpaid through the error callback.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {

    public static final int BILLING_UNAVAILABLE = 3;

    public interface b_2 {

        void a(String productId, h_2 details);

        void a();

        void a(int errorCode, Throwable error);

        void b();
    }

    private final b_2 handler;

    public c_2(Context context, String licenseKey, String merchantId, b_2 handler) {
        this.handler = handler;
    }

    public boolean a(Activity activity, String productId) {
        // Fails at once; the library's BillingProcessor opens the store's purchase flow instead.
        handler.a(BILLING_UNAVAILABLE, null);
        return false;
    }

    public void c(String productId) {
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
