// Stand-in for the Weex SDK (com.taobao.weex): the render figures of one page instance.
package com.taobao.weex.common;

public class WXPerformance {
    public long networkTime;
    public double componentCount;
    public long callCreateInstanceTime;
    public long templateLoadTime;
    public long actualNetworkTime;
    public long fsRenderTime;
    public long renderTimeOrigin;
    public long totalTime;
    public long screenRenderTime;
    public long JSLibInitTime;
}
