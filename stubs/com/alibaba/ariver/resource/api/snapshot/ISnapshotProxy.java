// Stand-in for the mini-app engine's snapshot proxy type (com.alibaba.ariver.resource.api.snapshot): where an app's render snapshot is kept and whether it is used. The engine itself is not rebuilt.
package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

public interface ISnapshotProxy {
    String getSnapshotExtDir(App app);

    void snapshotHit(App app);

    boolean isSnapshotEnable(App app);

    boolean isSnapshotFileExist(App app);
}
