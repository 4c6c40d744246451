/*
 * Base for fluent recorders that collect tree-log coordinates (root, branch, leaf, sub-root), a
 * free-form record map and filtering flags, which subclasses turn into a probe element in
 * recordElement. Every setter returns this so calls can be chained, and subclasses read the
 * protected fields directly. setInterval is the shared throttling step: it sets the ignore flag
 * from a timestamp persisted per key. Fields persist across recordElement calls, so a reused
 * instance keeps its earlier flags, params and last combined type.
 */
package com.taobao.stable.probe.proxy.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录元素信息的基类
 */
@Keep
public abstract class TBMsgRecordElement implements Serializable {

    protected String eID;

    protected String prevPoint;

    protected String rPoint;

    protected String bPoint;

    protected String lPoint;

    protected String rSubPoint;

    /**
     * Created on the first error, phase, param or params call. If none of them is called it stays
     * null, and subclasses then skip setRecord.
     */
    protected Map<String, Object> record;

    /**
     * 有一组类似序列的组合关系，比如：start，procedure，end
     */
    protected ElementCombinedType eCombinedType;

    /**
     * 上一次记录的组合类型
     */
    protected ElementCombinedType cCombinedType;

    /**
     * Null until core is called. Subclasses only override the built element's level when this is
     * set.
     */
    protected MonitorLevelType monitorLevel;

    /**
     * 该元素需要保存，不丢弃
     */
    protected boolean save;

    /**
     * 组合元素只保存一次顺序最大的那个，
     * 比如：最后顺序是end，中间的带状态的不保存
     */
    protected boolean singleSave;

    /**
     * 在一个时间段内只打印一次，如：end
     */
    protected boolean interval;

    /**
     * 被过滤掉了
     */
    protected boolean ignore;

    /**
     * 该元素只需要打印一次
     */
    protected boolean single;

    /**
     * 不判断，直接无条件存储
     */
    protected boolean repeate;

    /**
     * 记录元素
     */
    public abstract void recordElement();

    /**
     * 上一个节点
     * @param prevPoint
     * @return
     */
    public TBMsgRecordElement prevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
        return this;
    }
    /**
     * 种子节点
     * @param rPoint
     * @return
     */
    public TBMsgRecordElement rootPoint(String rPoint) {
        this.rPoint = rPoint;
        return this;
    }
    /**
     * 分支节点
     * @param bPoint
     * @return
     */
    public TBMsgRecordElement branchPoint(String bPoint) {
        this.bPoint = bPoint;
        return this;
    }
    /**
     * 终点节点
     * @param lPoint
     * @return
     */
    public TBMsgRecordElement leafPoint(String lPoint) {
        this.lPoint = lPoint;
        return this;
    }

    /**
     * RootPoint为一个大流程，可以分为多个子流程，子流程内部节点顺序不对，子流程之间顺序也不对，subRoot将这些流程串起来
     * @param rSubPoint
     * @return
     */
    public TBMsgRecordElement subRootPoint(String rSubPoint) {
        this.rSubPoint = rSubPoint;
        return this;
    }

    /**
     * 元素ID
     * @param eID
     * @return
     */
    public TBMsgRecordElement eID(String eID) {
        this.eID = eID;
        return this;
    }
    /**
     * 组元素合类型: 比如开始、过程、结束
     * @param eCombinedType
     * @return
     */
    public TBMsgRecordElement combinedType(ElementCombinedType eCombinedType) {
        this.eCombinedType = eCombinedType;
        return this;
    }

    /**
     * 记录出错信息
     * @param error
     * @return
     */
    public TBMsgRecordElement error(String error){
        if(record == null){
            record = new HashMap<>();
        }
        // The error and phase keys share the map with param keys, so a param using either name
        // overwrites it, and the other way round.
        record.put("error", error);
        return this;
    }

    /**
     * 记录一个阶段信息
     * @param phase start、end
     * @return
     */
    public TBMsgRecordElement phase(String phase){
        if(record == null){
            record = new HashMap<>();
        }
        record.put("phase", phase);
        return this;
    }

    /**
     * 一般参数或需要关注的信息等
     * @param key
     * @param value
     * @return
     */
    public TBMsgRecordElement param(String key, Object value){
        if(record == null){
            record = new HashMap<>();
        }
        record.put(key, value);
        return this;
    }

    /**
     * 一般参数或需要关注的信息等
     * @param params
     * @return
     */
    public TBMsgRecordElement params(Map<String, Object> params){
        if(record == null){
            record = new HashMap<>();
        }
        // putAll replaces any existing keys with the given values. A null map throws here.
        record.putAll(params);
        return this;
    }

    public TBMsgRecordElement cleanParams(){
        // Clears the entries but keeps the map, so a later record passes an empty map rather than
        // no map.
        if(record != null){
            record.clear();
        }
        return this;
    }

    /**
     * 是否是核心元素
     * @param coreType
     * @return
     */
    public TBMsgRecordElement core(boolean coreType) {
        // Both branches set a level, so after this call monitorLevel is never null.
        if(coreType) {
            monitorLevel = MonitorLevelType.MONITOR_LEVEL_CORE;
        }else{
            monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;
        }
        return this;
    }

    /**
     * 要保存(true)
     * @param save
     * @return
     */
    public TBMsgRecordElement save(boolean save){
        this.save = save;
        return this;
    }

    public TBMsgRecordElement singleSave(boolean save){
        this.singleSave = save;
        return this;
    }

    /**
     * 在一个时间段内只记录一次
     *
     * @param interval
     * @return
     */
    public TBMsgRecordElement interval(boolean interval){
        this.interval = interval;
        return this;
    }

    /**
     * 是否被过滤掉
     *
     * @param ignore
     * @return
     */
    public TBMsgRecordElement ignore(boolean ignore){
        this.ignore = ignore;
        return this;
    }

    /**
     * 只写一次
     *
     * @param single
     * @return
     */
    public TBMsgRecordElement single(boolean single){
        this.single = single;
        return this;
    }

    /**
     * 禁用过滤
     *
     * @param repeate
     * @return
     */
    public TBMsgRecordElement repeate(boolean repeate){
        this.repeate = repeate;
        return this;
    }

    /**
     *
     * 设置时间间隔，间隔内已记录过则忽略
     */
    protected void setInterval(String eKey){
        // When interval is false nothing is read or written, and ignore keeps whatever value it
        // had before.
        if(interval) {
            long lastTime = TBMsgStableProbeSharedPreferences.getLongSharedPreference(eKey, 0L);
            // Example: last time 1000 and interval 500. At now 1400 the sum 1500 is greater, so
            // the element is ignored. At 1600 it is not, and 1600 is stored. A missing key reads
            // 0, so a first call passes unless the interval is longer than the current epoch time.
            ignore = lastTime + TBMsgStableProbeConfig.getCheckElementIntervalTime() > System.currentTimeMillis();
            if(!ignore) {
                // The timestamp is saved only for accepted records, so ignored calls do not push
                // the window forward.
                TBMsgStableProbeSharedPreferences.addLongSharedPreference(eKey, System.currentTimeMillis());
            }
        }
    }
}
