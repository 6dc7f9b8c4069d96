/*
 * Returned by fetchRelatedVideos, this wraps a status and, under Result_related, a full
 * RelatedVideosResponse. The videos therefore sit one level down, reached through
 * getData().getVideos().
 */
package com.meltevo.vito.response;

import java.io.Serializable;

import com.meltevo.vito.model2.StatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDetailResponse implements Serializable
{
    @Expose
    @SerializedName("Status")
    private StatusModel status;

    @Expose
    @SerializedName("Result_related")
    private RelatedVideosResponse related;

    public StatusModel getStatus()
    {
        return status;
    }

    public RelatedVideosResponse getData()
    {
        return related;
    }
}
