package com.taobao.android.librace;

/**
 * Integer codes passed as imageFormat to the engine's input and algorithm calls.
 */
public class ImageFormat {
    /**
     * rgb format
     */
    public static final int RGB = 0;
    /**
     * nv21 format
     */
    public final static int NV21 = 1;

    /**
     * rgba format
     */
    public final static int RGBA = 2;
}
