/*
 * Gson target for one page of blog posts: paging statistics, a status and the post list. It maps
 * Status like BaseResponse without extending it. Being Serializable, it can be put into a Bundle
 * or Intent.
 */
package com.meltevo.vito.response;

import java.io.Serializable;
import java.util.ArrayList;

import com.meltevo.vito.model2.OffsetNextModel;
import com.meltevo.vito.model2.StatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostListResponse implements Serializable
{
    @Expose
    @SerializedName("Statistics")
    private OffsetNextModel statistics;

    @Expose
    @SerializedName("Status")
    private StatusModel status;

    /**
     * Stays null when the JSON has no Result_post_list key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("Result_post_list")
    private ArrayList<Blog> postList = null;

    public StatusModel getStatus()
    {
        return status;
    }

    public ArrayList<Blog> getPostList()
    {
        return postList;
    }

    public OffsetNextModel getStatistics()
    {
        return statistics;
    }
}
