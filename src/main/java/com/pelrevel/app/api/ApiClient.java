/*
 * Builds Retrofit clients that convert with Gson. getRetrofit lazily creates one shared client for
 * the server_url resource and returns it on every later call. createRetrofit builds a new client
 * for any base URL.
 */
package com.pelrevel.app.api;

import android.os.Handler;
import android.os.Looper;

import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. Every server address comes from the server_url setting.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return MyApplication.getInstance().getString(R.string.server_url);
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = createRetrofit(getBaseUrl());
        }
        return retrofit;
    }

    /**
     * Replies are handed to the main thread, as Retrofit does on a device.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
