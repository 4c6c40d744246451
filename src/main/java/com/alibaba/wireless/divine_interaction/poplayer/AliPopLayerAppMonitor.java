/*
 * Measures two one-time latencies, the first pop-layer display and the first pop, by storing
 * wall-clock start and end times from paired begin and end calls and reporting their difference in
 * milliseconds to AppMonitor through stat. Each commit runs at most once per install: an in-memory
 * flag stops repeats within the process, and a shared-preferences flag, written before reporting,
 * stops them in later runs. stat registers all four monitor points on its first call, then commits
 * only when the track config enables app monitoring. The begin and end calls must come before the
 * matching commit, because commit reads whatever times are stored at that moment.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPoplayerSharedPreferences;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Single process-wide instance from getInstance; all timing fields live on it, so every caller
 * shares one set of start times, end times and commit flags.
 */
public class AliPopLayerAppMonitor {

    // Monitor Module Name
    public static final String MONITOR_MODULE= "AliPopLayer";

    // Monitor Point Name
    public static final String MODULE_POINT_WEEX_RENDER = "pointWeexRenderTime";

    public static final String MODULE_POINT_WEBVIEW_LOAD = "pointWebviewLoadTime";

    public static final String MODULE_POINT_POPLAYER_FIRST_DISPLAY = "pointPoplayerFirstDisplayTime";

    public static final String MODULE_POINT_POPLAYER_FIRST_POP = "pointPoplayerFirstPopTime";

    // Monitor Measure Name
    public static final String WEEX_RENDER_TIME = "weexRenderTime";

    public static final String WEBVIEW_LOAD_TIME = "webviewLoadTime";

    public static final String POPLAYER_FIRST_DISPLAY_TIME = "poplayerFirstDisplayTime";

    public static final String POPLAYER_FIRST_POP_TIME = "poplayerFirstPopTime";

    // Monitor Dimen Name
    public static final String CONNECTION_TYPE = "connectionType";

    public static final String NET_TYPE = "netType";

    public static final String UUID = "UUID";

    /**
     * Becomes true only after all four points register; if registration throws, stat's catch
     * leaves it false and the next stat call registers everything again.
     */
    private boolean mRegistered = false;

    /**
     * Epoch milliseconds; stays 0 until the first onPoplayerFirstBegin.
     */
    private long poplayerFirstStartTime = 0;

    private long poplayerFirstEndTime   = 0;

    /**
     * Latch that keeps only the first begin of the process; it is never reset.
     */
    private boolean poplayerFirstStart  = false;

    private boolean poplayerFirstEnd    = false;

    /**
     * In-memory copy of the persisted first-display flag, so later commits return without reading
     * shared preferences.
     */
    private boolean poplayerfirstCommit = false;

    private long firstPopStartTime = 0;

    private long firstPopEndTime   = 0;

    private boolean popFirstStart  = false;

    private boolean popFirstEnd    = false;

    private boolean popfirstCommit = false;

    private AliPopLayerAppMonitor () {

    }

    public static AliPopLayerAppMonitor getInstance() {
        return AliPopLayerAppMonitorHolder.instance;
    }

    /**
     * Later calls return early, so re-entering the flow cannot move the start time forward.
     */
    public void onPoplayerFirstBegin () {
        if (poplayerFirstStart) {
            return;
        }
        this.poplayerFirstStart     = true;
        this.poplayerFirstStartTime = System.currentTimeMillis ();
    }

    public void onPoplayerFirstEnd () {
        if (poplayerFirstEnd) {
            return;
        }
        this.poplayerFirstEnd       = true;
        this.poplayerFirstEndTime   = System.currentTimeMillis ();
    }

    /**
     * Example: begin stored at 1000 and end at 1350 gives a measure of 350.0 under
     * poplayerFirstDisplayTime, with connection and network type as dimensions.
     */
    public void commitPoplayerFirstDisplayTime () {
        if (poplayerfirstCommit) {
            return;
        }
        // Reads the persisted flag, so a value already sent in an earlier run is not sent again.
        poplayerfirstCommit = AliPoplayerSharedPreferences.getInstance ().getPoplayerFirstDisplay ();

        if (poplayerfirstCommit) {
            return;
        }

        // Both flags are set before stat, so a report that fails or is skipped because monitoring
        // is off is never retried.
        poplayerfirstCommit = true;

        AliPoplayerSharedPreferences.getInstance ().setPoplayerFirstDisplay (true);

        Map<String, String> dimens = new HashMap<>();

        // The connection dimension is "spdy" when the network config enables SPDY and "https"
        // otherwise.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            dimens.put (CONNECTION_TYPE, "spdy");
        } else {
            dimens.put (CONNECTION_TYPE, "https");
        }

        dimens.put (NET_TYPE, NetWorkUtils.getNetWork());

        Map<String, Double> measures = new HashMap<>();

        double poplayerFirstDisplayTime = (double) (this.poplayerFirstEndTime - this.poplayerFirstStartTime);

        measures.put(POPLAYER_FIRST_DISPLAY_TIME, poplayerFirstDisplayTime);

