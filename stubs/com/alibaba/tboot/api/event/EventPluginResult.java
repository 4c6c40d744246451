// Stand-in for TBoot (com.alibaba.tboot): a result that carries an event for the page, and the
// handler that sends it (to be unregistered when the page is gone).
package com.alibaba.tboot.api.event;

import com.alibaba.tboot.plugin.domain.PluginResult;

public class EventPluginResult extends PluginResult {
    public Object eventHandler;
}
