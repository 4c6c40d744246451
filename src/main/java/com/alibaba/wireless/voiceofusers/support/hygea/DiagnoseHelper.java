package com.alibaba.wireless.voiceofusers.support.hygea;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the diagnose data of a module for feedback reports: what its registered collect actions
 * give, what the diagnose store keeps on disk and in memory.
 */
public class DiagnoseHelper {

    /**
     * The collect actions registered with the diagnose service, by module and then by action name;
     * empty when the service keeps none.
     */
    public static Map<String, Map<String, CollectDiagnoseInfoAction>> getCollectionActionDiagnoseInfo() {
        try {
            Object service = ServiceManager.get(DiagnoseService.class);
            if (service != null) {
                Field field = service.getClass().getDeclaredField("collectDiagnoseInfoActionMap");
                field.setAccessible(true);
                Map<String, Map<String, CollectDiagnoseInfoAction>> map = (Map<String, Map<String, CollectDiagnoseInfoAction>>) field.get(service);
                if (map != null) {
                    return map;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<String, Map<String, CollectDiagnoseInfoAction>>();
    }

    /**
     * What each collect action of the module gives now, by action name.
     */
    public static Map getCollectDiagnoseInfoByModule(String module, Map<String, Map<String, CollectDiagnoseInfoAction>> infoMap) {
        Map result = new HashMap();
        Map<String, CollectDiagnoseInfoAction> actions = infoMap == null ? null : infoMap.get(module);
        if (actions != null) {
            for (Map.Entry<String, CollectDiagnoseInfoAction> entry : actions.entrySet()) {
                result.put(entry.getKey(), entry.getValue().collectDiagnoseInfo(null));
            }
        }
        return result;
    }

    public static Map getDiagnoseInfo(String module) {
        return DiagnoseStore.instance().getDiagnoseInfo(module);
    }

    public static Map getMemoryDiagnoseInfo(String module) {
        return DiagnoseStore.instance().getMemoryDiagnoseInfo(module);
    }
}
