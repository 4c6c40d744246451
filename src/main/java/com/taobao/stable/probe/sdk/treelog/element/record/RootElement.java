package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** A page's own record: the root point and the lifecycle stage it reached. */
public class RootElement extends BaseElement {

    public NodeLifecycleType lifecycleType;

    public RootElement(String rPoint, NodeLifecycleType lifecycleType) {
        super(rPoint + "_" + lifecycleType, rPoint, NodeType.Root);
        this.lifecycleType = lifecycleType;
        this.eType = ElementType.Independent;
    }
}
