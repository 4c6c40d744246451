package com.alibaba.wireless.cybertron.action.insertcard.data;

import java.util.Map;

/**
 * An insert-card action as the page config gives it: the API to ask for the card, the path of
 * the card in the answer, how far after the clicked item to insert it, and the task it belongs to.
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
