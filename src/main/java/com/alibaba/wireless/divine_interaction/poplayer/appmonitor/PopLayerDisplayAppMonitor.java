/*
 * Records when a poplayer display starts and ends, and reports start, end and their difference to
 * AppMonitor under the "Time" point, with connection type, network type and a UUID as dimensions.
 * The single instance is built eagerly, and its constructor registers the measure and dimension
 * schema before any commit can run. The intended order is onDisplayBegin with a UUID, then
 * onDisplayEnd, then commit with the same UUID. commit compares its UUID with the one stored at
 * begin and silently drops mismatches.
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
 * poplayer 展示埋点
 * display_start /display_end / display_dur
 *
 */
public final class PopLayerDisplayAppMonitor {

    public static final String NET_TYPE = "netType";
    public static final String CONNECTION_TYPE = "connectionType";
    public static final String UUID = "UUID";
    private final static String MONITOR_MODULE = "home_poplayer_displayV2";
    private final static String MONITOR_POINT = "Time";

    public static final String MONITOR_MONITOR_POINT_DISPLAY_START = "display_start";
    public static final String MONITOR_MONITOR_POINT_DISPLAY_END = "display_end";
    public static final String MONITOR_MONITOR_POINT_DISPLAY_DUR = "display_dur";

    /**
     * Dimension names registered at construction; commit sets a value for each of these three
     * before reporting.
     */
    private final static String[] MONITOR_DIMENSIONS = {
            CONNECTION_TYPE,
            NET_TYPE,
            UUID
    };

    private final static String[] MONITOR_MEASURES = {
            MONITOR_MONITOR_POINT_DISPLAY_START,
            MONITOR_MONITOR_POINT_DISPLAY_END,
            MONITOR_MONITOR_POINT_DISPLAY_DUR
    };
    /**
     * Created during class initialization, so AppMonitor registration runs the first time the
     * class is touched.
     */
    private static PopLayerDisplayAppMonitor popLayerDisplayAppMonitor = new PopLayerDisplayAppMonitor();
    /**
     * Reused across commits; each commit overwrites all three dimension values, so nothing from an
     * earlier report leaks through.
     */
    private DimensionValueSet mDimensionSet = DimensionValueSet.create();
    /**
     * The times are never reset. A commit without a fresh onDisplayEnd reports whatever end time
     * was last recorded, or 0 if none, and the duration is derived from that.
     */
    private long loadDisplayStartTime = 0l;
    private long loadDisplayEndTime = 0l;
    /**
     * UUID of the display most recently begun; it decides whether commit reports.
     */
    private String uuid;

    public static PopLayerDisplayAppMonitor getInstance(){
        return popLayerDisplayAppMonitor;
    }

    private PopLayerDisplayAppMonitor(){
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
        AppMonitor.register("home_poplayer_displayV2",MONITOR_POINT,measureSet,dimensionSet);
    }

    public void onDisplayBegin(String uuid){
        loadDisplayStartTime = System.currentTimeMillis();
        this.uuid = uuid;
    }

    public void onDisplayEnd(){
        loadDisplayEndTime = System.currentTimeMillis();
    }

    /**
     * Reports only when the given UUID equals the one stored by onDisplayBegin, or when both are
     * null. For example, begin with "a" then commit "b" returns, and no begin then commit "a" also
     * returns.
     */
    public void commit(String uuid){
        /**
         * 如果之前已经有uuid且与要提交的uuid不匹配，则不提交数据
         */
        if (this.uuid != null && !this.uuid.equals(uuid)){
            return;
        }
        /**
         * 如果之前没有uuid且要提交的uuid不为null，则不提交数据
         */
        if (this.uuid == null && uuid != null){
            return;
        }
        // The connection type is read at commit time, not at begin, so it reflects the state when
        // reporting.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue(CONNECTION_TYPE, "spdy");
        } else {
            mDimensionSet.setValue(CONNECTION_TYPE, "https");
        }
        mDimensionSet.setValue(NET_TYPE, NetWorkUtils.getNetWork());
        mDimensionSet.setValue(UUID, uuid);

        Map<String, Long> monitorMap = new HashMap<>();
        monitorMap.put(MONITOR_MONITOR_POINT_DISPLAY_START, loadDisplayStartTime);
        monitorMap.put(MONITOR_MONITOR_POINT_DISPLAY_END, loadDisplayEndTime);
        // Duration is end minus start in milliseconds; begin at 1000 and end at 1350 gives 350.
        monitorMap.put(MONITOR_MONITOR_POINT_DISPLAY_DUR, loadDisplayEndTime - loadDisplayStartTime);

        MeasureValueSet measures = MeasureValueSet.create();

        // HashMap iteration order is unspecified, which only changes the order of debug log lines;
        // each of the three keys is set once.
        for (String key : monitorMap.keySet()) {
            measures.setValue(key, monitorMap.get(key).longValue());
            if (Global.isDebug()){
                Log.d("poplayer","monitor key:"+key+"value:"+monitorMap.get(key));
            }
        }

        // Nothing is cleared after reporting, so a second commit with the same UUID sends the same
        // values again.
        AppMonitor.Stat.commit("home_poplayer_displayV2", MONITOR_POINT, mDimensionSet, measures);
    }

}
