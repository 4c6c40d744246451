// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an app's store of upload histories.
package com.alibaba.sharkupload.core.history.dao;

public interface IFileHistoryDao {
    boolean isSaveFileHistory();
}
