package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** A record under a page's branch point; combined when it has a combined stage. */
public class BranchElement extends BaseElement {

    public String bPoint;

    public BranchElement(String eID, String rPoint, String bPoint) {
        super(eID, rPoint, NodeType.Branch);
        this.bPoint = bPoint;
        this.eType = ElementType.Independent;
    }

    public BranchElement(String eID, String rPoint, String bPoint, ElementCombinedType eCombinedType) {
        this(eID, rPoint, bPoint);
        this.eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }
}
