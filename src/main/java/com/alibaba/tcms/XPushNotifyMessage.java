// Stand-in for the XPush SDK's notification request (com.alibaba.tcms.XPushNotifyMessage): what a
// notification shows and what its tap starts, handed to XPushMessageHandleService as a parcel.
package com.alibaba.tcms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.tcms.notice.PushMessage;

public class XPushNotifyMessage implements Parcelable {
    public String title;
    public String ticker;
    public String content;
    public String iconUrl;
    public int smallIconId;
    public int largeIconId;
    public boolean needBadger;
    public int badgerCount;
    public boolean needSound;
    public boolean needVibrate;
    public int notifyId;
    public String soundUri;
    public String packageName;
    public Intent intent;
    public Bundle bundle;
    public PushMessage pushMessage;

    public XPushNotifyMessage() {
    }

    protected XPushNotifyMessage(Parcel in) {
        title = in.readString();
        ticker = in.readString();
        content = in.readString();
        iconUrl = in.readString();
        smallIconId = in.readInt();
        largeIconId = in.readInt();
        needBadger = in.readInt() != 0;
        badgerCount = in.readInt();
        needSound = in.readInt() != 0;
        needVibrate = in.readInt() != 0;
        notifyId = in.readInt();
        soundUri = in.readString();
        packageName = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
        bundle = in.readBundle(getClass().getClassLoader());
        pushMessage = in.readParcelable(PushMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(ticker);
        dest.writeString(content);
        dest.writeString(iconUrl);
        dest.writeInt(smallIconId);
        dest.writeInt(largeIconId);
        dest.writeInt(needBadger ? 1 : 0);
        dest.writeInt(badgerCount);
        dest.writeInt(needSound ? 1 : 0);
        dest.writeInt(needVibrate ? 1 : 0);
        dest.writeInt(notifyId);
        dest.writeString(soundUri);
        dest.writeString(packageName);
        dest.writeParcelable(intent, flags);
        dest.writeBundle(bundle);
        dest.writeParcelable(pushMessage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XPushNotifyMessage> CREATOR = new Creator<XPushNotifyMessage>() {
        @Override
        public XPushNotifyMessage createFromParcel(Parcel in) {
            return new XPushNotifyMessage(in);
        }

        @Override
        public XPushNotifyMessage[] newArray(int size) {
            return new XPushNotifyMessage[size];
        }
    };

    public XPushNotifyMessage setTitle(String title) { this.title = title; return this; }
    public XPushNotifyMessage setTicker(String ticker) { this.ticker = ticker; return this; }
    public XPushNotifyMessage setContent(String content) { this.content = content; return this; }
    public XPushNotifyMessage setIconUrl(String iconUrl) { this.iconUrl = iconUrl; return this; }
    public XPushNotifyMessage setSmallIconId(int id) { this.smallIconId = id; return this; }
    public XPushNotifyMessage setLargeIconId(int id) { this.largeIconId = id; return this; }
    public XPushNotifyMessage setNeedBadger(boolean needBadger) { this.needBadger = needBadger; return this; }
    public XPushNotifyMessage setBadgerCount(int count) { this.badgerCount = count; return this; }
    public XPushNotifyMessage setNeedSound(boolean needSound) { this.needSound = needSound; return this; }
    public XPushNotifyMessage setNeedVibrate(boolean needVibrate) { this.needVibrate = needVibrate; return this; }
    public XPushNotifyMessage setNotifyId(int notifyId) { this.notifyId = notifyId; return this; }
    public XPushNotifyMessage setSoundUri(String soundUri) { this.soundUri = soundUri; return this; }
    public XPushNotifyMessage setPackageName(String packageName) { this.packageName = packageName; return this; }
    public XPushNotifyMessage setIntent(Intent intent) { this.intent = intent; return this; }
}
