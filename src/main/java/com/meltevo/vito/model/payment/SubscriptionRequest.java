/*
 * Request body for a subscription call in which only the mobile number can be set. Channel and
 * service id keep fixed defaults that Gson writes on every serialization.
 */
package com.meltevo.vito.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionRequest
{
    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;

    @Expose
    @SerializedName("Channel")
    private String channel = "A-Provider";

    /**
     * This is sent as the JSON string "13".
     */
    @Expose
    @SerializedName("ServiceId")
    private String serviceId = "13";

    public void setMobileNumber(String mobileNumber)
    {
        this.mobileNumber = mobileNumber;
    }
}
