// Stand-in for Firebase's RemoteMessage: a() is the data payload, b() the notification (null when none was given).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String a() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> a() {
        // Returns the map as passed, even null, where Firebase gives an empty map.
        return data;
    }

    public Notification b() {
        return notification;
    }
}
