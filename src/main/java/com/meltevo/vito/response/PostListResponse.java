package com.meltevo.vito.response;

import java.io.Serializable;
import java.util.ArrayList;

import com.meltevo.vito.response.meta.Statistics;
import com.meltevo.vito.response.meta.Status;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostListResponse implements Serializable
{
    @Expose
    @SerializedName("Statistics")
    private Statistics statistics;

    @Expose
    @SerializedName("Status")
    private Status status;

    @Expose
    @SerializedName("Result_post_list")
    private ArrayList<Blog> postList = null;

    public Status getStatus()
    {
        return status;
    }

    public ArrayList<Blog> getPostList()
    {
        return postList;
    }

    public Statistics getStatistics()
    {
        return statistics;
    }
}
