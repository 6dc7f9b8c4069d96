package com.meltevo.vito.response;

import com.meltevo.vito.response.meta.Status;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse
{
    public static int STATUS_OK = 200;

    @Expose
    @SerializedName(value = "Status")
    private Status status;

    public Status getStatus()
    {
        return status;
    }
}
