// Stand-in for the network SDK's file download manager (anetwork.channel.download.DownloadManager):
// copies a URL into a file of the folder through java.net on a worker thread, telling progress,
// then success with the file's path or failure.
package anetwork.channel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadManager {
    private static final DownloadManager sInstance = new DownloadManager();

    public interface DownloadListener {
        void onSuccess(int statusCode, String filePath);

        void onFail(int statusCode, int errorCode, String errorMsg);

        void onProgress(int progress, long loadBytes, long totalBytes);
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public int enqueue(final String url, final String folder, final String fileName, final DownloadListener listener) {
        new Thread(() -> {
            File file = new File(folder, fileName);
            try {
                file.getParentFile().mkdirs();
                URLConnection connection = new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long loaded = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        loaded += n;
                        listener.onProgress(0, loaded, total);
                    }
                }
                listener.onSuccess(200, file.getPath());
            } catch (Exception e) {
                file.delete();
                listener.onFail(-1, -1, String.valueOf(e.getMessage()));
            }
        }, "expression-download").start();
        return 0;
    }
}
