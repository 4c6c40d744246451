/*
 * Thin wrappers over the DiagnoseMonitor singleton. registCollectDiagnose registers a collector
 * for the WORKBENCH_V1 module that adds the caller's param to the monitor's collected info. The
 * DPath helpers get a path of type "page_fragment" under that module, start a named phase on it,
 * and mark it successful.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;

public class WorkbenchDiagnoseUtil {

    /**
     * These keys are public, static and non-final, so reassigning WORKBENCH_V1 changes the module
     * name used by registration and by getDPath.
     */
    public static String WORKBENCH_FRAGMENT = "workbench_fragment";
    public static String WORKBENCH_FRAGMENT_SET_FRAGMENT = "workbench_fragment_set_fragment";
    public static String WORKBENCH_V1 = "workbench_v1";

    public static void registCollectDiagnose(final String param) {

        // param is captured when the collector is registered, and every call registers another
        // action object.
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getModuleName() {
                return WorkbenchDiagnoseUtil.WORKBENCH_V1;
            }

            @Override
            public Map collectDiagnoseInfo(String subModule) {
                // subModule is ignored. The put replaces any "param" entry already in the
                // monitor's map.
                Map collectDiagnoseInfo = DiagnoseMonitor.collectDiagnoseInfo();
                collectDiagnoseInfo.put("param", param);
                return collectDiagnoseInfo;
            }

            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }
        });

    }

    public static DPath getDPath(String name) {
        // Only the name varies. The path type and module are fixed.
        return DiagnoseMonitor.instance().getDPath(name, "page_fragment", WORKBENCH_V1);
    }

    /**
     * The same path is returned so the call can be chained.
     */
    public static DPath startPathDiagnosePhase(String phase, DPath dPath) {

        DiagnoseMonitor.instance().startPhase(dPath, phase);
        return dPath;
    }

    public static void endPathDiagnosePhase(DPath dPath) {
        // This always reports success, since no failure outcome is reported here.
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

}
