/*
 * Status plus a flat Result_video array; the discover, search, nearby and by-id calls in VitoApi
 * return this type.
 */
package com.meltevo.vito.response;

import java.util.ArrayList;

import com.meltevo.vito.model.VideoItem;
import com.google.gson.annotations.SerializedName;

public class VideoListResponse extends BaseResponse
{
    @SerializedName(value = "Result_video")
    private ArrayList<VideoItem> videos;

    public ArrayList<VideoItem> getVideos()
    {
        return videos;
    }
}
