/*
 * Retrofit interface for the backend's POST endpoints under user/ and chat/. Every method takes
 * the same three headers in the same order, timestamp, device_id and checksum, followed by a JSON
 * body. Replies come back as raw JsonObject, so callers pick out the fields themselves.
 */
package com.pelrevel.app.api2;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend calls. Each one sends the two parts of MyApplication.buildSignature() and the device
 * id as headers, and a JSON body.
 */
public interface ApiService {

    /**
     * ChatTest posts country_code, contact_no and device_token here and reads data.user_auth from
     * the reply.
     */
    @POST("user/login")
    Call<JsonObject> login(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                           @Header("checksum") String checksum, @Body JsonObject body);

    /**
     * ChatTest sets a display name by sending user_auth and user_name.
     */
    @POST("user/update_profile")
    Call<JsonObject> updateProfile(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                   @Header("checksum") String checksum, @Body JsonObject body);

    @POST("user/getallnear_users")
    Call<JsonObject> getNearbyUsers(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                    @Header("checksum") String checksum, @Body JsonObject body);

    /**
     * ChatTest sends user_auth with lat and lng written as strings.
     */
    @POST("user/update_userlocation")
    Call<JsonObject> updateUserLocation(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                        @Header("checksum") String checksum, @Body JsonObject body);

    @POST("user/update_chat_enable")
    Call<JsonObject> updateChatEnable(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                      @Header("checksum") String checksum, @Body JsonObject body);

    @POST("user/update_hide_location")
    Call<JsonObject> updateHideLocation(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                        @Header("checksum") String checksum, @Body JsonObject body);

    @POST("user/delete_user")
    Call<JsonObject> deleteUser(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                @Header("checksum") String checksum, @Body JsonObject body);

    @POST("user/get_contact_location")
    Call<JsonObject> getMyContactLocation(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                          @Header("checksum") String checksum, @Body JsonObject body);

    /**
     * ChatTest posts user_auth, to_user_auth, message and messagetype here to act as the other
     * user.
     */
    @POST("chat/send_message")
    Call<JsonObject> sendMessage(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                                 @Header("checksum") String checksum, @Body JsonObject body);

    @POST("chat/block_user")
    Call<JsonObject> blockUser(@Header("timestamp") String timestamp, @Header("device_id") String deviceId,
                               @Header("checksum") String checksum, @Body JsonObject body);
}
