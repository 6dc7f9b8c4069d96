/*
 * Gson model that reads the JSON field Offset_Next into an int, returned by getNextPage and left
 * at 0 when absent.
 */
package com.meltevo.vito.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffsetNextModel {
    @SerializedName(value = "Offset_Next")
    @Expose
    private int offsetNext;

    public int getNextPage() {
        return offsetNext;
    }

}
