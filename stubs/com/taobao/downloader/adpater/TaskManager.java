// Stand-in for the file downloader SDK (com.taobao.downloader): runs batches of download tasks and
// pauses (status 1) or cancels (status 2) them by task id.
package com.taobao.downloader.adpater;

import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;

public interface TaskManager {

    void addTask(List<SingleTask> list, TaskParam param);

    void modifyTask(int taskId, int status);

    void modifyTask(int taskId, ModifyParam modifyParam);
}
