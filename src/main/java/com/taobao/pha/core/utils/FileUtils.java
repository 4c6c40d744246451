/*
 * Reads text from app assets, input streams and readers into strings, and bytes from streams into
 * arrays. loadAsset opens an asset through the global context and hands the stream to
 * readStreamToString, which drains it through a 4096-char buffer and closes both the reader and
 * the stream. read decodes the bytes gathered by readToByte, which closes its stream through
 * closeQuietly. Errors are printed or logged rather than thrown, except in readFully.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.PHAGlobal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtils {

    /**
     * Returns null when there is no global context or the name is empty, but the empty string when
     * opening or reading fails, so callers must tell null apart from empty.
     */
    public static String loadAsset(String name) {
        if (PHAGlobal.instance().context() == null || TextUtils.isEmpty(name)) {
            return null;
        }
        InputStream inputStream = null;
        String result = "";
        try {
            // The stream is closed inside readStreamToString, not here.
            inputStream = PHAGlobal.instance().context().getAssets().open(name);
            result = readStreamToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String readStreamToString(InputStream input) {
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            // available() is only an estimate used to size the builder; the extra 10 keeps the
            // capacity positive when it reports 0.
            StringBuilder stringBuilder = new StringBuilder(input.available() + 10);

            // InputStreamReader without a charset decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(input));
            char[] chars = new char[4096];
            int length;
            while ((length = bufferedReader.read(chars)) > 0) {
                stringBuilder.append(chars, 0, length);
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped stream; closing input separately covers
            // the case where the reader was never built, for example when available() threw.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static String read(InputStream input) {
        // Decodes with the platform default charset; null input gives null.
        return input == null ? null : new String(readToByte(input));
    }

    private static byte[] readToByte(InputStream input) {
        if (input == null) {
            return null;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int readBytes;
        try {
            // Any exception stops reading, and the bytes gathered so far are still returned.
            while ((readBytes = input.read(buffer, 0, buffer.length)) >= 0) {
                bytes.write(buffer, 0, readBytes);
            }
        } catch (Exception e) {
            Log.e("Browser", "readToByte", e);
        } finally {
            closeQuietly(input);
        }

        return bytes.toByteArray();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e("Browser", "close stream exception", e);
        }
    }

    /**
     * Unlike the other readers this lets IOException reach the caller, yet the finally block
     * closes the reader on both success and failure.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }
}
