/*
 * Gson model mapping the JSON field Status to an int, read through getCode and left at 0 when
 * absent.
 */
package com.meltevo.vito.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusModel {
    @SerializedName(value = "Status")
    @Expose
    private int status;

    public int getCode() {
        return status;
    }

}
