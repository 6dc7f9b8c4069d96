/*
 * Lazily builds one cached Retrofit instance for the publisher service and creates PurchaseApi
 * proxies from it. The base URL is taken from the vito.publisher.url system property.
 */
package com.meltevo.vito.sign;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthClient {

    private static Retrofit retrofit;

    public static PurchaseApi getPublisherApi() {
        return buildRetrofit().create(PurchaseApi.class);
    }

    private static Retrofit buildRetrofit() {

        // No custom OkHttpClient is set, so Retrofit's default client and timeouts apply.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("vito.publisher.url", "https://seller.jhoobin.com/ws/androidpublisher/v2/"))
                    .addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
        }

        return retrofit;
    }

}
