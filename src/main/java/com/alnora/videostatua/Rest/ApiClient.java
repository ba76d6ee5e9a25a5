package com.alnora.videostatua.Rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The server's address, set by the start before the first call.
     */
    public static String BASE_URL = "http://localhost/";

    /**
     * Each call builds a new Retrofit, so a changed BASE_URL applies from the next request.
     * Retrofit refuses a base URL that does not end in "/".
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
