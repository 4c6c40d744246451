package com.alibaba.wireless.live.business.list.insertcard.data;

import java.util.Map;

/**
 * An insert-card action of the live list: the request that fetches the card, the dot path of the
 * card in its answer (dataKey), and where and under which task it is inserted.
 */
public class ActionBean {
    public RequestConfig requestConfig;
    public String dataKey;
    public int insertIndexOffset;
    public long taskId;

    public static class RequestConfig {
        public String apiName;
        public String apiVersion;
        public Map<String, Object> params;
    }
}
