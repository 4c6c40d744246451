package com.alibaba.wireless.windvane.pagecache.downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed sub-resource bundle: the header items and the verified bytes of each item by url.
 */
public class AZFileInfo {
    private List<AZFileHeaderItem> headerList = new ArrayList<>();
    private final Map<String, byte[]> dataStreams = new HashMap<>();

    public void setHeaderList(List<AZFileHeaderItem> headerList) {
        this.headerList = headerList;
    }

    public void setDataStream(String url, byte[] data) {
        dataStreams.put(url, data);
    }
}
