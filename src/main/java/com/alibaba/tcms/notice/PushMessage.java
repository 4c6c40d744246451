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

    public PushMessage() {
    }

    protected PushMessage(Parcel in) {
        msgId = in.readString();
        appId = in.readString();
        title = in.readString();
        content = in.readString();
        action = in.readString();
        notifyId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeInt(notifyId);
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
