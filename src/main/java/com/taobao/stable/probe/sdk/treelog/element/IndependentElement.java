/*
 * Holds a single independent tree-log element under an element ID and root point. recordElement
 * checks that the incoming element belongs to the same root, has the Independent type, and that
 * this holder is still Unprocessed, then stores it. On failure it logs, reports core-level cases
 * to the probe service and throws. The reporting logic matches the combined element's and differs
 * only in its codes.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;

import java.io.Serializable;

/**
 * 独立元素
 */
@Keep
public class IndependentElement implements Serializable{

    /**
     * 树ID
     */
    public String rPoint;

    /**
     * 元素ID
     */
    public String eID;

    /**
     * 元素状态类型
     */
    public ElementStateType stateType = ElementStateType.Unprocessed;

    /**
     * 元素信息
     */
    public BaseElement element;

    /**
     * 是否采集耗时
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
     * No element is stored until recordElement succeeds, so element stays null until then.
     */
    public IndependentElement(String eId,String rPoint){
        this.eID = eId;
        this.rPoint = rPoint;
    }

    public boolean recordElement(BaseElement baseElement) throws Exception {
        // The root point comparison ignores case, and a null root point on this holder rejects
        // every element.
        if(null == this.rPoint || !this.rPoint.equalsIgnoreCase(baseElement.rPoint)) {
            Exception e = StableProbeLog.exception("IndependentElement Record Element Root Node Point Error ,CurrentPoint:"+this.rPoint+",ElementPoint:"+baseElement.rPoint);
            this.triggerReport(3004,e.getMessage(),baseElement);
            throw e;
        }

        if(baseElement.eType != ElementType.Independent) {
            Exception e = StableProbeLog.exception("IndependentElement Record Element ElementType Must Independent, Current Type:"+baseElement.eType);
            this.triggerReport(3003,e.getMessage(),baseElement);
            throw e;
        }

        if(stateType != ElementStateType.Unprocessed) {
            Exception e = StableProbeLog.exception("IndependentElement Record Element ElementStateType Must Unprocessed, Current Type:"+stateType);
            this.triggerReport(3002,e.getMessage(),baseElement);
            throw e;
        }
        // A later successful call replaces the stored element; unlike the combined element, no
        // merging or ordering is applied.
        element = baseElement;
        // Returns true whenever no check has thrown.
        return true;
    }

    private void triggerReport(int code,String message,BaseElement baseElement) {
        // Reports only when this holder or the element is at the core monitor level.
        if (monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE || baseElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
            // The service is fetched lazily and cached, and a missing service skips the report.
            if (null == spService)
                spService = StableProbeContainer.getInstance().get(StableProbeService.class);
            if (null != spService)
                spService.onTriggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(code, this).errorMessage(message).param("record_element", baseElement));
        }
    }
}
