// Stand-in for the stable-probe SDK's page lifecycle stages (com.taobao.stable.probe.sdk.treelog.enums).
package com.taobao.stable.probe.sdk.treelog.enums;

public enum NodeLifecycleType {
    Enter, Foreground, Backstage, Exit
}
