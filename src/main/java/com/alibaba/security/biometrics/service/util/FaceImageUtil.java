/*
 * Turns a face frame's raw YUV420SP camera bytes, with V before U in each chroma pair, into an
 * upright ARGB_8888 Bitmap. getImageFromFaceFrame reads the bytes, size and angle from the frame
 * and passes them to toBitmap. toBitmap sizes a buffer at four bytes per pixel, fills it through
 * yuv420spToARGB and copies it into a new Bitmap. Only angles 90 and 270 lead to a rotation; any
 * other angle leaves the image as decoded.
 */
package com.alibaba.security.biometrics.service.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

import java.nio.ByteBuffer;

public class FaceImageUtil {

    /**
     * 获取检测人脸对应的图像
     *
     * @param iDetectFace 检测人脸对象
     */
    public static Bitmap getImageFromFaceFrame(ABFaceFrame iDetectFace) {
        final byte[] imageData = iDetectFace.getImageData();
        final int trackWidth = iDetectFace.getImageWidth();
        final int trackHeight = iDetectFace.getImageHeight();
        final int trackAngle = iDetectFace.getImageAngle();
        Bitmap faceImage = toBitmap(imageData, trackWidth, trackHeight);

        // Rotating by 90 or 270 swaps the width and height; createBitmap returns the rotated
        // image, which replaces the reference that is returned.
        if (faceImage != null && faceImage.getWidth() > 0 && faceImage.getHeight() > 0) {
            if (trackAngle == 270) {
                Matrix matrix = new Matrix();
                matrix.preRotate(270);
                faceImage = Bitmap.createBitmap(faceImage, 0, 0, faceImage.getWidth(),
                        faceImage.getHeight(), matrix, true);
            } else if (trackAngle == 90) {
                Matrix matrix = new Matrix();
                matrix.preRotate(90);
                faceImage = Bitmap.createBitmap(faceImage, 0, 0, faceImage.getWidth(),
                        faceImage.getHeight(), matrix, true);
            }
        }

        return faceImage;
    }

    /**
     * 将图片原始数据转换成Bitmap
     *
     * @param imageData   图片数据
     * @param imageWidth  图片宽
     * @param imageHeight 图片高
     */
    public static Bitmap toBitmap(byte[] imageData, int imageWidth, int imageHeight) {
        // stride is the padding that rounds a 3-byte row up to a multiple of four. For width 5, 15
        // % 4 = 3, so stride is 1. Adding it per row still leaves at least the width*height*4
        // bytes the decoder writes.
        final int stride = imageWidth * 3 % 4 != 0 ? 4 - imageWidth * 3 % 4 : 0;
        byte[] rgbBuffer = new byte[(imageWidth * 4 + stride) * imageHeight];
        yuv420spToARGB(rgbBuffer, imageData, imageWidth, imageHeight);
        ByteBuffer buffer = ByteBuffer.wrap(rgbBuffer);
        Bitmap result = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // wrap leaves the buffer position at 0, so the copy starts at the first pixel, which the
        // decoder wrote as R, G, B, A bytes.
        result.copyPixelsFromBuffer(buffer);
        return result;
    }

    /**
     * 解码yuv数据成rgb数据
     */
    public static void yuv420spToARGB(byte[] rgbBuf, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;

        if (rgbBuf == null) {
            throw new NullPointerException("buffer 'rgbBuf' is null");
        }
        if (rgbBuf.length < frameSize * 3) {
            throw new IllegalArgumentException(
                    "buffer 'rgbBuf' size " + rgbBuf.length + " < minimum " + frameSize * 3);
        }

        if (yuv420sp == null) {
            throw new NullPointerException("buffer 'yuv420sp' is null");
        }

        // YUV420SP holds width*height luma bytes followed by half as many interleaved chroma
        // bytes; for 640x480 that is 460800 bytes.
        if (yuv420sp.length < frameSize * 3 / 2) {
            throw new IllegalArgumentException(
                    "buffer 'yuv420sp' size " + yuv420sp.length + " < minimum "
                            + frameSize * 3 / 2);
        }
        int i = 0, y = 0;
        int uvp = 0, u = 0, v = 0;
        int y1192 = 0, r = 0, g = 0, b = 0;

        for (int j = 0, yp = 0; j < height; j++) {
            // Chroma starts right after the luma plane, and each pair of rows shares one chroma
            // row of width bytes: j >> 1 maps rows 0 and 1 to chroma row 0.
            uvp = frameSize + (j >> 1) * width;
            u = 0;
            v = 0;
            for (i = 0; i < width; i++, yp++) {
                y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V,U pair covers two neighbouring pixels, so it is read on even columns and
                // reused on the odd column after.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                // The coefficients are fixed point, and the >> 10 below brings each result back to
                // a byte. For example, luma 235 gives y 219, and 1192 * 219 = 261048, which >> 10
                // is 254.
                y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

                // Clamping to 0..262143 keeps every channel within 0..255 after >> 10, since
                // 262143 >> 10 is 255.
                r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
                g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
                b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);

                int p = j * width + i;
                final int index = p * 4;
                rgbBuf[index + 0] = (byte) (r >> 10);
                rgbBuf[index + 1] = (byte) (g >> 10);
                rgbBuf[index + 2] = (byte) (b >> 10);
                rgbBuf[index + 3] = -1;//0xff, 全不透明
            }
        }
    }
}
