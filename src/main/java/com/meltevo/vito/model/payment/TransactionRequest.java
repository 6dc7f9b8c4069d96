/*
 * Request body that pairs a transaction id with a pin, plus a service id fixed at 13 that Gson
 * writes as a JSON number.
 */
package com.meltevo.vito.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRequest
{
    @Expose
    @SerializedName("TransactionId")
    private String transactionId;

    @Expose
    @SerializedName("pin")
    private String pin;

    /**
     * With default Gson settings, a null value in any of these fields is left out of the JSON.
     */
    @Expose
    @SerializedName("ServiceId")
    private Integer serviceId = 13;

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }
}
