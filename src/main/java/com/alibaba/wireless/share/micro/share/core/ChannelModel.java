/*
 * Holds one share channel (its type code, advertising text, title and activity URL) and carries it
 * between Android components as a Parcelable. getDefault supplies two built-in channels, "THY"
 * then "WG", whose type codes are the ones ShareModelFactory understands.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChannelModel implements Parcelable {
   /**
    * All four fields are public and may be null; the built-in channels leave activityUrl null.
    */
   public String channelType, advText, title, activityUrl;


    public static List<ChannelModel> getDefault() {
        List<ChannelModel> channelModels = new ArrayList<>();
        channelModels.add(getTao());
        channelModels.add(getSocial());
        return channelModels;
    }

    public static ChannelModel getSocial() {
        ChannelModel channelModel = new ChannelModel();
        channelModel.channelType = "WG";
        channelModel.advText = "测试2";
        channelModel.title = "社交渠道";
        return channelModel;
    }

    public static ChannelModel getTao() {
        ChannelModel channelModel = new ChannelModel();
        channelModel.channelType = "THY";
        channelModel.advText = "测试1";
        channelModel.title = "淘货源";
        return channelModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings must be written in the same order the Parcel constructor reads them, or
        // fields come back swapped.
        dest.writeString(this.channelType);
        dest.writeString(this.advText);
        dest.writeString(this.title);
        dest.writeString(this.activityUrl);
    }

    public ChannelModel() {
    }

    protected ChannelModel(Parcel in) {
        this.channelType = in.readString();
        this.advText = in.readString();
        this.title = in.readString();
        this.activityUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ChannelModel> CREATOR = new Parcelable.Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel source) {
            return new ChannelModel(source);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
}
