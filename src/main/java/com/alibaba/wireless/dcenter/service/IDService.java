package com.alibaba.wireless.dcenter.service;

import android.net.Uri;

import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.dsync.DSync;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

/**
 * A data service: runs the commands sent to it and syncs their data to its subscribers.
 */
public interface IDService {
    void registerDsync(IDsyncSubscriber subscriber);

    void unregisterDsync(IDsyncSubscriber subscriber);

    void exeCmd(Uri cmd, DApiLibrary library, Object params);

    void notifyData(String... keys);

    DSync getSync();
}
