/*
 * Shared base for tree nodes: it stamps the node's creation time and holds its root point, parent
 * point, description and a copy of ext. Timed elements are kept in two keyed maps. Independent
 * elements must be unique per ID and are created fresh on each record, while a combined element
 * with a repeated ID is reused and accumulates. Removing either kind moves it into a matching
 * cache map when its save or singleSave flag is set. Every failed insert, lookup or removal sends
 * a monitor report through the StableProbeService taken from StableProbeContainer, then throws.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Keep
public abstract class BaseNode implements Serializable {
    private static final long serialVersionUID = -6712488673464367743L;
    public long nTime;// 当前时间
    public String rPoint;// 根节点
    public String prevPoint;// 父节点
    public String describe;// 描述
    public Map<String, Object> ext;// 拓展
    //独立元素
    public Map<String, IndependentElement> eIndependent;
    //组合元素
    public Map<String, CombinedElement> eCombined;
    //缓存
    public Map<String, IndependentElement> sIndependent;
    /**
     * Removed combined elements kept for saving, as with sIndependent. Both cache maps are created
     * on first removal, even when the removed element is then dropped.
     */
    public Map<String, CombinedElement> sCombined;

    /**
     * Resolved lazily by triggerReport and reused for later reports.
     */
    protected StableProbeService spService;

    public BaseNode(String rPoint, String prevPoint, String describe, Map<String, Object> ext) {
        this.nTime = System.currentTimeMillis();
        this.rPoint = rPoint;
        this.prevPoint = prevPoint;
        this.describe = describe;
        // ext stays null for a null or empty map; a non-empty one is copied, so later changes to
        // the caller's map don't show here.
        if (ext != null && ext.size() > 0) {
            this.ext = new HashMap<>(ext);
        }
    }

    public boolean recordIndependent(BaseElement baseElement) throws Exception {
        if (this.eIndependent == null) {
            this.eIndependent = new LinkedHashMap<>();
        }
        // An existing ID is an error: the old element is kept, a report is raised and the
        // exception is thrown before anything is inserted.
        if (this.eIndependent.containsKey(baseElement.getID())) {
            Exception exception = StableProbeLog.exception("BaseNode Record Independent Element Repeat!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1013)
                    .errorMessage(exception.getMessage())
                    .param("baseNode", this)
                    .param("repeatElement", baseElement));
            throw exception;
        }
        IndependentElement independentElement = new IndependentElement(baseElement.getID(), baseElement.rPoint);
        // Each flag ends true if the fresh element already has it set or baseElement sets it. The
        // monitor level moves to baseElement's only when its code is higher.
        if (!independentElement.save) {
            independentElement.save = baseElement.save;
        }
        if (!independentElement.singleSave) {
            independentElement.singleSave = baseElement.singleSave;
        }
        if (!independentElement.interval) {
            independentElement.interval = baseElement.interval;
        }
        if (!independentElement.ignore) {
            independentElement.ignore = baseElement.ignore;
        }
        if (independentElement.monitorLevel.code < baseElement.monitorLevel.code) {
            independentElement.monitorLevel = baseElement.monitorLevel;
        }
        this.eIndependent.put(baseElement.getID(), independentElement);
        // The result comes from the new element recording baseElement.
        return independentElement.recordElement(baseElement);
    }

    public boolean removeIndependentElement(String eID) throws Exception {
        if (this.eIndependent == null || !this.eIndependent.containsKey(eID)) {
            Exception exception = StableProbeLog.exception("BaseNode Remove Independent Element Fail!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1014)
                    .errorMessage(exception.getMessage())
                    .param("baseNode", this)
                    .param("remove_eID", eID));
            throw exception;
        }
        IndependentElement removeElement = this.eIndependent.remove(eID);
        // singleSave takes precedence over save. A singleSave element is cached under its plain
        // eID, so a later removal of the same ID overwrites it. A save-only element gets a
        // timestamped key, e.g. "load_5000" for eID "load" removed at 5000, so each removal is
        // kept. With neither flag the element is dropped.
        if (removeElement != null) {
            if (this.sIndependent == null) {
                this.sIndependent = new LinkedHashMap<>();
            }
            if (removeElement.singleSave) {
                this.sIndependent.put(removeElement.eID, removeElement);
            } else if (removeElement.save) {
                this.sIndependent.put(removeElement.eID + "_" + System.currentTimeMillis(), removeElement);
            }
        }
        // Reaching here always returns true; failure is signalled only by the thrown exception.
        return true;
    }

    /**
     * Reports and throws instead of returning null for an unknown ID.
     */
    public IndependentElement getIndependentElement(String eID) throws Exception {
        if (this.eIndependent == null || !this.eIndependent.containsKey(eID)) {
            Exception exception = StableProbeLog.exception("BaseNode Get Independent Element Null!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1015)
                    .errorMessage(exception.getMessage())
                    .param("baseNode", this)
                    .param("get_eID", eID));
            throw exception;
        }
        return this.eIndependent.get(eID);
    }

    public boolean recordCombinedElement(BaseElement baseElement) throws Exception {
        if (this.eCombined == null) {
            this.eCombined = new LinkedHashMap<>();
        }
        String baseELEID = baseElement.getID();
        CombinedElement combinedElement = null;
        // A repeated ID reuses the stored element, so across records its flags can only turn on
        // and its level can only rise. Putting an existing key again keeps its original position
        // in the LinkedHashMap.
        if (this.eCombined.containsKey(baseELEID)) {
            combinedElement = this.eCombined.get(baseELEID);
        } else {
            combinedElement = new CombinedElement(baseELEID, baseElement.rPoint);
        }
        if (!combinedElement.save) {
            combinedElement.save = baseElement.save;
        }
        if (!combinedElement.singleSave) {
            combinedElement.singleSave = baseElement.singleSave;
        }
        if (!combinedElement.interval) {
            combinedElement.interval = baseElement.interval;
        }
        if (!combinedElement.ignore) {
            combinedElement.ignore = baseElement.ignore;
        }
        if (combinedElement.monitorLevel.code < baseElement.monitorLevel.code) {
            combinedElement.monitorLevel = baseElement.monitorLevel;
        }
        this.eCombined.put(baseELEID, combinedElement);
        return combinedElement.recordElement(baseElement);
    }

    public boolean removeCombinedElement(String eID) throws Exception {
        if (this.eCombined == null || !this.eCombined.containsKey(eID)) {
            Exception exception = StableProbeLog.exception("BaseNode Remove Combined Element Fail!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1016)
                    .errorMessage(exception.getMessage())
                    .param("baseNode", this)
                    .param("remove_eID", eID));
            throw exception;
        }
        // Same caching rules as removeIndependentElement, applied to sCombined.
        CombinedElement removeElement = this.eCombined.remove(eID);
        if (removeElement != null) {
            if (this.sCombined == null) {
                this.sCombined = new LinkedHashMap<>();
            }
            if (removeElement.singleSave) {
                this.sCombined.put(removeElement.eID, removeElement);
            } else if (removeElement.save) {
                this.sCombined.put(removeElement.eID + "_" + System.currentTimeMillis(), removeElement);
            }
        }
        return true;
    }

    public CombinedElement getCombinedElement(String eID) throws Exception {
        if (this.eCombined == null || !this.eCombined.containsKey(eID)) {
            Exception exception = StableProbeLog.exception("BaseNode Get Combined Element Null!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1017)
                    .errorMessage(exception.getMessage())
                    .param("baseNode", this)
                    .param("get_eID", eID));
            throw exception;
        }
        return this.eCombined.get(eID);
    }

    /**
     * When no service is registered, the report is silently skipped, but callers still throw
     * afterwards. Because spService stays null after a failed lookup, the lookup is retried on the
     * next report.
     */
    protected void triggerReport(StableProbeMonitorInfo monitorInfo) {
        if (this.spService == null) {
            this.spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }
        if (this.spService != null) {
            this.spService.onTriggerReport(monitorInfo);
        }
    }
}
