// Stand-in for the Weex SDK (com.taobao.weex): the render figures of one page instance.
package com.taobao.weex.common;

public class WXPerformance {
    public long networkTime;
    public double componentCount;
}
