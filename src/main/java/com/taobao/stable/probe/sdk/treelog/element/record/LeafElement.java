package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** A record under a branch's leaf point; combined when it has a combined stage. */
public class LeafElement extends BaseElement {

    public String bPoint;
    public String lPoint;

    public LeafElement(String eID, String rPoint, String bPoint, String lPoint) {
        super(eID, rPoint, NodeType.Leaf);
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        this.eType = ElementType.Independent;
    }

    public LeafElement(String eID, String rPoint, String bPoint, String lPoint, ElementCombinedType eCombinedType) {
        this(eID, rPoint, bPoint, lPoint);
        this.eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }
}
