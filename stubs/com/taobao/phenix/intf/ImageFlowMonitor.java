// Stand-in for Phenix's ImageFlowMonitor (com.taobao.phenix.intf): the statistics sink Phenix is
// given.
package com.taobao.phenix.intf;

public interface ImageFlowMonitor {
}
