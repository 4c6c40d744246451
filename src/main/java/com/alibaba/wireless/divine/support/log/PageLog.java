/*
 * Holds one page's log entries in arrival order, plus begin and end times, name and url. It keeps
 * the list bounded by dropping the oldest entry before an add once a line count or size limit from
 * HygeaLogConfig is reached.
 */
package com.alibaba.wireless.divine.support.log;

import java.io.Serializable;
import java.util.LinkedList;

public class PageLog implements Serializable {
    public long beginTime;
    public long endTime;
    public String pageName;
    public String url;
    /**
     * Running total of size() over entries; add and clear must both keep it in step with the list.
     */
    private int pageSize = 0;

    public LinkedList<LogEntity> entities = new LinkedList<LogEntity>();

    public void addLogEntity(LogEntity logEntity) {
        if(logEntity == null) {
            return;
        }

        // drop the oldest entry once the line or size limit is reached
        if(entities.size() >= HygeaLogConfig.sMaxLogLines || pageSize >= HygeaLogConfig.sMemoryLogSize) {
            LogEntity first = entities.removeFirst();
            if(first != null) {
                pageSize -= first.size();
            }
        }
        entities.add(logEntity);
        pageSize += logEntity.size();
    }

    public void clear() {
        entities.clear();
        pageSize = 0;
    }
}
