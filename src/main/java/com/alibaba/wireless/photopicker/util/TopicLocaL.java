/*
 * Scales an image's original dimensions toward a target box (xw by xh) and returns the result as a
 * Parcelable TargetSize that can go into Intent extras. A portrait image is fitted by height and a
 * landscape or square one by width, keeping the aspect ratio. Small images are scaled up as well
 * as down.
 */
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicLocaL {
    public static TargetSize calculateTargetSize(int xw, int xh, int originalwidth, int originalheight) {
        int tw = 0;
        int th = 0;
        // Portrait, where width is less than height: fitted by height. Example: box 300x400 and
        // original 600x800 give rate 0.5, so the result is 300x400; an original of 100x200 is
        // scaled up to 200x400. When the width exceeds xw while the height is below xh, both
        // become 0 here and then 1 below.
        if (originalwidth < originalheight) {
            if ((originalwidth <= xw && originalheight <= xh)
                    || (originalwidth <= xw && originalheight >= xh)
                    || (originalwidth >= xw && originalheight >= xh)) {
                float rate = (float) xh / (float) originalheight;
                th = xh;
                tw = (int) (originalwidth * rate);
            } else {
                tw = 0;
                th = 0;
            }
        } else {
            // Width is at least the height here, so square images take this branch. Example: box
            // 300x400 and original 800x600 give rate 0.375, so the result is 300x225.
            if (originalwidth >= originalheight
                    && ((originalwidth <= xw && originalheight <= xh)
                    || (originalwidth >= xw && originalheight <= xh)
                    || (originalwidth >= xw && originalheight >= xh))) {

                float rate = (float) xw / (float) originalwidth;
                tw = xw;
                th = (int) (originalheight * rate);
            } else {
                tw = 0;
                th = 0;
            }
        }

        // Zero sizes become 1. Example: a 1x1000 original with xh 400 gives (int)(1 * 0.4) = 0, so
        // the width becomes 1. Neither dimension is ever 0.
        if (tw == 0) {
            tw = 1;
        }
        if (th == 0) {
            th = 1;
        }

        TargetSize size = new TargetSize();
        size.mTargeth = th;
        size.mTargetw = tw;
        return size;
    }

    /**
     * Width and height are written and read in that order; the Parcel constructor depends on it.
     */
    public static class TargetSize implements Parcelable {
        public int mTargetw;
        public int mTargeth;

        public TargetSize() {
        }

        public TargetSize(Parcel in) {
            mTargetw = in.readInt();
            mTargeth = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mTargetw);
            dest.writeInt(mTargeth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TargetSize> CREATOR = new Creator<TargetSize>() {
            @Override
            public TargetSize createFromParcel(Parcel in) {
                return new TargetSize(in);
            }

            @Override
            public TargetSize[] newArray(int size) {
                return new TargetSize[size];
            }
        };
    }
}
