// Stand-in for the message kit's file helper (com.taobao.message.kit.util.FileUtil): reads a
// file's bytes or text. A relative path is taken under the application's cache folder (an app has no
// working folder of its own).
package com.taobao.message.kit.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {

    /** The file's bytes, or null when the path is empty or the file can't be read. */
    public static byte[] readFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = resolve(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's UTF-8 text, or null when it can't be read. */
    public static String readTextFile(String path) {
        byte[] bytes = readFile(path);
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    static File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() || Env.getApplication() == null ? file : new File(Env.getApplication().getCacheDir(), path);
    }
}
