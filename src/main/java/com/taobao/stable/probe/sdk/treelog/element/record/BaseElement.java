/*
 * Common record for a timed entry attached to a tree node. It stamps its creation time, starts its
 * count at 1 and defaults to the non-core monitor level. BaseNode copies its flags and level into
 * the element it keeps under getID(). Instances order by creation time.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class BaseElement implements Serializable, Comparable<BaseElement> {
    private static final long serialVersionUID = 8060439535525757638L;
    private String eID;
    public String rPoint;// 根节点
    public String rSubPoint;// 子节点
    public String prevPoint;// 父节点
    public ElementType eType;// 自定义类型
    public ElementCombinedType eCombinedType;// 叠加类型
    public boolean repeate;// 是否允许重复添加
    public boolean save;// 是否保存耗时
    public boolean singleSave;// 每次都保存耗时
    public boolean interval;// 上报时间间隔内不生成此类数据
    public boolean ignore;// 上报时忽略此类数据
    public NodeType nodeType;// 节点类型
    public long eTime;// 当前时间
    public int pCount;// 累加次数
    public Map<String, Object> record;// 拓展
    public boolean invalid;// 异常类型,传递异常信息
    public MonitorLevelType monitorLevel; // 监控等级，默认非核心

    public BaseElement(String eID, String rPoint, NodeType type) {
        this.pCount = 1; // 累加次数初始为1
        this.eTime = System.currentTimeMillis();
        this.eID = eID;
        this.rPoint = rPoint;
        this.nodeType = type;
        this.monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;
    }

    /**
     * Skips the other constructor, so eTime and pCount stay 0 and monitorLevel stays null; getID
     * then returns "0" when no eID is set.
     */
    public BaseElement(boolean invalid) {
        this.invalid = invalid;
    }

    /**
     * Falls back to the creation time when eID is null or empty, e.g. eTime 1234 gives "1234". Two
     * such elements made in the same millisecond therefore share an ID.
     */
    public String getID() {
        return (this.eID != null && this.eID.length() > 0) ? this.eID : String.valueOf(eTime);
    }

    public void setRecord(Map<String, Object> record) {
        if (this.record == null) {
            this.record = new HashMap<>();
        }
        this.record.putAll(record);
    }

    @Override
    public int compareTo(BaseElement another) {
        return Long.valueOf(this.eTime - another.eTime).intValue();
    }
}
