/*
 * Holds one fixed array of message column names, beginning with the BaseColumns _ID key, kept in a
 * set order.
 */
package com.pelrevel.app.api;

import android.provider.BaseColumns;

public final class MessageColumns implements BaseColumns {

    public static final String[] projection = new String[] {
            _ID,
            "from_me",
            "user_auth",
            "date",
            "message",
            "message_status",
            "messsage_id",
            "subject",
            "device_token"

    };

}
