package com.taobao.android.librace.algorithm;

/**
 * One region of interest handed to the native algorithm: a rotated rectangle.
 */
public class RoiRect {
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public float angle;

    public RoiRect(float centerX, float centerY, float width, float height, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }
}