        // No UUID dimension here, matching the first-display point, which registerAppMonitor
        // registers with only connection and network type.
        stat (MODULE_POINT_POPLAYER_FIRST_DISPLAY, dimens, measures);
    }

    public void onPopFirstBegin () {
        if (popFirstStart) {
            return;
        }
        this.popFirstStart     = true;
        this.firstPopStartTime = System.currentTimeMillis ();
    }

    public void onPopFirstEnd () {
        if (popFirstEnd) {
            return;
        }
        this.popFirstEnd       = true;
        this.firstPopEndTime   = System.currentTimeMillis ();
    }

    /**
     * The persisted flag is re-read only while the in-memory one is false; once true it stays true
     * for the process.
     */
    public boolean isPopfirstCommit () {
        if (!popfirstCommit) {
            popfirstCommit = AliPoplayerSharedPreferences.getInstance().getPoplayerFirstPop();
        }
        return popfirstCommit;
    }

    /**
     * Same once-per-install gating as commitPoplayerFirstDisplayTime, but the caller's uuid is
     * added as a dimension, matching the UUID dimension the first-pop point is registered with.
     */
    public void commitFirstPopTime (String uuid) {
        if (popfirstCommit) {
            return;
        }
        popfirstCommit = AliPoplayerSharedPreferences.getInstance ().getPoplayerFirstPop ();

        if (popfirstCommit) {
            return;
        }

        popfirstCommit = true;

        AliPoplayerSharedPreferences.getInstance ().setPoplayerFirstPop (true);

        Map<String, String> dimens = new HashMap<>();

        if (NetworkConfigCenter.isSpdyEnabled()) {
            dimens.put (CONNECTION_TYPE, "spdy");
        } else {
            dimens.put (CONNECTION_TYPE, "https");
        }

        dimens.put (UUID, uuid);

        dimens.put (NET_TYPE, NetWorkUtils.getNetWork());

        Map<String, Double> measures = new HashMap<>();

        double firstPopTime = (double) (this.firstPopEndTime - this.firstPopStartTime);

        measures.put(POPLAYER_FIRST_POP_TIME, firstPopTime);

        stat (MODULE_POINT_POPLAYER_FIRST_POP, dimens, measures);
    }


    /**
     * Ensures registration first, even when the call then reports nothing. Returns silently for an
     * empty point name, null measures or monitoring turned off in the track config; a null or
     * empty dimension map is committed as a null dimension set. Any Throwable, including one from
     * registration, is logged instead of reaching the caller.
     */
    public void stat(String modulePoint, Map<String, String> dimens, Map<String, Double> measures) {
        try {
            if (!mRegistered) {
                registerAppMonitor();
            }
            if (TextUtils.isEmpty(modulePoint) || measures == null
                    || !TrackConfigManager.instance().getAppMonitorEnable()) {
                return;
            }
            DimensionValueSet dimensionValueSet = null;
            if (dimens != null && !dimens.isEmpty()) {
                dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setMap(dimens);
            }
            MeasureValueSet measureValueSet = MeasureValueSet.create();

            Set<String> keySet = measures.keySet();

            // Entries with null or empty keys are skipped; the rest are copied under their own
            // names.
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    measureValueSet.setValue(key, measures.get(key));
                }
            }

            AppMonitor.Stat.commit (MONITOR_MODULE, modulePoint, dimensionValueSet, measureValueSet);
        }  catch (Throwable e) {
            PopLayerLog.dealException ("AppMonitorAdapter stat error.", e);
        }
    }

    /**
     * Registers four points under the AliPopLayer module, each with one measure. The weex-render,
     * webview-load and first-pop points use connection, network and UUID dimensions; the
     * first-display point has no UUID. The commits in this class use the same names as these sets.
     */
    private void registerAppMonitor() {
        // create and register dimen and measure for monitor of weex render
        DimensionSet webviewLoadDimensionSet = DimensionSet.create ().addDimension(CONNECTION_TYPE).
                addDimension(NET_TYPE).addDimension (UUID);

        MeasureSet weexRenderTimeMeasureSet =  MeasureSet.create().addMeasure (WEEX_RENDER_TIME);

        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_WEEX_RENDER,
                weexRenderTimeMeasureSet, webviewLoadDimensionSet);

        // create and register dimen and measure for monitor of webview load
        DimensionSet webviewRenderDimensionSet = DimensionSet.create ().addDimension(CONNECTION_TYPE).
                addDimension(NET_TYPE).addDimension (UUID);

        MeasureSet webviewLoadTimeMeasureSet =  MeasureSet.create().addMeasure (WEBVIEW_LOAD_TIME);

        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_WEBVIEW_LOAD,
                webviewLoadTimeMeasureSet, webviewRenderDimensionSet);

        DimensionSet poplayerFirstDisplayDimension = DimensionSet.create ().addDimension(CONNECTION_TYPE).
                addDimension(NET_TYPE);

        MeasureSet poplayerFirstDisplayTime =  MeasureSet.create().addMeasure (POPLAYER_FIRST_DISPLAY_TIME);

        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_POPLAYER_FIRST_DISPLAY,
                poplayerFirstDisplayTime, poplayerFirstDisplayDimension);

        DimensionSet poplayerFirstPopDimension = DimensionSet
                .create ().addDimension(CONNECTION_TYPE).
                addDimension(NET_TYPE).addDimension (UUID);

        MeasureSet poplayerFirstPopMeasure =  MeasureSet.create().addMeasure (POPLAYER_FIRST_POP_TIME);

        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_POPLAYER_FIRST_POP,
                poplayerFirstPopMeasure, poplayerFirstPopDimension);

        mRegistered = true;
    }


    /**
     * The holder class is initialized on the first getInstance call, which the JVM does lazily and
     * once, giving a single instance without locking.
     */
    static class AliPopLayerAppMonitorHolder {
        public static AliPopLayerAppMonitor instance = new AliPopLayerAppMonitor();
    }
}
