// Stand-in for TBoot (com.alibaba.tboot): registers TBoot's own plug-ins. The stand-in has none;
// the app registers its plug-ins with PluginCenter itself.
package com.alibaba.tboot.api;

import android.app.Application;

public class TBootApiInitializer {
    public static void init(Application application) {
    }
}
