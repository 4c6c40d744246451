package com.alibaba.wireless.v5.marketing.data;

import java.util.List;

/**
 * A marketing activity: the page it opens and the conditions under which it is triggered.
 */
public class ActivityInfo {
    private long id;
    private String link;
    private List<ConditionInfo> conditions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ConditionInfo> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionInfo> conditions) {
        this.conditions = conditions;
    }
}
