/*
 * Holds a single string that Gson fills from the JSON "text" field.
 */
package com.meltevo.vito.response;

import com.google.gson.annotations.SerializedName;

public class RelatedData
{
    @SerializedName(value = "text")
    private String text;

    public String getText()
    {
        return text;
    }
}
