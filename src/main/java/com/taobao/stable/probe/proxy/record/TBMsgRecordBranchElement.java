/*
 * Builds a branch element from the fluent fields of the base recorder and hands it to the probe
 * provider. start, procedure and end only set the combined type. recordElement applies the global
 * switch, the required-field check, interval throttling and single-order filtering, then copies
 * the flags across.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

/**
 * 记录Branch类型元素的类
 */
@Keep
public class TBMsgRecordBranchElement extends TBMsgRecordElement {

    /**
     * 一套组合元素开始
     * @return
     */
    public TBMsgRecordBranchElement start() {
        combinedType(ElementCombinedType.Start);
        return this;
    }

    /**
     * 一套组合元素过程
     * @return
     */
    public TBMsgRecordBranchElement procedure() {
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    /**
     * 一套组合元素结束
     * @return
     */
    public TBMsgRecordBranchElement end() {
        combinedType(ElementCombinedType.End);
        return this;
    }

    @Override
    public void recordElement() {
        if(!TBMsgStableProbeConfig.recordBranchElementSwitch){
            return;
        }
        // Nothing is recorded unless root point, branch point and element ID are all non-empty.
        if(!TextUtils.isEmpty(rPoint) && !TextUtils.isEmpty(bPoint) && !TextUtils.isEmpty(eID)) {
            BranchElement branchElement;
            if(eCombinedType != null) {
                branchElement = new BranchElement(eID, rPoint, bPoint, eCombinedType);
            }else{
                branchElement = new BranchElement(eID, rPoint, bPoint);
            }
            // Throttling applies only to an uncombined element or the End step, keyed by element
            // ID, so Start and Procedure steps always pass this check.
            if(eCombinedType == null || eCombinedType == ElementCombinedType.End) {
                setInterval("TBMsgRecordBranchElement_" + eID);
            }
            // With single set, a step whose type code is lower than the last recorded one is
            // marked ignored but still sent. Otherwise the current type becomes the last type that
            // later calls on this instance compare against.
            if(single && cCombinedType != null && cCombinedType.code > eCombinedType.code){
                ignore = true;
            }else {
                cCombinedType = eCombinedType;
            }
            // The flags are copied after the interval and order checks, so the element carries the
            // final ignore value.
            branchElement.rSubPoint = rSubPoint;
            branchElement.save = save;
            branchElement.singleSave = singleSave;
            branchElement.interval = interval;
            branchElement.ignore = ignore;
            branchElement.repeate = repeate;
            if(monitorLevel != null) {
                branchElement.monitorLevel = monitorLevel;
            }
            if(record != null) {
                branchElement.setRecord(record);
            }
            // Ignored elements are still handed over, with the ignore flag set.
            StableProbeProviderProxy.recordElement(branchElement);
        }
    }
}
