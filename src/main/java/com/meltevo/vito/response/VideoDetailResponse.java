package com.meltevo.vito.response;

import java.io.Serializable;

import com.meltevo.vito.response.meta.Status;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDetailResponse implements Serializable
{
    @Expose
    @SerializedName("Status")
    private Status status;

    @Expose
    @SerializedName("Result_related")
    private RelatedVideosResponse related;

    public Status getStatus()
    {
        return status;
    }

    public RelatedVideosResponse getRelated()
    {
        return related;
    }
}
