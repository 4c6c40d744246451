// Stand-in for Phenix's NetworkAnalyzer (com.taobao.phenix.compat.stat): tells the flow monitor
// whether a failed image load failed for want of a network.
package com.taobao.phenix.compat.stat;

public interface NetworkAnalyzer {

    boolean isNoNetworkException(Throwable throwable);
}
