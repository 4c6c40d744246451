// Stand-in for the stable-probe SDK's order of combined records (com.taobao.stable.probe.sdk.treelog.enums); a higher code comes later or weighs more.
package com.taobao.stable.probe.sdk.treelog.enums;

public enum ElementCombinedType {
    Start(1),
    Procedure(2),
    End(3);

    public final int code;

    ElementCombinedType(int code) {
        this.code = code;
    }
}
