/*
 * Implements the downloader library's TaskManager so a batch of SingleTasks can be paused or
 * cancelled while it runs. addTask builds one downloader per task id and records it in a
 * concurrent map. It then passes ThreadImpl.execute a runnable that downloads the batch's tasks
 * one after another and removes the map entry when the loop ends. modifyTask finds the downloader
 * by task id; for an unknown id, or once the entry is gone, it does nothing.
 */
package com.alibaba.wireless.container.res.downloader;

import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomTaskManager implements TaskManager {

    private ConcurrentHashMap<Integer, IDownloader> downloaderMap = new ConcurrentHashMap<>();
    private ThreadImpl thread = new ThreadImpl();
    @Override
    public void addTask(List<SingleTask> list, final TaskParam param) {
        final IDownloader downloader = new CustomDownloaderFactory().getDownloader(param.userParam);
        // The entry is stored before the runnable is handed off, so modifyTask can reach this
        // downloader as soon as addTask returns. A repeated taskId overwrites the earlier entry.
        downloaderMap.put(param.taskId, downloader);
        thread.execute(new Runnable() {
            @Override
            public void run() {
                for (SingleTask task : list) {
                    downloader.download(task, param.listener);
                }
                downloaderMap.remove(param.taskId);
            }
        }, false);
    }

    @Override
    public void modifyTask(int taskId, int status) {
        IDownloader downloader = downloaderMap.get(taskId);
        // Status values other than 1 and 2 fall through and are ignored.
        if (downloader != null) {
            // 1: pause, 2: cancel
            if (1 == status) {
                downloader.pause();
            } else if (2 == status) {
                downloader.cancel();
            }
        }
    }

    @Override
    public void modifyTask(int taskId, ModifyParam modifyParam) {
        modifyTask(taskId, modifyParam.status);
    }
}
