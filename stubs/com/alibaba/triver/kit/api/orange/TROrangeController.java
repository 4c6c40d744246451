// Stand-in for the mini-app engine's remote switches (com.alibaba.triver.kit.api.orange): no remote configuration is fetched here, so switches that default off, as snapshots, stay off. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.orange;

import com.alibaba.ariver.app.api.App;

public class TROrangeController {
    public static boolean isSnapshotEnable(App app) {
        return false;
    }
}
