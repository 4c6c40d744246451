// Stand-in for the stable-probe SDK's record entry (com.taobao.stable.probe.sdk.proxy): keeps the
// records it is given; nothing is analysed or sent.
package com.taobao.stable.probe.sdk.proxy;

import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StableProbeProviderProxy {

    private static final List<BaseElement> recorded = new CopyOnWriteArrayList<>();

    public static void recordElement(BaseElement element) {
        recorded.add(element);
    }
}
