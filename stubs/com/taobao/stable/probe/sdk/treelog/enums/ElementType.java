// Stand-in for the stable-probe SDK's record kinds (com.taobao.stable.probe.sdk.treelog.enums).
package com.taobao.stable.probe.sdk.treelog.enums;

public enum ElementType {
    Independent, Combined
}
