/*
 * Gson target for a payment reply with PascalCase keys. A missing IsSuccessful key leaves
 * successful at false, so an absent flag reads as failure.
 */
package com.meltevo.vito.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse
{
    @Expose
    @SerializedName("IsSuccessful")
    private boolean successful;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("Result")
    private String result;

    public boolean isSuccessful()
    {
        return successful;
    }

    public String getMessage()
    {
        return message;
    }

    public String getResult()
    {
        return result;
    }
}
