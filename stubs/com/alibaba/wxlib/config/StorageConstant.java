// Stand-in for the IM SDK's storage folders (com.alibaba.wxlib.config.StorageConstant).
package com.alibaba.wxlib.config;

import com.alibaba.wxlib.util.SysUtil;

public class StorageConstant {

    /** The folder that debug logs and cached push icons go to, ending in a separator. */
    public static String getDebugLogcatPath() {
        return SysUtil.getLogPath();
    }
}
