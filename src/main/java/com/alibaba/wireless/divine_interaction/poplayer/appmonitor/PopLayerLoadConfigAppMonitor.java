/*
 * Measures how long the poplayer configuration fetch takes and reports start, end and duration to
 * AppMonitor, with connection type, network type and config group as dimensions. The eagerly
 * created single instance registers the schema in its constructor. onLoadConfigBegin,
 * onLoadConfigEnd and commit each act only on their first call. Their guard flags are set and
 * never cleared, so only the first load in the process is measured and reported, once.
 */
package com.alibaba.wireless.divine_interaction.poplayer.appmonitor;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * poplayer 拉取配置的埋点
 * start ， end ，dur
 *
 */
public final class PopLayerLoadConfigAppMonitor {

    public static final String NET_TYPE = "netType";
    public static final String CONNECTION_TYPE = "connectionType";
    public static final String CONFIGGROUP = "configGroup";
    private final static String MONITOR_MODULE = "home_poplayer_loadconfigV2";
    private final static String MONITOR_POINT = "Time";

    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_START = "load_config_start";
    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_END = "load_config_end";
    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR = "load_config_dur";

    private final static String[] MONITOR_DIMENSIONS = {
            CONNECTION_TYPE,
            NET_TYPE,
            CONFIGGROUP
    };

    private final static String[] MONITOR_MEASURES = {
            MONITOR_MONITOR_POINT_LOAD_CONFIG_START,
            MONITOR_MONITOR_POINT_LOAD_CONFIG_END,
            MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR
    };
    /**
     * Eager construction means registration under MONITOR_MODULE happens on first class use.
     */
    private static PopLayerLoadConfigAppMonitor popLayerLoadConfigAppMonitor = new PopLayerLoadConfigAppMonitor();
    private DimensionValueSet mDimensionSet = DimensionValueSet.create();
    private long loadConfigStartTime = 0l;
    private long loadConfigEndTime = 0l;


    /**
     * Guard flags: once true, the matching method returns immediately for the life of this single
     * instance.
     */
    private boolean firstStart = false;
    private boolean firstEnd = false;
    private boolean firstCommit = false;


    public static PopLayerLoadConfigAppMonitor getInstance(){
        return popLayerLoadConfigAppMonitor;
    }

    private PopLayerLoadConfigAppMonitor(){
        initAppMonitor();
    }


    private void initAppMonitor(){
        DimensionSet dimensionSet = DimensionSet.create();
        for (String dimension : MONITOR_DIMENSIONS) {
            dimensionSet.addDimension(dimension);
        }
        MeasureSet measureSet = MeasureSet.create();
        for (String measure : MONITOR_MEASURES) {
            measureSet.addMeasure(new Measure(measure));
        }
        AppMonitor.register(MONITOR_MODULE,MONITOR_POINT,measureSet,dimensionSet);
    }

    public void onLoadConfigBegin(){
        if (firstStart){
            return;
        }
        firstStart = true;
        // Later begins are ignored, so a retry of the fetch does not move the start time.
        loadConfigStartTime = System.currentTimeMillis();
    }

    public void onLoadConfigEnd(){
        if (firstEnd){
            return;
        }
        firstEnd = true;
        // Only the first end is kept, even if a later fetch finishes too.
        loadConfigEndTime = System.currentTimeMillis();
    }

    /**
     * commit does not check the other two calls. If it runs before onLoadConfigEnd, it reports an
     * end of 0 and a negative duration, and the later end is never sent because only the first
     * commit reports.
     */
    public void commit(String configGroup){

        if (firstCommit){
            return;
        }

        // Set before any reporting work, so a commit that fails on a later line is not attempted
        // again.
        firstCommit = true;
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue(CONNECTION_TYPE, "spdy");
        } else {
            mDimensionSet.setValue(CONNECTION_TYPE, "https");
        }
        // Overwrites the shared dimension set; with only one commit ever reporting, this value
        // describes that single report.
        mDimensionSet.setValue(CONFIGGROUP, configGroup);
        mDimensionSet.setValue(NET_TYPE, NetWorkUtils.getNetWork());



        Map<String, Long> monitorMap = new HashMap<>();
        monitorMap.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_START, loadConfigStartTime);
        monitorMap.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_END, loadConfigEndTime);
        // Begin at 2000 and end at 2600 gives a duration of 600 ms.
        monitorMap.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR, loadConfigEndTime - loadConfigStartTime);

        MeasureValueSet measures = MeasureValueSet.create();

        for (String key : monitorMap.keySet()) {
            measures.setValue(key, monitorMap.get(key).longValue());
            if (Global.isDebug()){
                Log.d("poplayer","monitor key:"+key+"value:"+monitorMap.get(key));
            }
        }

        // Uses the same module and point names as the registration in initAppMonitor, so the
        // committed values match the registered schema.
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measures);
    }
}
