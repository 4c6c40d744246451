// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// writes a text file.
package com.alibaba.sharkupload.core.util;

import java.io.File;
import java.io.FileWriter;

public class FileUtil {
    public static void writeFile(String dir, String name, String content) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name))) {
            writer.write(content);
        } catch (Exception e) {
            // the debug report is optional
        }
    }
}
