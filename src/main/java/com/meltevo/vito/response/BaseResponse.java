/*
 * Common base for replies that carry a status object under the Status key; subclasses add their
 * own result fields.
 */
package com.meltevo.vito.response;

import com.meltevo.vito.model2.StatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse
{
    public static int STATUS_OK = 200;

    @Expose
    @SerializedName(value = "Status")
    private StatusModel status;

    public StatusModel getStatus()
    {
        return status;
    }
}
