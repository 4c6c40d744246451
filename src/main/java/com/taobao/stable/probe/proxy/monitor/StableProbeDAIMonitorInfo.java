package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.dai.StableProbeDAIOutput;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

/** What the compute engine made of a probe's input, for the report. */
public class StableProbeDAIMonitorInfo extends StableProbeMonitorInfo {

    public final StableProbeDAIInput input;
    public final StableProbeDAIOutput output;

    public StableProbeDAIMonitorInfo(StableProbeDAIInput input, StableProbeDAIOutput output) {
        this.input = input;
        this.output = output;
        param("input", input);
        param("output", output);
    }
}
