/*
 * Parcelable holder for an image string, an original-image flag, a conversion id and a flag named
 * mIsTrible, so the bundle can pass through Intents or Bundles. The Parcel constructor must read
 * fields in the same order writeToParcel writes them: image, original byte, conversion id,
 * mIsTrible byte. Reordering either side silently mixes up fields.
 */
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SendImageAction implements Parcelable {

    private boolean mIsOriginal;
    private String mConversionId;
    private String mImage;
    private boolean mIsTrible;

    public SendImageAction() {
    }

    /**
     * Unmarshalling constructor used by CREATOR.
     */
    public SendImageAction(Parcel in) {
        mImage = in.readString();
        // Only a byte equal to 1 becomes true; any other value reads as false.
        if (Byte.valueOf(in.readByte()) == 1) {
            mIsOriginal = true;
        } else {
            mIsOriginal = false;
        }
        mConversionId = in.readString();

        if (Byte.valueOf(in.readByte()) == 1) {
            mIsTrible = true;
        } else {
            mIsTrible = false;
        }
    }

    public boolean isTrible() {
        return mIsTrible;
    }

    public void setIsTrible(boolean trible) {
        mIsTrible = trible;
    }

    public String getConversionId() {
        return mConversionId;
    }

    public void setConversionId(String conversionId) {
        this.mConversionId = conversionId;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.mIsOriginal = isOriginal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
        // Booleans are written as a byte, 1 or 0, to match the reads in the Parcel constructor.
        dest.writeByte((byte) (mIsOriginal ? 1 : 0));
        dest.writeString(mConversionId);
        dest.writeByte((byte) (mIsTrible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable types must expose a static field named CREATOR; it rebuilds the object through
     * the Parcel constructor.
     */
    public static final Creator<SendImageAction> CREATOR = new Creator<SendImageAction>() {

        @Override
        public SendImageAction createFromParcel(Parcel in) {
            return new SendImageAction(in);
        }

        @Override
        public SendImageAction[] newArray(int size) {
            return new SendImageAction[size];
        }
    };

}
