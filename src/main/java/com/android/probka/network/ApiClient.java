/*
 * Lazily created single holder of a Retrofit client whose base URL comes from the api.url system
 * property, with a default, and which converts bodies with Gson; getApi returns the ProbkaApi
 * proxy built from it.
 */
package com.android.probka.network;

import com.android.probka.api.ProbkaApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private ApiClient() {

    }

    private static ApiClient instance;

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("api.url", "https://traffic.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Field initializers run in order, so retrofit is already built when api is created from it.
     */
    ProbkaApi api = retrofit.create(ProbkaApi.class);

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ProbkaApi getApi() {
        return api;
    }
}
