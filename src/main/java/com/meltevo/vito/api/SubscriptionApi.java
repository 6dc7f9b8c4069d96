/*
 * Declares the Retrofit endpoints for OTP-based subscription. One call starts a subscription, one
 * queries the state by mobile number and service id, and two confirm calls take a
 * TransactionRequest. Every method returns an unexecuted Call of PaymentResponse, which the caller
 * runs with execute or enqueue.
 */
package com.meltevo.vito.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.meltevo.vito.model.payment.PaymentResponse;
import com.meltevo.vito.model.payment.SubscriptionRequest;
import com.meltevo.vito.model.payment.TransactionRequest;

/**
 * This interface provides all api endpoints related to subscription functionalities
 */
public interface SubscriptionApi {
    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path. The other
     * three start with a slash and resolve from the host root.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("OTP/SubScribeRequest")
    Call<PaymentResponse> requestSubscriptionOtp(@Body SubscriptionRequest subscriptionRequest);

    /**
     * Both values go out as query parameters on a GET, so the JSON Content-Type header has no body
     * to describe.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/Subscription/GetSubscriptionState")
    Call<PaymentResponse> getSubscriptionState(
            @Query("MobileNumber") String mobileNumber,
            @Query("ServiceId") String serviceId
    );


    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/Otp/SubscribeConfirmViaCode")
    Call<PaymentResponse> confirmSubscriptionViaCode(@Body TransactionRequest
            transactionRequest);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/OTP/SubscribeConfirm")
    Call<PaymentResponse> confirmSubscription(@Body TransactionRequest
                                                     transactionRequest);
}
