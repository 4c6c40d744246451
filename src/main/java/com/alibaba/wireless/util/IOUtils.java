package com.alibaba.wireless.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads streams to text, writes text to files, and tells the free space of the data partition.
 */
public class IOUtils {

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readFromInputStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content with the text, making its folder if needed. */
    public static void writeToFile(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "free MB/total MB" of the data partition. */
    public static String getSpaceInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long free = stat.getAvailableBytes() / (1024 * 1024);
        long total = stat.getTotalBytes() / (1024 * 1024);
        return free + "MB/" + total + "MB";
    }
}
