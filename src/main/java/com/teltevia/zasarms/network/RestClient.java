package com.teltevia.zasarms.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit APIServices of the app. The server's address is a setting: the system
 * property "zasarms.baseUrl", by default the server replacement on this machine.
 */
public class RestClient {
    public static final String BASE_URL = System.getProperty("zasarms.baseUrl", "http://localhost:8080/");
    private static RestClient instance = null;
    private final APIServices apiService;

    private RestClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(APIServices.class);
    }

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public APIServices getApiService() {
        return apiService;
    }
}
