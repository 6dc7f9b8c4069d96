/*
 * Extends the shared status with a video list and a related-data object, each read from its own
 * key.
 */
package com.meltevo.vito.response;

import java.util.ArrayList;

import com.meltevo.vito.model.VideoItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedVideosResponse extends BaseResponse
{
    @Expose
    @SerializedName(value = "Result_video")
    private ArrayList<VideoItem> videos;

    @Expose
    @SerializedName(value = "related_data")
    private RelatedData relatedData;

    public ArrayList<VideoItem> getVideos()
    {
        return videos;
    }

    /**
     * Returns the related_data object despite the getter name.
     */
    public RelatedData getDescription()
    {
        return relatedData;
    }
}
