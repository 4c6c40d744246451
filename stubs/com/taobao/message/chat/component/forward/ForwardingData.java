// Stand-in for the chat component library's pick/forward target
// (com.taobao.message.chat.component.forward.ForwardingData): the user or group a picker row
// stands for, handed back to the chat in the result intent.
package com.taobao.message.chat.component.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardingData implements Parcelable {
    private String userId;
    private String userType;
    private String ccCode;
    private String taoFriendName;
    private String name;
    private int contactType;
    private String nickName;
    private String headUrl;
    private int headIcon;

    public ForwardingData() {
    }

    protected ForwardingData(Parcel in) {
        userId = in.readString();
        userType = in.readString();
        ccCode = in.readString();
        taoFriendName = in.readString();
        name = in.readString();
        contactType = in.readInt();
        nickName = in.readString();
        headUrl = in.readString();
        headIcon = in.readInt();
    }

    public static final Creator<ForwardingData> CREATOR = new Creator<ForwardingData>() {
        @Override
        public ForwardingData createFromParcel(Parcel in) {
            return new ForwardingData(in);
        }

        @Override
        public ForwardingData[] newArray(int size) {
            return new ForwardingData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeString(ccCode);
        dest.writeString(taoFriendName);
        dest.writeString(name);
        dest.writeInt(contactType);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeInt(headIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setUserType(String userType) { this.userType = userType; }

    public void setCcCode(String ccCode) { this.ccCode = ccCode; }

    public void setTaoFriendName(String taoFriendName) { this.taoFriendName = taoFriendName; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setContactType(int contactType) { this.contactType = contactType; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }

    public int getHeadIcon() { return headIcon; }

    public void setHeadIcon(int headIcon) { this.headIcon = headIcon; }
}
