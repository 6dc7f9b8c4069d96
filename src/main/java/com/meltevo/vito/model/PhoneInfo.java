/*
 * Serves as the JSON body for postUserAction, carrying the phone number together with an app tag.
 * It also implements Parcelable so it can be passed between Android components.
 */
package com.meltevo.vito.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneInfo implements Parcelable
{
    @SerializedName(value = "app")
    @Expose
    private String app = "vito";
    @SerializedName(value = "phone")
    @Expose
    private String phone;

    public PhoneInfo() {}

    /**
     * Reads in the same order writeToParcel writes, phone then app; swapping either side would
     * swap the two strings.
     */
    protected PhoneInfo(Parcel in)
    {
        phone = in.readString();
        app = in.readString();
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(phone);
        dest.writeString(app);
    }

    public static final Creator<PhoneInfo> CREATOR = new Creator<PhoneInfo>()
    {
        @Override
        public PhoneInfo createFromParcel(Parcel in)
        {
            return new PhoneInfo(in);
        }

        @Override
        public PhoneInfo[] newArray(int size)
        {
            return new PhoneInfo[size];
        }
    };
}
