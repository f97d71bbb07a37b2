/*
 * Receives refreshed instance ID tokens and saves each non-empty one to preferences, together with
 * a token_update flag set to false.
 */
package com.pelrevel.app.FCM;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelrevel.app.prefs.PrefsHelper;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().c();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        // A null or empty token is only logged, and the stored token and the flag stay unchanged.
        if(refreshedToken!=null && !refreshedToken.equalsIgnoreCase("")){
            saveToken(refreshedToken);
        }
    }

    /**
     * Stores the token in the application preferences and marks it as not yet updated.
     */
    private void saveToken(String token) {

        //add string into application preferences
        PrefsHelper.putString("xxx_yyy_sss",token);

        //set token update to false
        PrefsHelper.putBoolean("token_update",false);
    }
}
