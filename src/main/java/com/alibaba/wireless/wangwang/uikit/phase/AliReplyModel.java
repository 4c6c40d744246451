/*
 * One quick-reply phrase. It is Parcelable so lists of phrases can be put in a Bundle, as the
 * fragments' "aliQuickReplyPhases" argument is read. Only the content string is written and read
 * back.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Parcel;
import android.os.Parcelable;

public class AliReplyModel implements Parcelable{
    public String content;

    public AliReplyModel(String content) {
        this.content = content;
    }

    protected AliReplyModel(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliReplyModel> CREATOR = new Creator<AliReplyModel>() {
        @Override
        public AliReplyModel createFromParcel(Parcel in) {
            return new AliReplyModel(in);
        }

        @Override
        public AliReplyModel[] newArray(int size) {
            return new AliReplyModel[size];
        }
    };
}
