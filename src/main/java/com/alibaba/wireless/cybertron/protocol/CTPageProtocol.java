package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * A page layout as Cybertron runs it: the ROC page config with the page's own data binding and how long its cache holds.
 */
public class CTPageProtocol extends PageConfigDO {

    private String dataBinding;
    private long cacheTime;

    public String getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding = dataBinding;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
