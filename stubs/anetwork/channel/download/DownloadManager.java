// Stand-in for the network SDK's file downloader (anetwork.channel.download.DownloadManager):
// copies a URL into the file at the given path through java.net on a worker thread and reports
// success with the path, or failure with -1 and the error. A relative path is taken under the
// application's cache folder.
package anetwork.channel.download;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public interface DownloadListener {
        void onSuccess(int downloadId, String path);

        void onProgress(int downloadId, long current, long total);

        void onFail(int downloadId, int code, String msg);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "DownloadManager");
        thread.setDaemon(true);
        return thread;
    });

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Downloads into the file of that name in the folder. */
    public int enqueue(String url, String dir, String name, DownloadListener listener) {
        return enqueue(url, new File(dir, name).getPath(), listener);
    }

    public int enqueue(final String url, final String path, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        executor.execute(() -> {
            try {
                File file = new File(path);
                if (!file.isAbsolute() && com.taobao.message.kit.util.Env.getApplication() != null) {
                    file = new File(com.taobao.message.kit.util.Env.getApplication().getCacheDir(), path);
                }
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = new URL(url).openStream()) {
                    long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    listener.onProgress(id, size, size);
                }
                listener.onSuccess(id, file.getPath());
            } catch (Exception e) {
                listener.onFail(id, -1, String.valueOf(e));
            }
        });
        return id;
    }
}
