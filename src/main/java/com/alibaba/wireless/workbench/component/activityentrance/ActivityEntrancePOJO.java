package com.alibaba.wireless.workbench.component.activityentrance;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Data of the activity entrance card: its one entry.
 */
public class ActivityEntrancePOJO implements ComponentData {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
