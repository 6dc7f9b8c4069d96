/*
 * Gives every caller one shared Retrofit instance, built lazily on the first getClient call. All
 * API interfaces created from it share the base URL, a lenient Gson converter and one HTTP client
 * with the timeouts below.
 */
package com.meltevo.vito.core.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    /**
     * Once set, later getClient calls return this same object, so the base URL property is read
     * only once.
     */
    private static Retrofit client = null;

    public static Retrofit getClient()
    {
        // 60-second timeouts on the HTTP client
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        // Lenient parsing lets the converter accept JSON that strict Gson would reject, such as
        // unquoted names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (client == null)
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("vito.api.url", "https://api.backend.example/service/vas/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        return client;
    }
}
