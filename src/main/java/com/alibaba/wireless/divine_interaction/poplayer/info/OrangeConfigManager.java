/*
 * Holds the main process's poplayer settings: tracking config parsed from the "appMonitorConfig"
 * key, invalid activity and WindVane method lists, crowd token and timeout, AB flags, and the
 * sub-process pop decision. instance() returns this class's lazily built singleton in the main
 * process only; other processes get OrangeConfigSubAdapter, so callers work through
 * IOrangeConfigInfo. Apart from the forced UT categories, the tracking queries return false until
 * updateConfig has parsed a config containing the relevant section. Incremental-config settings
 * are passed straight to PopIncrementalConfigsFileHelper.
 */
package com.alibaba.wireless.divine_interaction.poplayer.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.track.MonitorTrackCommon;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.LayerMgrAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.model.TrackConfig;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.PopLayerUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 适用于主进程使用的管理器
 *
 */
public class OrangeConfigManager implements IOrangeConfigInfo {
    /**
     * Defaults kept until setCrowdTimeout and setCrowdToken replace them.
     */
    public final static long DEFAULT_TIMEOUT = 5000L;
    public final static String DEFAULT_TOKEN = "dT1wb3BsYXllcg";

    private final static String CONFIG_KEY_TRACK = "appMonitorConfig";


    private TrackConfig mTrackConfig;
    /**
     * The setters store the caller's list itself and the getters return the live list, so changes
     * made by either side are shared.
     */
    private CopyOnWriteArrayList<String> mInValidActivities = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> mInValidWindvaneMethods = new CopyOnWriteArrayList<>();
    private String mToken = DEFAULT_TOKEN;
    private long mTimeout = DEFAULT_TIMEOUT;

    /**
     * volatile so that a decision written by updateSubProcessShouldPop is visible to readers on
     * other threads; it stays false until the first non-empty update.
     */
    private volatile boolean mSubProcessShouldPop = false;

    private boolean mIsAbEnable = false;    //AB 总开关默认关闭
    private CopyOnWriteArrayList<String> mEnableABConfigKey = new CopyOnWriteArrayList<>();

    /**
     * Decided on each call by process. State set on this class is visible only in the main
     * process; other processes read through the sub adapter.
     */
    public static IOrangeConfigInfo instance(){
        if (!PopLayer.getReference().isMainProcess()){
            return OrangeConfigSubAdapter.instance();
        }
        return SingletonHolder.instance;
    }

    public CopyOnWriteArrayList<String> getInValidActivities() {
        return mInValidActivities;
    }

    public void setInValidActivities(CopyOnWriteArrayList<String> invalidActivities) {
        this.mInValidActivities = invalidActivities;
    }

    public CopyOnWriteArrayList<String> getInValidWindvaneMethods() {
        return mInValidWindvaneMethods;
    }

    public void setInValidWindvaneMethods(CopyOnWriteArrayList<String> inValidWindvaneMethods) {
        this.mInValidWindvaneMethods = inValidWindvaneMethods;
    }

    public String getCrowdToken() {
        return mToken;
    }

    public void setCrowdToken(String token) {
        this.mToken = token;
    }

    public long getCrowdTimeout() {
        return mTimeout;
    }

