// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// the app's store of upload histories, if one is set; else none is kept.
package com.alibaba.sharkupload.core.history.dao;

public class FileHistoryDaoProxy implements IFileHistoryDao {
    private IFileHistoryDao proxy;

    public void setProxy(IFileHistoryDao proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean isSaveFileHistory() {
        return proxy != null && proxy.isSaveFileHistory();
    }
}
