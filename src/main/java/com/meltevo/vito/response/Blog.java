/*
 * Holds one post as Gson parses it from the post_* fields. Parcelable lets a post travel in an
 * intent or bundle.
 */
package com.meltevo.vito.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Blog implements Parcelable
{
    @SerializedName(value = "post_title")
    private String title;
    @SerializedName(value = "post_content")
    private String content;
    @SerializedName(value = "post_img")
    private String image;
    @SerializedName(value = "post_related_img")
    private ArrayList<Object> relatedVideos;

    /**
     * Must read the fields in the same order writeToParcel writes them: title, content, image,
     * list. If the two orders drift apart, each field receives another field's data.
     */
    protected Blog(Parcel in)
    {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        // Uses this class's loader to rebuild the list elements. Each element must be a type that
        // Parcel.writeList can write.
        relatedVideos = in.readArrayList(getClass().getClassLoader());
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getImage()
    {
        return image;
    }

    public List<Object> getRelatedVideos()
    {
        // Returns the held list itself, not a copy, and it may be null when the JSON omits the
        // field.
        return relatedVideos;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeList(relatedVideos);
    }

    public static final Creator<Blog> CREATOR = new Creator<Blog>()
    {
        @Override
        public Blog createFromParcel(Parcel in)
        {
            return new Blog(in);
        }

        @Override
        public Blog[] newArray(int size)
        {
            return new Blog[size];
        }
    };
}
