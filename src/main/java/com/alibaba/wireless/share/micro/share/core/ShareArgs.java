/*
 * Bundles a feed id, a forwardFeed number and a list of ChannelModel channels into one Parcelable
 * so they can pass between Android components.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShareArgs implements Parcelable {
    public long feedId;
    public int forwardFeed;
    public List<ChannelModel> channels;

    /**
     * channels stays null until a caller assigns it.
     */
    public ShareArgs(long feedId, int forwardFeed) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.feedId);
        dest.writeInt(this.forwardFeed);
        dest.writeList(this.channels);
    }

    protected ShareArgs(Parcel in) {
        this.feedId = in.readLong();
        this.forwardFeed = in.readInt();
        // A fresh list is created before readList fills it, so a rebuilt instance always has a
        // non-null channels list; ChannelModel's class loader lets the parcel recreate its
        // elements.
        this.channels = new ArrayList<ChannelModel>();
        in.readList(this.channels, ChannelModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareArgs> CREATOR = new Parcelable.Creator<ShareArgs>() {
        @Override
        public ShareArgs createFromParcel(Parcel source) {
            return new ShareArgs(source);
        }

        @Override
        public ShareArgs[] newArray(int size) {
            return new ShareArgs[size];
        }
    };
}
