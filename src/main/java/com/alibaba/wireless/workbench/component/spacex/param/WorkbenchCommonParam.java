package com.alibaba.wireless.workbench.component.spacex.param;

/**
 * A component's data parameter: where its data lies in the config (biz group, data key, sub key).
 */
public class WorkbenchCommonParam {
    public AndroidParam android_param;

    public static class AndroidParam {
        public String bizGroup;
        public String dataKey;
        public String subDataKey;
    }
}
