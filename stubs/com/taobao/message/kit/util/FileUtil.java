// Stand-in for the message kit's file helper (com.taobao.message.kit.util.FileUtil): reads a
// file's bytes or text, or its image type; saving a file into a public media folder. A relative path is taken under the application's cache folder (an app has no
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

    /** The public pictures folder files are saved into, or "" when there is no external storage. */
    public static String getSaveDirPath() {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        return dir == null ? "" : dir.getPath();
    }

    /**
     * Copies a file into the public media folder relativeDir (for the media collection contentUri)
     * under a new name with the extension; the saved file's path, or "" when it fails.
     */
    public static String copyFile(String path, android.net.Uri contentUri, String extension, String mimeType, String relativeDir) {
        try {
            File dir = android.os.Environment.getExternalStoragePublicDirectory(relativeDir);
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + (extension == null || extension.isEmpty() ? "" : "." + extension));
            Files.copy(resolve(path).toPath(), target.toPath());
            return target.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /** The image type of the file ("jpeg", "png", "webp"), or null when it is no image. */
    public static String getImageType(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(resolve(path).getPath(), options);
        return ImageUtil.getMimeType(options);
    }

    static File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() || Env.getApplication() == null ? file : new File(Env.getApplication().getCacheDir(), path);
    }
}
