// Stand-in for the stable-probe SDK's compute observer (com.taobao.stable.probe.sdk.monitor.observer).
package com.taobao.stable.probe.sdk.monitor.observer;

public interface StableProbeDAIObsever {

    void onComplete();
}
