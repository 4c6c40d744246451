// Stand-in for the PopLayer SDK's BaseConfigItem (com.alibaba.poplayer.trigger): one layer config,
// parcelled across processes; the app reads none of its fields.
package com.alibaba.poplayer.trigger;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseConfigItem implements Parcelable {
    public BaseConfigItem() {
    }

    protected BaseConfigItem(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseConfigItem> CREATOR = new Creator<BaseConfigItem>() {
        @Override
        public BaseConfigItem createFromParcel(Parcel in) {
            return new BaseConfigItem(in);
        }

        @Override
        public BaseConfigItem[] newArray(int size) {
            return new BaseConfigItem[size];
        }
    };
}
