// Stand-in for Play services' SettingsApi: the location settings check answers RESOLUTION_REQUIRED while the framework's GPS provider is off, SUCCESS otherwise.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    /**
     * The request is ignored, and SETTINGS_CHANGE_UNAVAILABLE is never the answer.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        return new PendingResult<>(new LocationSettingsResult(new Status(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? CommonStatusCodes.SUCCESS : CommonStatusCodes.RESOLUTION_REQUIRED)));
    }
}
