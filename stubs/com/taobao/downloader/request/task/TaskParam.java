// Stand-in for the file downloader SDK (com.taobao.downloader): the batch a task belongs to.
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Param;

public class TaskParam {

    public int taskId;
    public Param userParam;
    public ITaskListener listener;
}
