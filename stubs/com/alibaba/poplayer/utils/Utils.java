// Stand-in for the PopLayer SDK's utils (com.alibaba.poplayer.utils): runs work on a new thread;
// reads a file's text.
package com.alibaba.poplayer.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Utils {

    public static void runNewRunnable(Runnable runnable) {
        new Thread(runnable, "PopLayer").start();
    }

    /** the file's text, or "" when it can't be read */
    public static String getStringFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
