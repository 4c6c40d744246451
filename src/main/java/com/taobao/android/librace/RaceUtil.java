package com.taobao.android.librace;

import android.content.Context;
import android.opengl.GLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the render engine: assets copied out for the native code, GL textures deleted.
 */
public class RaceUtil {

    public static boolean fileExistAssets(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** copies the asset folder (or file) assetPath to the folder or file destPath */
    public static void copyFilesFromAssets(Context context, String assetPath, String destPath) {
        try {
            String[] names = context.getAssets().list(assetPath);
            if (names != null && names.length > 0) {
                new File(destPath).mkdirs();
                for (String name : names) {
                    copyFilesFromAssets(context, assetPath + "/" + name, destPath + "/" + name);
                }
                return;
            }
            InputStream in = context.getAssets().open(assetPath);
            OutputStream out = new FileOutputStream(destPath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
