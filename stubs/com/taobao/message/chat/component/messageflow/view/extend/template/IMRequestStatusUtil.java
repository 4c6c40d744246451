// Stand-in for the chat library's request status keeper
// (com.taobao.message.chat.component.messageflow.view.extend.template.IMRequestStatusUtil): the
// state of each keyed request (started, loading, finished), so a request still loading is not
// sent again.
package com.taobao.message.chat.component.messageflow.view.extend.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMRequestStatusUtil {
    private static final int START = 0;
    private static final int LOADING = 1;
    private static final int FINISH = 2;
    private static final Map<String, Integer> sStatus = new ConcurrentHashMap<>();

    public static boolean contains(String key) {
        return sStatus.containsKey(key);
    }

    public static boolean isStart(String key) {
        return Integer.valueOf(START).equals(sStatus.get(key));
    }

    public static boolean isFinish(String key) {
        return Integer.valueOf(FINISH).equals(sStatus.get(key));
    }

    public static void setStartStatus(String key) {
        sStatus.put(key, START);
    }

    public static void setLoadStatus(String key) {
        sStatus.put(key, LOADING);
    }

    public static void setFinishStatus(String key) {
        sStatus.put(key, FINISH);
    }
}
