/*
 * Holds one fixed array of user column names, beginning with the BaseColumns _ID key, covering
 * place, coordinates, profile and device fields.
 */
package com.pelrevel.app.api;

import android.provider.BaseColumns;

public final class UserColumns implements BaseColumns {

    public static final String[] projection = new String[] {
            _ID,
            "state",
            "city",
            "device_token",
            "user_auth",
            "gender",
            "distance",
            "lat",
            "lng",
            "user_name",
            "country",
            "profile_pic",
            "hide_location"

    };

}
