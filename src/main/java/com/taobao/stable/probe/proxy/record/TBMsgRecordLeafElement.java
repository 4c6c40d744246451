/*
 * Builds a leaf element, the deepest tree-log coordinate, from the base recorder's fields and
 * passes it to the probe provider. The start, procedure and end helpers only set the combined
 * type. recordElement follows the same sequence as the branch recorder: switch, required fields,
 * throttling on End or no type, single-order filtering, flag copy and hand-off.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

/**
 * 记录Leaf类型元素的类
 */
@Keep
public class TBMsgRecordLeafElement extends TBMsgRecordElement {

    /**
     * 开始
     * @return
     */
    public TBMsgRecordLeafElement start() {
        combinedType(ElementCombinedType.Start);
        return this;
    }

    /**
     * 过程
     * @return
     */
    public TBMsgRecordLeafElement procedure() {
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    /**
     * 结束
     * @return
     */
    public TBMsgRecordLeafElement end() {
        combinedType(ElementCombinedType.End);
        return this;
    }

    @Override
    public void recordElement() {
        if(!TBMsgStableProbeConfig.recordLeafElementSwitch){
            return;
        }
        // A leaf also needs its leaf point, so all four of root, branch, leaf and element ID must
        // be non-empty.
        if(!TextUtils.isEmpty(rPoint) && !TextUtils.isEmpty(bPoint) && !TextUtils.isEmpty(lPoint) && !TextUtils.isEmpty(eID)) {
            LeafElement leafElement;
            if(eCombinedType != null) {
                leafElement = new LeafElement(eID, rPoint, bPoint, lPoint, eCombinedType);
            }else{
                leafElement = new LeafElement(eID, rPoint, bPoint, lPoint);
            }
            // The throttle key uses the leaf prefix plus element ID, so leaf and branch elements
            // with the same ID keep separate timestamps.
            if(eCombinedType == null || eCombinedType == ElementCombinedType.End) {
                setInterval("TBMsgRecordLeafElement_" + eID);
            }
            // Example with single set: after End is recorded, a later Start with a lower code is
            // flagged as ignored and cCombinedType stays End. An equal or higher code replaces it.
            if(single && cCombinedType != null && cCombinedType.code > eCombinedType.code){
                ignore = true;
            }else {
                cCombinedType = this.eCombinedType;
            }
            // These copies come after both filters, so the flags sent reflect the interval and
            // order decisions just made.
            leafElement.rSubPoint = rSubPoint;
            leafElement.save = save;
            leafElement.singleSave = singleSave;
            leafElement.interval = interval;
            leafElement.ignore = ignore;
            leafElement.repeate = repeate;
            if(monitorLevel != null) {
                leafElement.monitorLevel = monitorLevel;
            }
            if(record != null) {
                leafElement.setRecord(record);
            }
            // The element is sent even when flagged as ignored.
            StableProbeProviderProxy.recordElement(leafElement);
        }
    }
}
