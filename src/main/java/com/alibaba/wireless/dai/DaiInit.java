/*
 * Starts the on-device compute and behaviour stack when the app launches. DAI is initialised with
 * the given configuration, and BehaviX with the app name and ttid taken from the extra map. A
 * single tracking plugin is then wired into both DataTrack and the UT plugin manager, an MTOP
 * listener is added to the network layer, and the red-envelope task is registered. Only inside the
 * host package, AB data and URL config are fetched before a performance solution may be
 * registered. Three seconds later, a delayed job fires an event and warms up the tips model.
 */
package com.alibaba.wireless.dai;

import android.app.Application;

import com.alibaba.wireless.behavior.plugin.DataTrackPlugin;
import com.alibaba.wireless.behavior.plugin.MtopPlugin;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dai.redenvtask.DetailRedEnvTask;
import com.alibaba.wireless.dai.solution.PermormanceSolution;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.performance.PerformanceDataAttacher;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavix.BehaviX;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.lang.reflect.Field;
import java.util.Map;

public class DaiInit {
    public static final String UTD_ID_TAG = "utdid";
    public static final String TTID_TAG = "ttid";
    public static final String APPNAME_TAG = "appName";
    public static final String USER_ID_TAG = "userid";

    public static final String EXTRA_MODEL_NAME = "com.tmall.android.dai.intent.extra.MODEL_NAME";
    public static final String EXTRA_RESULT = "com.tmall.android.dai.intent.extra.RESULT";
    public static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";

    /**
     * The extra map is expected to carry the appName and ttid keys; a missing key passes null to
     * BehaviX. DAI is initialised first, so the plugins and tasks registered below can use it.
     */
    public static void daiInit(Application application, DAIConfiguration configuration, Map<String, String> extra) {
        DAI.initialize(application, configuration);
        BehaviX.getInstance().initialize(application, extra.get(APPNAME_TAG), extra.get(TTID_TAG));

        // In debug builds the static DEBUG flag is forced to false through reflection. Any
        // failure, such as a missing class or field, is only printed, and initialisation carries
        // on.
        if (Global.isDebug()) {
            try {
                Class<?> clazz = Class.forName("com.taobao.android.behavix.utils.Debuggable");
                Field field = clazz.getDeclaredField("DEBUG");
                field.setAccessible(true);
                field.set(null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One plugin instance serves as both the DataTrack listener and a UT plugin, so events
        // from either path reach the same object.
        DataTrackPlugin dataTrackPlugin = new DataTrackPlugin();
        DataTrack.getInstance().setDataTrackEventListener(dataTrackPlugin);
        UTPluginMgr.getInstance().registerPlugin(dataTrackPlugin);

        NetListenerHelper.getInstance().addSyncListener(new MtopPlugin());

        DetailRedEnvTask.getInstance().register();

        // These steps run as a chain: AB data first, then the attacher and the URL config inside
        // its callback. doPerformanceX is checked only after both async fetches have called back.
        if ("com.alibaba.wireless".equals(AppUtil.getPackageName())) {
            PerformanceXABCenter.getABData(new Runnable() {
                @Override
                public void run() {
                    DataAttachCenter.getInstance().addExtraAttacher("performance", new PerformanceDataAttacher());
                    PerformanceXStrategyCenter.fetchUrlConfig(new Runnable() {
                        @Override
                        public void run() {
                            if (PerformanceXABCenter.doPerformanceX()) {
                                BehaviR.getInstance().registerSolution("cbu_PerformanceXSolution", new PermormanceSolution());
                            }
                        }
                    });
                }
            });
        }

        // Throwable is swallowed so a failure here cannot crash the app. If triggerEvent throws,
        // preLoadModel is skipped for this run.
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BehaviR.getInstance().triggerEvent("after_dai_init", null);
                    TipsTask.preLoadModel();
                } catch (Throwable ignore) {}
            }
        }, 3000L);
    }
}
