// Stand-in for Firebase's FirebaseInstanceId: getToken() (also called as c()) returns the token the platform (here: the run) set.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public String c() {
        return getToken();
    }

    public void setToken(String token) {
        this.token = token;
    }
}
