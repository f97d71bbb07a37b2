/*
 * Mutable holder for the profile fields shown for another user: name, gender, picture, distance,
 * city and state. All are strings with plain accessors and start as null until set. Distance is
 * kept as text, so callers format it themselves.
 */
package com.pelrevel.app.model;

public class TrackedUser {

    private String userName;
    private String gender;
    private String profilePic;
    private String distance;
    private String city;
    private String state;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
