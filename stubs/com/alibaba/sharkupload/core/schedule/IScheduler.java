// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an app's scheduler of upload jobs.
package com.alibaba.sharkupload.core.schedule;

import com.alibaba.sharkupload.core.AbUploadUnit;

public interface IScheduler {
    void addDelay(AbUploadUnit<?> unit, long delay);

    void finish(AbUploadUnit<?> unit);
}
