/*
 * Holds one fixed array of chat column names, beginning with the BaseColumns _ID key, in a set
 * order for use as a projection.
 */
package com.pelrevel.app.api;

import android.provider.BaseColumns;

public final class ChatColumns implements BaseColumns {

    public static final String[] projection = new String[]{
            _ID,
            "username",
            "user_auth",
            "date",
            "unreadmsgcount",
            "last_message",
            "is_block_from_me",
            "is_block_from_other",
            "profile_pic",
            "device_token"
    };

}
