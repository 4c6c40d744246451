package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to a plug-in failure report.
 */
public class PluginMonitorResponse extends BaseOutDo {

    public Object data;

    @Override
    public Object getData() {
        return data;
    }
}
