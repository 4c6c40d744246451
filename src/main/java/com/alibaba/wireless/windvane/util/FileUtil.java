package com.alibaba.wireless.windvane.util;

import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the web container's bundled files.
 */
public class FileUtil {

    /** The text of the asset, or null when it cannot be read. */
    public static String readAssets(String name) {
        try (InputStream in = AppUtil.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
