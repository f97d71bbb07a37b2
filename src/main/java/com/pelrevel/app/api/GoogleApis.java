/*
 * Retrofit interface for one reverse-geocoding GET, geocode/json, that returns the raw JSON reply.
 */
package com.pelrevel.app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApis {

    @GET("geocode/json")
    Call<JsonObject> geocodeLatLng(@Query("latlng") String latlng, @Query("sensor") boolean sensor);
}
