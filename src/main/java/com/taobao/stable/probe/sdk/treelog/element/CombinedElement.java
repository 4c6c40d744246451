/*
 * Collects the ordered steps of one combined tree-log element under a single element ID and root
 * point. recordElement validates each incoming step and advances combinedType. It replaces an
 * earlier root entry of the same lifecycle type by carrying that entry's count and record forward.
 * It returns true once the End step is recorded. Any rule violation is logged, reported to the
 * probe service for core-level cases, and thrown.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 组合元素
 */
@Keep
public class CombinedElement implements Serializable{

    /**
     * 默认ID
     */
    private static final long serialVersionUID = 2750639367179521569L;

    /**
     * 元素ID
     */
    public String eID;

    /**
     * 元素状态类型
     */
    public ElementStateType stateType = ElementStateType.Unprocessed;

    /**
     * 元素组合类型
     */

    public ElementCombinedType combinedType;

    /**
     * 所属树ID
     */
    public String rPoint;

    /**
     * 存储元素列表
     */
    public List<BaseElement> elements;

    /**
     * 是否采集耗时(针对单个Element)
     */
    public boolean interval;

    /**
     * 单个元素是否立即存储
     */
    public boolean singleSave;

    /**
     * 是否要马上存储此节点
     */
    public boolean save;

    /**
     * 删除此分支，默认为不删除，如果无特大要求，请勿删除
     */
    public boolean ignore;

    /**
     * 服务实体
     */
    protected StableProbeService spService;

    /**
     * 监控界别
     */
    public MonitorLevelType monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;


    /**
     * stateType starts as Unprocessed and combinedType as null, so the first recorded element must
     * be a Start.
     */
    public CombinedElement(String eId,String rPoint){
        this.eID = eId;
        this.rPoint = rPoint;
    }

    /**
     * 记录元素
     */
    public boolean recordElement(BaseElement baseElement) throws Exception {
        // Each check below logs, reports with its own code and throws before any state changes, so
        // a rejected element leaves combinedType and elements untouched.
        if(null == this.rPoint || !this.rPoint.equalsIgnoreCase(baseElement.rPoint)) {
            Exception e = StableProbeLog.exception("CombinedElement Record Element Root Node Point Error ,CurrentPoint:"+this.rPoint+",ElementPoint:"+baseElement.rPoint);
            this.triggerReport(2004,e.getMessage(),baseElement);
            throw e;
        }

        if(baseElement.eType != ElementType.Combined) {
            Exception e = StableProbeLog.exception("CombinedElement Record Element ElementType Must Combined, Current Type:"+baseElement.eType);
            this.triggerReport(2003,e.getMessage(),baseElement);
            throw e;
        }

        if(stateType != ElementStateType.Unprocessed) {
            Exception e = StableProbeLog.exception("CombinedElement Record Element ElementStateType Must Unprocessed, Current Type:"+stateType);
            this.triggerReport(2002,e.getMessage(),baseElement);
            throw e;
        }

        ElementCombinedType type = baseElement.eCombinedType;
        if(null == combinedType && type != ElementCombinedType.Start) {
            Exception e = StableProbeLog.exception("CombinedElement Record Element ElementCombinedType First Type Must Start");
            this.triggerReport(2005,e.getMessage(),baseElement);
            throw e;
        }

        // Order follows the type's code: an equal code is accepted, so a stage may repeat, but
        // moving back to a lower code is rejected.
        if(null != combinedType && combinedType.code > type.code) {
            Exception e = StableProbeLog.exception("CombinedElement Record Element ElementCombinedType Order Error ,CurrentType:"+this.combinedType+",ElementType:"+type);
            this.triggerReport(2006,e.getMessage(),baseElement);
            throw e;
        }
        // combinedType is advanced before the element is stored, so it reflects the last accepted
        // element.
        combinedType = type;

        if(null == elements)
            elements = new ArrayList<>();

        //检测生命归属,如果是目标生命，那么会进行元素的合并
        int index = -1;
        // Only root-node RootElements are merged, and the loop keeps the index of the last entry
        // with the same lifecycle type.
        if(baseElement.nodeType == NodeType.Root && baseElement instanceof RootElement){
            for(int i = 0;i < elements.size();i++){
                BaseElement be = elements.get(i);
                if(be instanceof RootElement && ((RootElement) be).lifecycleType == ((RootElement) baseElement).lifecycleType)
                    index = i;
            }
        }

        if(index >= 0 && elements.size() > index){
            // Example: a previous entry with pCount 2 gives the new element pCount 3, and that
            // entry's non-empty record is passed on under the key "2_record" unless the new record
            // hashes the same.
            int pCount = elements.get(index).pCount;
            baseElement.pCount = (pCount + 1);
            Map record = elements.get(index).record;
            //如果记录大于0，则将所有的记录存入到此元素中
            if(null != record && record.size() > 0 ){
                boolean isEquals = null != baseElement.record && baseElement.record.size() > 0 ? record.hashCode() == baseElement.record.hashCode()  : false;
                if(!isEquals)
                    baseElement.setRecord(Collections.singletonMap((pCount+"")+"_record",record));
            }
            // The older entry is removed and the new one appended, so the merged element moves to
            // the end of the list.
            elements.remove(index);
        }
        elements.add(baseElement);

        // Returns false for every step before End, so callers know the combination is still open.
        if(combinedType != ElementCombinedType.End)
            return false;
        return true;
    }

    private void triggerReport(int code,String message,BaseElement baseElement) {
        // The check accepts either level, so a core element inside a non-core container still
        // triggers a report.
        if (monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE || baseElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
            // The service is looked up once from the container and cached; if none is registered,
            // the report is skipped.
            if (null == spService)
                spService = StableProbeContainer.getInstance().get(StableProbeService.class);
            if (null != spService)
                spService.onTriggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(code, this).errorMessage(message).param("record_element", baseElement));
        }
    }
}
