// Stand-in for the PopLayer SDK's BaseConfigItem (com.alibaba.poplayer.trigger): one layer config,
// parcelled across processes (only whether it forces its user track crosses): its uuid, its view's
// params (JSON), its modal alpha and close button.
package com.alibaba.poplayer.trigger;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseConfigItem implements Parcelable {
    public boolean forceUpdateUT;
    public String uuid;
    public String params;
    public double modalThreshold;
    public boolean showCloseBtn;
    public boolean enableSpecialViewTouchIntercept;

    public BaseConfigItem() {
    }

    protected BaseConfigItem(Parcel in) {
        forceUpdateUT = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forceUpdateUT ? 1 : 0);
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
