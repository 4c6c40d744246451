// Stand-in for the mini-app engine's app lifecycle extension (com.alibaba.triver.extensions): the app in the foreground; none runs here. The engine itself is not rebuilt.
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.App;

public class AppLifecycleExtension {
    private static App sCurrentApp;

    public static App getCurrentApp() {
        return sCurrentApp;
    }
}
