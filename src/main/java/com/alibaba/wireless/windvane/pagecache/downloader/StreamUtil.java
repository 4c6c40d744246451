package com.alibaba.wireless.windvane.pagecache.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the bytes and text of the page cache's files and downloads.
 */
public class StreamUtil {

    /** The UTF-8 text of the bytes; none when there are no bytes. */
    public static char[] getChars(byte[] bytes) {
        if (bytes == null) {
            return new char[0];
        }
        return new String(bytes, StandardCharsets.UTF_8).toCharArray();
    }

    /** Up to length bytes from the stream, fewer when it ends first; null when it can't be read. */
    public static byte[] getSafeInput(InputStream in, int length) {
        byte[] buffer = new byte[Math.max(length, 0)];
        int read = 0;
        try {
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        if (read == buffer.length) {
            return buffer;
        }
        byte[] part = new byte[read];
        System.arraycopy(buffer, 0, part, 0, read);
        return part;
    }

    /** Up to length bytes from the stream as UTF-8 text; null when nothing could be read. */
    public static String getSafeInputStr(InputStream in, int length) {
        byte[] bytes = getSafeInput(in, length);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
