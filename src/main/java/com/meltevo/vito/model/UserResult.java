/*
 * Gson target for the user part of a UserResponse: a numeric status code, a status text and a user
 * id. Only the code has a getter; the other fields show only through toString.
 */
package com.meltevo.vito.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResult
{
    @SerializedName(value = "statuscode")
    @Expose
    private int statusCode;
    @SerializedName(value = "status")
    @Expose
    private String status;
    @SerializedName(value = "user_uid")
    @Expose
    private String userUid;

    public int getStatusCode()
    {
        return statusCode;
    }

    @Override
    public String toString()
    {
        // The label printed here is ResultUser, not the class name.
        return "ResultUser{" +
                "status='" + status + '\'' +
                ", statuscode=" + statusCode +
                ", userUid='" + userUid + '\'' +
                '}';
    }
}
