// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// hands upload jobs to the scheduler, or runs them where there is none.
package com.alibaba.sharkupload.core;

import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;

public class FilterCenter {
    private IScheduler scheduler;
    private IUploadFilter uploadFilter;

    public FilterCenter(IScheduler scheduler, IUploadFilter uploadFilter) {
        this.scheduler = scheduler;
        this.uploadFilter = uploadFilter;
    }

    public void setScheduler(IScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setUploadFilter(IUploadFilter uploadFilter) {
        this.uploadFilter = uploadFilter;
    }

    public IUploadFilter getUploadFilter() {
        return uploadFilter;
    }

    public void filter(AbUploadUnit<?> unit) {
        if (uploadFilter != null) {
            uploadFilter.onFilter(unit.uploadRequest);
        }
        if (scheduler != null) {
            scheduler.addDelay(unit, 0);
        } else {
            unit.run();
        }
    }

    public void cancel(AbUploadUnit<?> unit) {
        unit.setStatus(6);
        if (scheduler != null) {
            scheduler.finish(unit);
        }
    }
}