    public void setCrowdTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    /**
     * Holder idiom: the instance is built on first access to SingletonHolder, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder{
        private static IOrangeConfigInfo instance = new OrangeConfigManager();
    }

    public void updateConfig(){
                // Replaces mTrackConfig on every call. If the string parses to null, the tracking
                // queries fall back to false.
                String totConfigStr = LayerMgrAdapter.instance().getConfigByKey(CONFIG_KEY_TRACK);
                mTrackConfig = JSON.parseObject(totConfigStr, TrackConfig.class);
                // generateHitMap runs immediately after parsing, before any query reads this
                // section's category hits.
                if (mTrackConfig != null && mTrackConfig.UserTrack != null) {
                    mTrackConfig.UserTrack.generateHitMap();
                }

                if (mTrackConfig != null && mTrackConfig.AppMonitor != null) {
                    mTrackConfig.AppMonitor.generateHitMap();
                    // Only updated when an AppMonitor section is present; otherwise
                    // MonitorTrackCommon keeps its previous setting.
                    MonitorTrackCommon.setUseConfigCheckFail(mTrackConfig.AppMonitor.useConfigCheckFail);
                }
    }

    @Override
    public boolean getTLogCategoryEnable(String configKey,int logLevel) {
        // False whenever the config or its TLog section is missing.
        return mTrackConfig != null && mTrackConfig.TLog != null && mTrackConfig.TLog.getEnableConfig(configKey,logLevel);
    }

    @Override
    public boolean getUTEnable(String utCategory, BaseConfigItem configItem) {
        // When the config item has forceUpdateUT, four bridge and lifecycle categories and any
        // category that UserTrackManager treats as monitor-tracked are enabled regardless of the
        // fetched config. In that case utCategory must be non-null, since equals is called on it.
        if (configItem != null && configItem.forceUpdateUT
                && (utCategory.equals("webJSBridge") || utCategory.equals("weexJSBridge") || utCategory.equals("pageLifeCycle") || utCategory.equals("containerLifeCycle") || UserTrackManager.instance().isMonitorTrackCategory(utCategory))) {
            return true;
        } else {
            return mTrackConfig != null && mTrackConfig.UserTrack != null && mTrackConfig.UserTrack.enable;
        }
    }

    @Override
    public boolean getUTCategoryEnable(String utCatetory, BaseConfigItem configItem, boolean defValue) {
        // Same forced categories as getUTEnable. Otherwise defValue goes to the category lookup,
        // but a missing config or UserTrack section still yields false.
        if (configItem != null && configItem.forceUpdateUT
                && (utCatetory.equals("webJSBridge") || utCatetory.equals("weexJSBridge") || utCatetory.equals("pageLifeCycle") || utCatetory.equals("containerLifeCycle") || UserTrackManager.instance().isMonitorTrackCategory(utCatetory))) {
            return true;
        } else {
            return mTrackConfig != null && mTrackConfig.UserTrack != null
                    && mTrackConfig.UserTrack.getCategoryHit(utCatetory, defValue);
        }
    }

    @Override
    public boolean getAppMonitorEnable() {
        return mTrackConfig != null && mTrackConfig.AppMonitor != null && mTrackConfig.AppMonitor.enable;
    }

    @Override
    public boolean getAppMonitorPointEnable(String point) {
        return mTrackConfig != null && mTrackConfig.AppMonitor != null
                && mTrackConfig.AppMonitor.getCategoryHit(point, false);
    }

    @Override
    public void updateSubProcessShouldPop(String rate){
        // An empty or null rate returns early and leaves the previous decision in place.
        if (TextUtils.isEmpty(rate)) {
            return;
        }

        int rate1000 = 0;
        try {
            // A non-numeric rate is logged and treated as 0, and the decision is still recomputed
            // from that 0.
            rate1000 = Integer.valueOf(rate);
        } catch (Throwable t) {
            PopLayerLog.dealException("LayerMgrAdapter.addConfigObserver.parse.mSubProcessShouldPop.error.", t);
        }
        // The hash mixes the UTDID with the current time, so repeated calls with the same rate can
        // decide differently; each update makes a new draw.
        boolean levelingResult = PopLayerUtil.getPercentResult(
                rate1000,
                PopLayerUtil.hash(TrackConfigManager.instance().UTDID + System.currentTimeMillis()));
        mSubProcessShouldPop = levelingResult;
    }

    @Override
    public boolean isSubProcessShouldPop(){
        return mSubProcessShouldPop;
    }

    @Override
    public boolean isAbEnable() {
        return mIsAbEnable;
    }

    @Override
    public void setIsAbEnable(boolean isAbEnable) {
        this.mIsAbEnable = isAbEnable;
    }

    @Override
    public CopyOnWriteArrayList<String> getEnableABConfigKey() {
        return mEnableABConfigKey;
    }

    @Override
    public void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey) {
        this.mEnableABConfigKey = enableABConfigKey;
    }


    @Override
    public void updateIsIncrementEnable (boolean isIncrementEnable){
        // Incremental-config settings are not kept here; they go straight to the file helper.
        PopIncrementalConfigsFileHelper.instance().updateIncrementEnable(isIncrementEnable);
    }

    @Override
    public void updateIncrementMaxEffectTime (long timeInS){
        PopIncrementalConfigsFileHelper.instance().setIncrementMaxEffectTimeSec(timeInS);
    }
}
