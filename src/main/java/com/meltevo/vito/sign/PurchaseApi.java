/*
 * Retrofit declaration of one publisher GET call that cancels a subscription. The package name,
 * subscription id and token go into the path, and the access token is passed as a query parameter.
 * The raw ResponseBody is returned unparsed.
 */
package com.meltevo.vito.sign;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PurchaseApi {
    @GET("applications/{packageName}/purchases/subscriptions/{subscriptionId}/tokens/{token}:cancel")
    Call<ResponseBody> cancelSubscription(
            @Path("packageName") String packageName,
            @Path("subscriptionId") String subscriptionId,
            @Path("token") String token,
            @Query("access_token") String accessToken
    );

}
