/*
 * Adds the Result_user object to the shared status; postUserAction returns this type.
 */
package com.meltevo.vito.response;

import com.meltevo.vito.model.UserResult;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse
{
    @SerializedName(value = "Result_user")
    private UserResult user;

    public UserResult getUser()
    {
        return user;
    }
}
