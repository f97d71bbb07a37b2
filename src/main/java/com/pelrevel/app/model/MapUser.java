/*
 * Extends TrackedUser with a map position plus the user's auth, device token and country. It
 * implements com.google.maps.android.a.b_2, whose a() returns the position.
 */
package com.pelrevel.app.model;

import com.google.android.gms.maps.model.LatLng;

public class MapUser extends TrackedUser implements com.google.maps.android.a.b_2 {

    private LatLng position;
    private String userAuth;
    private String deviceToken;
    private String country;

    /**
     * The position has no setter, so with this constructor a() returns null.
     */
    public MapUser() {
    }

    public MapUser(double lat, double lng) {
        position = new LatLng(lat, lng);
    }

    @Override
    public LatLng a() {
        return position;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
