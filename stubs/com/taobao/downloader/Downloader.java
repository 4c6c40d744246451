// Stand-in for the file downloader SDK (com.taobao.downloader): turns a request into one task per
// item, hands them to the task manager, and reports each file and then the whole batch to the
// caller's listener.
package com.taobao.downloader;

import android.text.TextUtils;

import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.UrlDownloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.ITaskListener;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {

    private static final Downloader INSTANCE = new Downloader();
    private final AtomicInteger mTaskIds = new AtomicInteger();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /** Starts the request's downloads and returns the task id. */
    public int download(DownloadRequest request, final DownloadListener listener) {
        if (Configuration.threadExecutor == null) {
            Configuration.threadExecutor = new ThreadImpl();
        }
        if (Configuration.taskManager == null) {
            Configuration.taskManager = new DefaultTaskManager();
        }
        String storeDir = request.downloadParam.fileStorePath;
        if (TextUtils.isEmpty(storeDir)) {
            storeDir = Configuration.fileCacheManager != null
                    ? Configuration.fileCacheManager.getTmpCache() : System.getProperty("java.io.tmpdir");
        }
        final List<SingleTask> tasks = new ArrayList<>();
        for (Item item : request.downloadList) {
            tasks.add(new SingleTask(item, storeDir, request.downloadParam.useCache));
        }
        final TaskParam param = new TaskParam();
        param.taskId = mTaskIds.incrementAndGet();
        param.userParam = request.downloadParam;
        final AtomicInteger left = new AtomicInteger(tasks.size());
        final boolean[] allOk = {true};
        param.listener = new ITaskListener() {
            @Override
            public void onDownloadFinish(SingleTask task, String path) {
                if (listener != null) {
                    listener.onDownloadStateChange(task.item.url, true);
                    listener.onDownloadFinish(task.item.url, path);
                }
                done();
            }

            @Override
            public void onDownloadError(SingleTask task, int errorCode, String errorMsg) {
                allOk[0] = false;
                if (listener != null) {
                    listener.onDownloadStateChange(task.item.url, false);
                    listener.onDownloadError(task.item.url, errorCode, errorMsg);
                }
                done();
            }

            private void done() {
                int remaining = left.decrementAndGet();
                if (listener != null) {
                    listener.onDownloadProgress(tasks.isEmpty() ? 100 : (tasks.size() - remaining) * 100 / tasks.size());
                    if (remaining == 0) {
                        listener.onFinish(allOk[0]);
                    }
                }
            }
        };
        if (tasks.isEmpty()) {
            if (listener != null) {
                listener.onFinish(true);
            }
            return param.taskId;
        }
        Configuration.taskManager.addTask(tasks, param);
        return param.taskId;
    }

    /** Runs each batch on the thread executor with one downloader. */
    static class DefaultTaskManager implements TaskManager {

        @Override
        public void addTask(final List<SingleTask> list, final TaskParam param) {
            final IDownloader downloader = new UrlDownloader();
            Configuration.threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (SingleTask task : list) {
                        downloader.download(task, param.listener);
                    }
                }
            }, false);
        }

        @Override
        public void modifyTask(int taskId, int status) {
        }

        @Override
        public void modifyTask(int taskId, ModifyParam modifyParam) {
        }
    }
}
