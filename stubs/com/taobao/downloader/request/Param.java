// Stand-in for the file downloader SDK (com.taobao.downloader): the settings of one request.
package com.taobao.downloader.request;

public class Param {

    public String bizId;
    public int callbackCondition;
    public int downloadStrategy;
    public int priority;
    public boolean useCache = true;
    public String fileStorePath;
}
