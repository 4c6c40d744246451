/*
 * Small helpers for bitmaps, assets, 16-bit sample conversion and the app's debuggable flag. Each
 * method stands alone, and no state is shared between them. toShortArray and toByteArray are
 * inverse big-endian conversions.
 */
package com.taobao.mira.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Utils {
    /**
     * Returns the bitmap's raw pixel bytes in the bitmap's own pixel format; the heap buffer is
     * sized to getByteCount, so array() returns exactly those bytes.
     */
    public static byte[] getPixelsRGBA(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes); // Create a new buffer
        image.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        byte[] temp = buffer.array(); // Get the underlying array containing the
        // data.

        return temp;
    }

    /**
     * Copies an asset file or directory tree to newPath. A name whose listing is non-empty is
     * treated as a directory and recursed into; any other name is opened as a file. Failures are
     * printed, not thrown.
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录 递归查询
                new File(newPath).mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                File file = new File(newPath);
                if (!file.getParentFile().exists()) {//如果文件路径不存在
                    file.getParentFile().mkdirs();//创建文件路径
                }
                // An existing destination file is kept as it is and not overwritten.
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static short[] toShortArray(byte src[]) {
        // Reads bytes in big-endian pairs; an odd trailing byte is dropped, so 5 bytes give 2
        // shorts.
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            // The & 0xff stops the low byte from sign-extending; for bytes 0xFF,0x80, -1<<8 | 0x80
            // is 0xFFFFFF80, which casts to short -128.
            dest[i] = (short) (src[i * 2] << 8 | src[2 * i + 1] & 0xff);
        }
        return dest;
    }

    public static byte[] toByteArray(short src[]) {
        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            // Writes the high byte first, the inverse of toShortArray: -128 becomes 0xFF,0x80.
            dest[i * 2] = (byte) (src[i] >> 8);
            dest[i * 2 + 1] = (byte) (src[i] >> 0);
        }

        return dest;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
