package com.alibaba.wireless.schedule.trigger;

import java.util.Map;

/**
 * Something that happened, by type, with its data; ScheduleManager runs the tasks whose matchers
 * accept it.
 */
public class TriggerPoint {

    protected int type;
    protected Map<String, Object> params;

    public TriggerPoint(int type) {
        this.type = type;
    }

    public TriggerPoint(int type, Map<String, Object> params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
