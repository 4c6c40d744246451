// Stand-in for the stable-probe SDK's error codes (com.taobao.stable.probe.sdk.monitor.error): the
// describe text of a code is the code itself, as no table of texts is known.
package com.taobao.stable.probe.sdk.monitor.error;

public class StableProbeMonitorErrorCode {

    public static String getMonitorErrorCodeDescribe(int errorCode) {
        return "stable_probe_error_" + errorCode;
    }
}
