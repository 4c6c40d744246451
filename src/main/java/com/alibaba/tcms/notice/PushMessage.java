package com.alibaba.tcms.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notification's message, carried in the click and remove broadcasts under "extra_message".
 */
public class PushMessage implements Parcelable {
    public String msgId;
    public String appId;
    public String title;
    public String content;
    public String action;
    public int notifyId;
    public long notifyTime;
    public String iconUrl;
    public int smallIconId;
    public int largeIconId;
    public int soundId;
    public String soundUriStr;
    public boolean needRing;
    public boolean needVibrate;
    public boolean needBadger;
    public String ack;
    public String eventId;

    public PushMessage() {
    }

    protected PushMessage(Parcel in) {
        msgId = in.readString();
        appId = in.readString();
        title = in.readString();
        content = in.readString();
        action = in.readString();
        notifyId = in.readInt();
        notifyTime = in.readLong();
        iconUrl = in.readString();
        smallIconId = in.readInt();
        largeIconId = in.readInt();
        soundId = in.readInt();
        soundUriStr = in.readString();
        needRing = in.readInt() != 0;
        needVibrate = in.readInt() != 0;
        needBadger = in.readInt() != 0;
        ack = in.readString();
        eventId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeInt(notifyId);
        dest.writeLong(notifyTime);
        dest.writeString(iconUrl);
        dest.writeInt(smallIconId);
        dest.writeInt(largeIconId);
        dest.writeInt(soundId);
        dest.writeString(soundUriStr);
        dest.writeInt(needRing ? 1 : 0);
        dest.writeInt(needVibrate ? 1 : 0);
        dest.writeInt(needBadger ? 1 : 0);
        dest.writeString(ack);
        dest.writeString(eventId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + ", appId=" + appId + ", title=" + title + ", notifyId=" + notifyId + "}";
    }
}
