package com.alibaba.wireless.util;

import android.graphics.Bitmap;

/**
 * Base implementations do nothing. The one-argument form returns null and the two-argument form
 * leaves dst unchanged, so subclasses override the form they support.
 */
public abstract class BitmapConvertor {


    /**
     * Converts a Bitmap to another
     * @param src convert from this Bitmap
     * @return a new Bitmap when convert done
     */
    public Bitmap convertTo(Bitmap src){
        return null;
    }

    /**
     * Converts a Bitmap to another
     * @param src convert from this Bitmap
     * @param dst convert to this Bitmap
     */
    public void convertTo(Bitmap src, Bitmap dst){
    }
}
