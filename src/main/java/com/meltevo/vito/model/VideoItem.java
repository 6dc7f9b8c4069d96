/*
 * Holds one video record with its category, attraction and position data. Gson fills it from the
 * snake_case keys in the annotations, and it is Parcelable so lists of videos can be passed
 * between Android components. No constructor takes zero arguments, so Gson creates instances
 * without running one. The Parcel constructor and writeToParcel handle all 21 fields in the same
 * fixed order. Only some fields have getters; the rest travel through the parcel alone.
 */
package com.meltevo.vito.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoItem implements Parcelable
{
    @SerializedName(value = "video_id")
    private int videoId;
    @SerializedName(value = "video_title")
    private String videoTitle;
    /**
     * The int fields fail the whole Gson parse if the JSON gives a fraction or a number outside
     * int range.
     */
    @SerializedName(value = "video_date")
    private int videoDate;
    @SerializedName(value = "video_url")
    private String videoUrl;
    @SerializedName(value = "video_time")
    private int videoTime;
    @SerializedName(value = "video_price")
    private int videoPrice;
    @SerializedName(value = "video_point")
    private int videoPoint;
    @SerializedName(value = "video_img")
    private String videoImg;
    @SerializedName(value = "category_id")
    private int categoryId;
    @SerializedName(value = "category_title")
    private String categoryTitle;
    @SerializedName(value = "category_img")
    private String categoryImg;
    @SerializedName(value = "category_color")
    private String categoryColor;
    @SerializedName(value = "attraction_id")
    private int attractionId;
    @SerializedName(value = "attraction_title")
    private String attractionTitle;
    @SerializedName(value = "attraction_city_title")
    private String attractionCityTitle;
    @SerializedName(value = "attraction_province_title")
    private String attractionProvinceTitle;
    @SerializedName(value = "attraction_province_id")
    private int attractionProvinceId;
    @SerializedName(value = "attraction_city_id")
    private int attractionCityId;
    /**
     * Coordinates and distance are kept as text, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName(value = "position_lat")
    private String positionLat;
    @SerializedName(value = "position_lon")
    private String positionLon;
    @SerializedName(value = "distance")
    private String distance;

    /**
     * Each read must match the type and position of the matching write in writeToParcel. Inserting
     * a field in only one of the two shifts every later read: for example, an extra string written
     * before videoDate would make readInt consume that string's data.
     */
    protected VideoItem(Parcel in)
    {
        videoId = in.readInt();
        videoTitle = in.readString();
        videoDate = in.readInt();
        videoUrl = in.readString();
        videoTime = in.readInt();
        videoPrice = in.readInt();
        videoPoint = in.readInt();
        videoImg = in.readString();
        categoryId = in.readInt();
        categoryTitle = in.readString();
        categoryImg = in.readString();
        categoryColor = in.readString();
        attractionId = in.readInt();
        attractionTitle = in.readString();
        attractionCityTitle = in.readString();
        attractionProvinceTitle = in.readString();
        attractionProvinceId = in.readInt();
        attractionCityId = in.readInt();
        positionLat = in.readString();
        positionLon = in.readString();
        // This is the last of the 21 reads (9 ints and 12 strings), matching the final writeString
        // below.
        distance = in.readString();
    }

    public String getPositionLat()
    {
        return positionLat;
    }

    public String getPositionLon()
    {
        return positionLon;
    }

    public int getVideoId()
    {
        return videoId;
    }

    public String getVideoTitle()
    {
        return videoTitle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public int getVideoTime()
    {
        return videoTime;
    }

    public String getVideoImg()
    {
        return videoImg;
    }

    public String getCategoryTitle()
    {
        return categoryTitle;
    }

    public String getAttractionCityTitle()
    {
        return attractionCityTitle;
    }

    /**
     * Strings may be null, because writeString and readString both carry null through the parcel.
     * Any new field must be added here and in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(videoId);
        dest.writeString(videoTitle);
        dest.writeInt(videoDate);
        dest.writeString(videoUrl);
        dest.writeInt(videoTime);
        dest.writeInt(videoPrice);
        dest.writeInt(videoPoint);
        dest.writeString(videoImg);
        dest.writeInt(categoryId);
        dest.writeString(categoryTitle);
        dest.writeString(categoryImg);
        dest.writeString(categoryColor);
        dest.writeInt(attractionId);
        dest.writeString(attractionTitle);
        dest.writeString(attractionCityTitle);
        dest.writeString(attractionProvinceTitle);
        dest.writeInt(attractionProvinceId);
        dest.writeInt(attractionCityId);
        dest.writeString(positionLat);
        dest.writeString(positionLon);
        dest.writeString(distance);
    }

    /**
     * Android finds this field by name to rebuild items from a parcel; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>()
    {
        @Override
        public VideoItem createFromParcel(Parcel in)
        {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size)
        {
            return new VideoItem[size];
        }
    };
}
