/*
 * Lazily builds one shared Retrofit instance for the subscription service and creates
 * SubscriptionApi proxies from it, with a one-minute connect timeout and 50-second read and write
 * timeouts.
 */
package com.meltevo.vito.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used to create and get {@link SubscriptionApi} api service instance.
 */
public class SubscriptionApiClient {
    private static Retrofit retrofit;

    /** Returns the subscription api service. */
    public static SubscriptionApi getApi() {
        // A new proxy is made on each call, but all proxies share the cached Retrofit.
        return buildRetrofit().create(SubscriptionApi.class);
    }

    private static Retrofit buildRetrofit() {

        // The client is built on every call but is only attached the first time, while retrofit is
        // still null.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("vito.subscription.url", "http://203.0.113.10/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
        }

        return retrofit;
    }
}
