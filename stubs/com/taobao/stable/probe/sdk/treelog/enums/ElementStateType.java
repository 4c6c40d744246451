// Stand-in for the stable-probe SDK's record states (com.taobao.stable.probe.sdk.treelog.enums).
package com.taobao.stable.probe.sdk.treelog.enums;

public enum ElementStateType {
    Unprocessed, Processing, Processed
}
