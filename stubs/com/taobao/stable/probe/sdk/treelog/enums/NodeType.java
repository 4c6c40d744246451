// Stand-in for the stable-probe SDK's tree levels (com.taobao.stable.probe.sdk.treelog.enums).
package com.taobao.stable.probe.sdk.treelog.enums;

public enum NodeType {
    Root, Branch, Leaf
}
