/*
 * The top videos arrive nested: Result_vito_top holds an object whose video_list holds the items,
 * read through getTopResult().getItems(). Either level is null when its key is absent.
 */
package com.meltevo.vito.response;

import java.util.ArrayList;

import com.meltevo.vito.model.VideoItem;
import com.google.gson.annotations.SerializedName;

public class TopVideosResponse extends BaseResponse
{
    @SerializedName(value = "Result_vito_top")
    private VideoList topResult;

    public VideoList getTopResult()
    {
        return topResult;
    }

    public class VideoList
    {
        @SerializedName(value = "video_list")
        private ArrayList<VideoItem> videos;

        public ArrayList<VideoItem> getItems()
        {
            return videos;
        }
    }
}
