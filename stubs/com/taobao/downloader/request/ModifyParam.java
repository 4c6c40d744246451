// Stand-in for the file downloader SDK (com.taobao.downloader): a change to a running task
// (status 1 pause, 2 cancel).
package com.taobao.downloader.request;

public class ModifyParam {

    public int status;
}
