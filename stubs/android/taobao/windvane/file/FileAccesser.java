// Stand-in for WindVane (android.taobao.windvane): reading a file of the app's own storage whole.
package android.taobao.windvane.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileAccesser {

    /** The file's bytes; null when it is missing or can't be read. */
    public static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
