// Stand-in for the file downloader SDK (com.taobao.downloader): one item of a request with the
// folder it goes to.
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Item;

public class SingleTask {

    public final Item item;
    public final String storeDir;
    public final boolean useCache;

    public SingleTask(Item item, String storeDir, boolean useCache) {
        this.item = item;
        this.storeDir = storeDir;
        this.useCache = useCache;
    }
}
